package br.com.velratia.usertools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.velratia.usertools.activities.BusServiceMap;
import br.com.velratia.usertools.gps.M2MGps;
import br.com.velratia.usertools.stubs.BusLineServer;
import br.com.velratia.usertools.util.AppHelper;
import br.com.velratia.usertools.util.ConstUtil;
import br.com.velratia.usertools.util.Session;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app under Robolectric against the bus-line server stand-in, as a user would: screens
 * are started by the intents the app sends, GPS fixes come through the location manager.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app;
	protected BusLineServer server;
	private long fixTime = System.currentTimeMillis();

	@Before
	public void startApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new BusLineServer(0, BusLineServer.DATA_FILE);
		useServer(server.getUrl());
		// A search task runs at once, so a screen has its result when it shows.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The first-time help dialogs are tested on their own.
		Session.setBusServiceHelp(true, app);
		Session.setSurveyHelp(true, app);
		Session.setTwitterHelp(true, app);
	}

	@After
	public void stopApp() throws Exception {
		server.stop();
		// The app keeps these in statics, which outlive one test's application.
		Field listener = M2MGps.class.getDeclaredField("listener");
		listener.setAccessible(true);
		listener.set(null, null);
		BusServiceMap.selectedControlPoints = null;
		AppHelper.getInstance().setAccessToken(null);
	}

	protected void useServer(String url) {
		app.getSharedPreferences("Session", 0).edit().putString(ConstUtil.SERVER, url).commit();
	}

	protected static <T extends Activity> T start(Class<T> activity) {
		return Robolectric.buildActivity(activity).setup().get();
	}

	/**
	 * Starts the screen that the app asked for last, as the system would.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Class<T> expected) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends a GPS fix, newer than the last one, to the app's location listeners.
	 */
	protected void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(10);
		location.setTime(fixTime += 1000);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		idle();
	}

	protected static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String alertTitle() {
		return shadowOf(latestAlert()).getTitle().toString();
	}

	protected static String alertMessage() {
		return shadowOf(latestAlert()).getMessage().toString();
	}

	/**
	 * Taps the view that shows the text.
	 */
	protected static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no view shows " + text);
		}
		view.performClick();
		idle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
