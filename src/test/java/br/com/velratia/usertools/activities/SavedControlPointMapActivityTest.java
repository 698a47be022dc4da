/*
 * Drives the saved-points map through the AppTest helpers. Favourites are saved and the map is
 * reached from the launcher. Marker taps then pick the select or delete action, and a delete asks
 * for confirmation first. The second test starts the map on an empty store and checks that nothing
 * is drawn and the view keeps its starting centre and span.
 */
package br.com.velratia.usertools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.R;
import br.com.velratia.usertools.overlay.ControlPointOverlay;
import br.com.velratia.usertools.overlay.SelectedControlPointOverlay;

import org.junit.Test;

public class SavedControlPointMapActivityTest extends AppTest {

	@Test
	public void marksTheSavedPointsOpensOneAndDeletesOneAfterAYes() {
		saveFavourites();
		click(start(SearchTabActivity.class), app.getString(R.string.selected_alarme_tittle));
		SavedControlPointMapActivity map = next(SavedControlPointMapActivity.class);
		assertEquals(2, overlay(map, ControlPointOverlay.class).size());

		tap(map, -10.9400, -37.0535);
		choose(R.id.select);
		assertEquals("Mercado Central", overlay(next(BusServiceMap.class), SelectedControlPointOverlay.class).getItem(0).getTitle());

		tap(map, -10.9370, -37.0508);
		choose(R.id.delete);
		// A no leaves both markers in place; only the positive button removes the tapped point.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, overlay(map, ControlPointOverlay.class).size());
		tap(map, -10.9370, -37.0508);
		choose(R.id.delete);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, overlay(map, ControlPointOverlay.class).size());
		assertEquals("Mercado Central", overlay(map, ControlPointOverlay.class).getItem(0).getTitle());
	}

	@Test
	public void anEmptyTableLeavesTheMapEmptyAndUnmoved() {
		SavedControlPointMapActivity map = start(SavedControlPointMapActivity.class);
		map(map).performLongClick();

		assertNull(overlay(map, ControlPointOverlay.class));
		assertEquals(0, map(map).getMapCenter().getLatitudeE6());
		// 180000000 microdegrees is the full latitude range the map controller starts with, so no
		// zoom to a span of points took place.
		assertEquals(180000000, map(map).getLatitudeSpan());
	}
}
