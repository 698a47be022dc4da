package br.com.velratia.usertools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.R;
import br.com.velratia.usertools.database.BusServiceDBHelper;
import br.com.velratia.usertools.database.ControlPointDBHelper;
import br.com.velratia.usertools.model.BusService;
import br.com.velratia.usertools.model.ControlPoint;
import br.com.velratia.usertools.overlay.ControlPointOverlay;
import br.com.velratia.usertools.overlay.PathOverlay;
import br.com.velratia.usertools.overlay.SearchPointOverlay;
import br.com.velratia.usertools.overlay.SelectedControlPointOverlay;
import br.com.velratia.usertools.util.ConstUtil;
import br.com.velratia.usertools.util.PreferencesUtil;
import br.com.velratia.usertools.util.ZoomTypes;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class BusServiceMapTest extends AppTest {

	/**
	 * The square in degrees; as a GeoPoint in micro-degrees it is -10937000, -37050800, the search
	 * point the helpers set.
	 */
	private static final double SQUARE_LATITUDE = -10.9370;
	private static final double SQUARE_LONGITUDE = -37.0508;

	@Test
	public void showsTheLineWithItsPathPointsSearchPointAndLocation() {
		click(launchAt(SQUARE_LATITUDE, SQUARE_LONGITUDE), app.getString(R.string.actual_localization_button));
		shadowOf(next(BusServiceList.class).getListView()).performItemClick(0);
		BusServiceMap map = next(BusServiceMap.class);

		assertEquals("101 - Centro / Mercado", ((TextView) map.findViewById(R.id.tittle_text)).getText().toString());
		assertNotNull(overlay(map, PathOverlay.class));
		assertEquals(4, overlay(map, ControlPointOverlay.class).size());
		assertEquals(app.getString(R.string.location_title), overlay(map, SearchPointOverlay.class).getItem(0).getTitle());
		assertNotNull(overlay(map, MyLocationOverlay.class));
	}

	@Test
	public void savesSelectsFindsTheLinesOfAndUnselectsAPoint() {
		BusServiceMap map = openLine(201, "101 - Centro / Mercado");

		// The tap lands just above the square's marker and opens the point menu that choose
		// answers from.
		tap(map, SQUARE_LATITUDE, SQUARE_LONGITUDE);
		choose(R.id.save);
		assertEquals(app.getString(R.string.SAVE_POINT_DONE_MESSAGE), alertMessage());
		tap(map, SQUARE_LATITUDE, SQUARE_LONGITUDE);
		choose(R.id.select);
		// Selecting moves the square out of the plain overlay, 4 down to 3, and into the selected
		// overlay.
		assertEquals(3, overlay(map, ControlPointOverlay.class).size());
		assertEquals("Praça Fausto Cardoso", overlay(map, SelectedControlPointOverlay.class).getItem(0).getTitle());

		// The lines through the selected point; the other one is picked and loads.
		tap(map, SQUARE_LATITUDE, SQUARE_LONGITUDE);
		choose(R.id.line);
		// The lines menu holds the two lines through the selected point; choose(202) matches on
		// item id, which is the line id here.
		assertEquals(2, latestAlert().getListView().getAdapter().getCount());
		choose(202);
		assertEquals("102 - Centro / Siqueira Campos", ((TextView) map.findViewById(R.id.tittle_text)).getText().toString());
		// Its point at the selected location (id 501) stays out of the plain overlay.
		ControlPointOverlay points = overlay(map, ControlPointOverlay.class);
		assertEquals(2, points.size());
		assertEquals("Av. Barão de Maruim", points.getItem(0).getTitle());

		tap(map, SQUARE_LATITUDE, SQUARE_LONGITUDE);
		choose(R.id.unselect);
		assertNull(overlay(map, SelectedControlPointOverlay.class));
		assertEquals(3, overlay(map, ControlPointOverlay.class).size());

		shadowOf(map).clickMenuItem(R.id.save);
		assertEquals(app.getString(R.string.SAVE_LINE_DONE_MESSAGE), alertMessage());
		// open() returns the helper, so it chains; each helper is closed after its one read.
		ControlPointDBHelper saved = new ControlPointDBHelper(app).open();
		assertEquals(Long.valueOf(1301), saved.fetchAllParsed().get(0).getControlPointId());
		saved.close();
		BusServiceDBHelper lines = new BusServiceDBHelper(app).open();
		assertEquals(Long.valueOf(202), lines.fetchAllParsed().get(0).getBusServiceId());
		lines.close();
	}

	@Test
	public void selectPointMenuSelectsTheChosenPoint() {
		BusServiceMap map = openLine(201, "101 - Centro / Mercado");

		shadowOf(map).clickMenuItem(R.id.point_select);
		choose(1303);
		assertEquals("Mercado Central", overlay(map, SelectedControlPointOverlay.class).getItem(0).getTitle());
	}

	@Test
	public void errorsAlert() {
		// A point alone, with no line: nothing to save.
		BusServiceMap map = Robolectric.buildActivity(BusServiceMap.class, new Intent(app, BusServiceMap.class)
				.putExtra(ConstUtil.CONTROL_POINT, point())).setup().get();
		shadowOf(map).clickMenuItem(R.id.save);
		assertEquals(app.getString(R.string.NO_SELECTED_LINE_MESSAGE), alertMessage());

		server.stop();
		openLine(201, "101 - Centro / Mercado");
		assertEquals(app.getString(R.string.ERROR_CONNECTION), alertTitle());
	}

	@Test
	public void eachZoomTypeFramesItsPoints() {
		// ALL: the search point and the points on the pattern (Rodoviária Velha has no fraction).
		MapView map = map(openLine(201, "101 - Centro / Mercado"));
		// The expected frame is the box from the square (-10.9370, -37.0508) to Mercado Central
		// (-10.9400, -37.0535): centre -10.9385, -37.05215 and spans 3000 by 2700 micro-degrees.
		assertFrame(map, -10.9385, -37.05215, 3000, 2700);

		zoom(ZoomTypes.SEARCH);
		// SEARCH centres on the search point with zero spans.
		assertFrame(map(openLine(201, "101 - Centro / Mercado")), SQUARE_LATITUDE, SQUARE_LONGITUDE, 0, 0);

		// SELECTED without a selected point falls back to ALL.
		zoom(ZoomTypes.SELECTED);
		BusServiceMap selected = openLine(201, "101 - Centro / Mercado");
		assertFrame(map(selected), -10.9385, -37.05215, 3000, 2700);
		tap(selected, -10.9400, -37.0535);
		choose(R.id.select);
		// Once Mercado Central is selected, SELECTED frames that point alone.
		assertFrame(map(selected), -10.9400, -37.0535, 0, 0);

		zoom(ZoomTypes.ACTUAL);
		BusServiceMap actual = openLine(201, "101 - Centro / Mercado");
		// Under ACTUAL, the next GPS fix becomes the centre.
		fix(-10.9500, -37.0600);
		assertFrame(map(actual), -10.9500, -37.0600, 0, 0);
	}

	@Test
	public void pauseStopsTheLocationWatchAndTheSearchAndResumeStartsTheWatchAgain() {
		zoom(ZoomTypes.ACTUAL);
		ActivityController<BusServiceMap> screen = showLine(201, "101 - Centro / Mercado");
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// This executor drops every search, so the progress dialog opened by choose(R.id.line) is
		// still up when the screen pauses, and the pause has to close it.
		ShadowPausedAsyncTask.overrideExecutor(search -> { });
		tap(screen.get(), SQUARE_LATITUDE, SQUARE_LONGITUDE);
		choose(R.id.line);
		screen.pause();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After pause, no GPS request is left with the location manager.
		assertEquals(0, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());

		// Searches run inline again so the resumed screen finishes its work within the test
		// thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		screen.resume();
		// The app's listener and the map's location overlay.
		assertEquals(2, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());
		fix(-10.9500, -37.0600);
		assertFrame(map(screen.get()), -10.9500, -37.0600, 0, 0);
	}

	@Test
	public void aCancelledLineLeavesTheNextLineItsPoints() throws Exception {
		// A slow server holds the first line's points until the second line is shown.
		CountDownLatch asked = new CountDownLatch(1);
		CountDownLatch answer = new CountDownLatch(1);
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			asked.countDown();
			try {
				answer.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] body = new URL(server.getUrl() + exchange.getRequestURI().toString().substring(1)).openStream().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		slow.start();
		useServer("http://127.0.0.1:" + slow.getAddress().getPort() + "/");
		List<Thread> searches = new ArrayList<Thread>();
		ShadowPausedAsyncTask.overrideExecutor(search -> {
			searches.add(new Thread(search));
			searches.get(searches.size() - 1).start();
		});
		BusServiceMap map = openLine(201, "101 - Centro / Mercado");
		assertTrue(asked.await(10, TimeUnit.SECONDS));

		useServer(server.getUrl());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		BusService line = new BusService();
		line.setBusServiceId(202L);
		line.setName("102 - Centro / Siqueira Campos");
		map.onNewIntent(new Intent(app, BusServiceMap.class).putExtra(ConstUtil.BUS_SERVICE, line));
		idle();
		// Releasing the request lets 201's search end late; join waits up to 10 s, and idle then
		// runs whatever that search posted to the main looper.
		answer.countDown();
		searches.get(0).join(10000);
		idle();
		slow.stop(0);
		shadowOf(map).clickMenuItem(R.id.point_select);
		assertEquals(3, latestAlert().getListView().getAdapter().getCount());
	}

	@Test
	public void hidesUnselectedPointsOnlyWhileOneIsSelected() {
		PreferencesUtil.setSearchPoint(new GeoPoint(-10937000, -37050800), app);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(ConstUtil.HIDE_POINTS_KEY, true).commit();
		BusServiceMap map = openLine(201, "101 - Centro / Mercado");
		// With hiding on, all four points still show while none is selected.
		assertEquals(4, overlay(map, ControlPointOverlay.class).size());

		tap(map, SQUARE_LATITUDE, SQUARE_LONGITUDE);
		choose(R.id.select);
		// Once a point is selected, the plain overlay is removed entirely and only the selected
		// point remains.
		assertNull(overlay(map, ControlPointOverlay.class));
		assertEquals(1, overlay(map, SelectedControlPointOverlay.class).size());
	}

	private void zoom(ZoomTypes type) {
		PreferencesUtil.setSearchPoint(new GeoPoint(-10937000, -37050800), app);
		// The zoom type is stored as its ordinal in string form, and the search point is set so
		// each map has one.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ConstUtil.ZOOM_KEY, String.valueOf(type.ordinal())).commit();
	}

	private static ControlPoint point() {
		ControlPoint point = new ControlPoint();
		point.setControlPointId(1303L);
		point.setPointLocationId(503L);
		point.setName("Mercado Central");
		point.setLatitude(-10.9400);
		point.setLongitude(-37.0535);
		return point;
	}

	/**
	 * Centre and spans are compared in micro-degrees with a tolerance of 2, so converting double
	 * degrees to int E6 values cannot fail the check by rounding.
	 */
	private static void assertFrame(MapView map, double latitude, double longitude, int latitudeSpan, int longitudeSpan) {
		assertEquals(latitude * 1E6, map.getMapCenter().getLatitudeE6(), 2);
		assertEquals(longitude * 1E6, map.getMapCenter().getLongitudeE6(), 2);
		assertEquals(latitudeSpan, map.getLatitudeSpan(), 2);
		assertEquals(longitudeSpan, map.getLongitudeSpan(), 2);
	}
}
