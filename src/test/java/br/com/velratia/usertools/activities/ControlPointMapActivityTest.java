/*
 * Checks the nearby-points map opened from the launcher's NEXT_TO button. A fix at the square
 * shows three points and one search marker, and selecting a point opens the line map with that
 * point selected. Other tests run its search across a pause and a close, and check the not-found
 * and connection-error alerts.
 */
package br.com.velratia.usertools.activities;

import static org.junit.Assert.assertEquals;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.R;
import br.com.velratia.usertools.overlay.ControlPointOverlay;
import br.com.velratia.usertools.overlay.SearchPointOverlay;
import br.com.velratia.usertools.overlay.SelectedControlPointOverlay;
import br.com.velratia.usertools.util.PreferencesUtil;

import com.google.android.maps.GeoPoint;

import org.junit.Test;

public class ControlPointMapActivityTest extends AppTest {

	@Test
	public void showsThePointsWithinTheRadiusAndSelectsOne() {
		click(launchAt(-10.9370, -37.0508), app.getString(R.string.NEXT_TO));
		ControlPointMapActivity map = next(ControlPointMapActivity.class);

		// Within 200 m: the square, on both lines, and Rua João Pessoa, 135 m away.
		ControlPointOverlay points = overlay(map, ControlPointOverlay.class);
		assertEquals(3, points.size());
		assertEquals("Rua João Pessoa", points.getItem(1).getTitle());
		assertEquals(1, overlay(map, SearchPointOverlay.class).size());

		// The tap is at Rua João Pessoa's marker; selecting it starts BusServiceMap with that
		// point selected.
		tap(map, -10.9380, -37.0515);
		choose(R.id.select);
		BusServiceMap lineMap = next(BusServiceMap.class);
		assertEquals("Rua João Pessoa", overlay(lineMap, SelectedControlPointOverlay.class).getItem(0).getTitle());
	}

	@Test
	public void theSearchGoesOnWhilePausedAndEndsWithTheScreen() {
		PreferencesUtil.setSearchPoint(new GeoPoint(-10937000, -37050800), app);
		assertEquals(3, overlay(searchAcrossPauseAndClose(ControlPointMapActivity.class), ControlPointOverlay.class).size());
	}

	@Test
	public void noPointNearAlertsNotFoundAndServerDownConnectionError() {
		click(launchAt(-10.9000, -37.0000), app.getString(R.string.NEXT_TO));
		// A long press on the empty map finds no point to show a menu for.
		map(next(ControlPointMapActivity.class)).performLongClick();
		// The alert from the empty search is still the latest one, since the long press opened no
		// point menu.
		assertEquals(app.getString(R.string.NOT_FOUND_TITLE), alertTitle());

		server.stop();
		// A new screen with the server stopped searches again and titles its alert as a connection
		// error.
		start(ControlPointMapActivity.class);
		assertEquals(app.getString(R.string.ERROR_CONNECTION), alertTitle());
	}
}
