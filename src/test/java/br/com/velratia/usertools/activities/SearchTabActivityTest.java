/*
 * Checks the launcher screen. Starting it starts the location service, and each button opens its
 * screen. The near-me buttons depend on whether a GPS fix is known: with a fix, the fix is stored
 * as the search point before the line list opens; without one, an alert shows and no screen or
 * search point follows.
 */
package br.com.velratia.usertools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.R;
import br.com.velratia.usertools.services.LocationService;
import br.com.velratia.usertools.util.PreferencesUtil;

import org.junit.Test;

public class SearchTabActivityTest extends AppTest {

	@Test
	public void startsTheArrivalWatchAndOpensEachScreen() {
		SearchTabActivity launcher = start(SearchTabActivity.class);
		// The arrival watch starts as soon as the launcher is created, before any button is
		// pressed.
		assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		click(launcher, app.getString(R.string.favorite_button));
		next(SavedBusServiceListActivity.class);
		click(launcher, app.getString(R.string.favorites_tittle));
		next(SavedControlPointsListActivity.class);
		click(launcher, app.getString(R.string.selected_alarme_tittle));
		next(SavedControlPointMapActivity.class);
	}

	@Test
	public void nearMeStoresTheGpsFixAsTheSearchPoint() {
		SearchTabActivity launcher = launchAt(-10.9370, -37.0508);

		click(launcher, app.getString(R.string.actual_localization_button));
		// Stored in microdegrees: -10.9370 degrees times 1E6 gives -10937000.
		assertEquals(-10937000, PreferencesUtil.getSearchPoint(app).getLatitudeE6());
		assertEquals(-37050800, PreferencesUtil.getSearchPoint(app).getLongitudeE6());
		next(BusServiceList.class);
		click(launcher, app.getString(R.string.NEXT_TO));
		next(ControlPointMapActivity.class);
	}

	@Test
	public void nearMeWithoutAFixAlertsAndOpensNothing() {
		SearchTabActivity launcher = start(SearchTabActivity.class);
		shadowOf(app).getNextStartedService();

		click(launcher, app.getString(R.string.actual_localization_button));
		assertEquals(app.getString(R.string.error_location), alertMessage());
		click(launcher, app.getString(R.string.NEXT_TO));
		// The second near-me button, also without a fix, must start no activity either.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(PreferencesUtil.getSearchPoint(app));
	}
}
