/*
 * Opens the saved-points list from the launcher after favourites are stored, then checks clicks
 * and long clicks. A click opens the line map with that point selected. A long click asks for
 * confirmation, and only a positive answer deletes the point.
 */
package br.com.velratia.usertools.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.R;
import br.com.velratia.usertools.model.ControlPoint;
import br.com.velratia.usertools.overlay.SelectedControlPointOverlay;

import org.junit.Test;

public class SavedControlPointsListActivityTest extends AppTest {

	@Test
	public void listsOpensAndDeletesTheSavedPointsAfterAYes() {
		saveFavourites();
		click(start(SearchTabActivity.class), app.getString(R.string.favorites_tittle));
		SavedControlPointsListActivity list = next(SavedControlPointsListActivity.class);
		ListView points = list.getListView();
		assertEquals(2, points.getCount());

		shadowOf(points).performItemClick(1);
		assertEquals("Mercado Central", overlay(next(BusServiceMap.class), SelectedControlPointOverlay.class).getItem(0).getTitle());

		// The long-click listener is called directly with a null view. Position 0 holds the point
		// other than Mercado Central, which sits at position 1 until this delete moves it up.
		points.getOnItemLongClickListener().onItemLongClick(points, null, 0, 0);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, points.getCount());
		points.getOnItemLongClickListener().onItemLongClick(points, null, 0, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, points.getCount());
		assertEquals("Mercado Central", ((ControlPoint) points.getItemAtPosition(0)).getName());
	}
}
