package br.com.velratia.usertools;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import br.com.velratia.usertools.activities.BusServiceMap;
import br.com.velratia.usertools.activities.SearchTabActivity;
import br.com.velratia.usertools.gps.M2MGps;
import br.com.velratia.usertools.model.BusService;
import br.com.velratia.usertools.services.LocationService;
import br.com.velratia.usertools.stubs.BusLineServer;
import br.com.velratia.usertools.stubs.TwitterServer;
import br.com.velratia.usertools.util.AppHelper;
import br.com.velratia.usertools.util.ConstUtil;
import br.com.velratia.usertools.util.PreferencesUtil;
import br.com.velratia.usertools.util.Session;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app under Robolectric against the bus-line server stand-in, as a user would: screens
 * are started by the intents the app sends, GPS fixes come through the location manager.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app;
	protected BusLineServer server;
	/**
	 * One for the whole run: twitter4j reads its address once, at its first use.
	 */
	protected static TwitterServer twitter;
	private long fixTime = System.currentTimeMillis();

	@Before
	public void startApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		if (twitter == null) {
			twitter = new TwitterServer(0);
			twitter.setTwitter4jProperties();
		}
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
	 * Opens the launcher, which the system answers by starting LocationService, and sends a GPS
	 * fix at the point.
	 */
	protected SearchTabActivity launchAt(double latitude, double longitude) {
		SearchTabActivity launcher = start(SearchTabActivity.class);
		Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		fix(latitude, longitude);
		return launcher;
	}

	/**
	 * Opens the screen and pauses it while its search is held back, lets the search end and
	 * resumes the screen; then checks that the same screen, closed while searching, takes its
	 * progress dialog away.
	 */
	protected static <T extends Activity> T searchAcrossPauseAndClose(Class<T> screen) {
		List<Runnable> searches = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(searches::add);
		ActivityController<T> paused = Robolectric.buildActivity(screen).setup().pause();
		searches.remove(0).run();
		idle();
		Robolectric.buildActivity(screen).setup().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return paused.resume().get();
	}

	protected BusServiceMap openLine(long id, String name) {
		return showLine(id, name).get();
	}

	/**
	 * Opens the line map on the line, with the square as the search point if none is set.
	 */
	protected ActivityController<BusServiceMap> showLine(long id, String name) {
		if (PreferencesUtil.getSearchPoint(app) == null) {
			PreferencesUtil.setSearchPoint(new GeoPoint(-10937000, -37050800), app);
		}
		BusService line = new BusService();
		line.setBusServiceId(id);
		line.setName(name);
		return Robolectric.buildActivity(BusServiceMap.class, new Intent(app, BusServiceMap.class).putExtra(ConstUtil.BUS_SERVICE, line))
				.setup();
	}

	/**
	 * Saves, from the line map, both lines of the square and two points of the first one.
	 */
	protected void saveFavourites() {
		BusServiceMap map = openLine(201, "101 - Centro / Mercado");
		shadowOf(map).clickMenuItem(R.id.save);
		tap(map, -10.9370, -37.0508);
		choose(R.id.save);
		tap(map, -10.9400, -37.0535);
		choose(R.id.save);
		shadowOf(openLine(202, "102 - Centro / Siqueira Campos")).clickMenuItem(R.id.save);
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
	 * Presses a button of the latest alert, AlertDialog.BUTTON_POSITIVE for one.
	 */
	protected static void press(int button) {
		latestAlert().getButton(button).performClick();
		idle();
	}

	/**
	 * Picks the item from the menu that shows as a dialog.
	 */
	protected static void choose(int itemId) {
		ListAdapter items = latestAlert().getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
				shadowOf(latestAlert()).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + itemId);
	}

	protected static MapView map(Activity activity) {
		return (MapView) activity.findViewById(R.id.mapview);
	}

	/**
	 * The map's overlay of exactly that class, or null.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Overlay> T overlay(Activity activity, Class<T> type) {
		for (Overlay overlay : map(activity).getOverlays()) {
			if (overlay.getClass() == type) {
				return (T) overlay;
			}
		}
		return null;
	}

	/**
	 * Taps the map just above the point, inside the marker drawn there.
	 */
	protected static void tap(Activity activity, double latitude, double longitude) {
		Point pixel = map(activity).getProjection().toPixels(new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)), null);
		long now = SystemClock.uptimeMillis();
		map(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pixel.x, pixel.y - 5, 0));
		map(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pixel.x, pixel.y - 5, 0));
		idle();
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
