package br.com.velratia.usertools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.R;
import br.com.velratia.usertools.overlay.SearchPointOverlay;
import br.com.velratia.usertools.util.PreferencesUtil;
import br.com.velratia.usertools.util.ZoomTypes;

import org.junit.Test;

public class PreferencesActivityTest extends AppTest {

	@Test
	public void storesEachPreferenceAsTheMapsReadIt() {
		shadowOf(openLine(201, "101 - Centro / Mercado")).clickMenuItem(R.id.configuration);
		ListView preferences = next(PreferencesActivity.class).getListView();

		// Radius: the slider runs from minValue 20 to maxValue 500.
		shadowOf(preferences).performItemClick(1);
		AlertDialog slider = latestAlert();
		assertEquals("20", ((TextView) slider.findViewById(R.id.min_value)).getText().toString());
		((SeekBar) slider.findViewById(R.id.seek_bar)).setProgress(130);
		assertEquals("150", ((TextView) slider.findViewById(R.id.current_value)).getText().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(150, PreferencesUtil.getRadius(app));

		shadowOf(preferences).performItemClick(2);
		assertTrue(PreferencesUtil.getHidePoints(app));
		shadowOf(preferences).performItemClick(3);
		assertFalse(PreferencesUtil.getShowSearchPoint(app));
		shadowOf(preferences).performItemClick(4);
		shadowOf(latestAlert()).clickOnItem(ZoomTypes.SEARCH.ordinal());
		// The platform dismisses the list once an item is picked; Robolectric leaves that to us.
		latestAlert().dismiss();
		idle();
		assertEquals(ZoomTypes.SEARCH, PreferencesUtil.getZoomType(app));

		// The next map has no search marker and frames the search point alone.
		BusServiceMap map = openLine(201, "101 - Centro / Mercado");
		assertNull(overlay(map, SearchPointOverlay.class));
		assertEquals(-10937000, map(map).getMapCenter().getLatitudeE6());
		assertEquals(0, map(map).getLatitudeSpan());

		// A "near me" search stores the new search point and keeps what the rider set.
		click(launchAt(-10.9400, -37.0600), app.getString(R.string.NEXT_TO));
		next(ControlPointMapActivity.class);
		assertEquals(-10940000, PreferencesUtil.getSearchPoint(app).getLatitudeE6());
		assertEquals(150, PreferencesUtil.getRadius(app));
		assertTrue(PreferencesUtil.getHidePoints(app));
		assertFalse(PreferencesUtil.getShowSearchPoint(app));
		assertEquals(ZoomTypes.SEARCH, PreferencesUtil.getZoomType(app));
	}
}
