package br.com.velratia.usertools.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.R;
import br.com.velratia.usertools.model.BusService;
import br.com.velratia.usertools.util.PreferencesUtil;

import com.google.android.maps.GeoPoint;

import org.junit.Test;

public class BusServiceListTest extends AppTest {

	@Test
	public void listsTheLinesNearTheFixAndOpensTheTappedOne() {
		// launchAt sends the fix before the button is pressed; the list that next opens runs its
		// search inline under AppTest's executor.
		click(launchAt(-10.9370, -37.0508), app.getString(R.string.actual_localization_button));
		BusServiceList list = next(BusServiceList.class);

		assertEquals(2, list.getListAdapter().getCount());
		assertEquals("101 - Centro / Mercado", ((BusService) list.getListAdapter().getItem(0)).getName());
		assertEquals("102 - Centro / Siqueira Campos", ((BusService) list.getListAdapter().getItem(1)).getName());
		shadowOf(list.getListView()).performItemClick(1);
		// The tapped row's line reaches the map as a serializable extra under bus_service_key, and
		// its name identifies the row.
		assertEquals("102 - Centro / Siqueira Campos", ((BusService) next(BusServiceMap.class).getIntent().getSerializableExtra("bus_service_key")).getName());
	}

	@Test
	public void theSearchGoesOnWhilePausedAndEndsWithTheScreen() {
		PreferencesUtil.setSearchPoint(new GeoPoint(-10937000, -37050800), app);
		assertEquals(2, searchAcrossPauseAndClose(BusServiceList.class).getListAdapter().getCount());
	}

	@Test
	public void noLineNearAlertsNotFound() {
		click(launchAt(-10.9000, -37.0000), app.getString(R.string.actual_localization_button));
		BusServiceList list = next(BusServiceList.class);

		assertEquals(app.getString(R.string.NOT_FOUND_TITLE), alertTitle());
		assertEquals(0, list.getListAdapter().getCount());
	}

	@Test
	public void serverDownAlertsConnectionError() {
		server.stop();
		click(launchAt(-10.9370, -37.0508), app.getString(R.string.actual_localization_button));
		next(BusServiceList.class);

		assertEquals(app.getString(R.string.ERROR_CONNECTION), alertTitle());
	}
}
