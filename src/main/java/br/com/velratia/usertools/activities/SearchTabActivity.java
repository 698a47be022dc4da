package br.com.velratia.usertools.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.gps.M2MGps;
import br.com.velratia.usertools.services.LocationService;
import br.com.velratia.usertools.util.AppHelper;
import br.com.velratia.usertools.util.PreferencesUtil;

import com.google.android.maps.GeoPoint;

/**
 * The launcher. It starts the arrival watch and opens the screens: the searches near the current
 * GPS fix and the saved lines and points.
 */
public class SearchTabActivity extends ColorBackgroudActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_tab);
		startService(new Intent(this, LocationService.class));
	}

	/**
	 * Button handlers named in the layout. They need the View parameter.
	 */
	public void linesNearMe(View v) {
		if (storeSearchPoint()) {
			open(BusServiceList.class);
		}
	}

	public void pointsNearMe(View v) {
		if (storeSearchPoint()) {
			open(ControlPointMapActivity.class);
		}
	}

	public void savedLines(View v) {
		open(SavedBusServiceListActivity.class);
	}

	public void savedPoints(View v) {
		open(SavedControlPointsListActivity.class);
	}

	public void savedPointsMap(View v) {
		open(SavedControlPointMapActivity.class);
	}

	private void open(Class<?> activity) {
		startActivity(new Intent(this, activity));
	}

	/**
	 * Makes the current GPS fix the search point. Without a fix yet it alerts and returns false.
	 */
	private boolean storeSearchPoint() {
		Location location = M2MGps.getLastLocation(this);
		if (location == null) {
			AppHelper.getInstance().presentError(this, getString(R.string.error_location_title), getString(R.string.error_location));
			return false;
		}
		PreferencesUtil.setSearchPoint(new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6)), this);
		return true;
	}
}
