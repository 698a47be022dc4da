package br.com.velratia.usertools.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import br.com.velratia.usertools.activities.BusServiceMap;
import br.com.velratia.usertools.gps.M2MGps;
import br.com.velratia.usertools.gps.M2MGpsObserver;
import br.com.velratia.usertools.model.ControlPoint;
import br.com.velratia.usertools.util.NotificationUtil;
import br.com.velratia.usertools.util.PreferencesUtil;

import java.util.List;

/**
 * 
 * 
 * This class implements the Service that will receive the notifications of
 * displacement and check if the user is in the route of a bus.
 * 
 * 
 */
public class LocationService extends Service implements M2MGpsObserver {

	/**
	 * Location of the last arrival notification. Updates within 50 m of it raise no new
	 * notification. Stays null until a point is first found.
	 */
	private Location lastLocation;

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Removing the last observer unregisters the shared location listener.
		M2MGps.removeGpsObserver(this, this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(final Intent intent, final int startid) {
		// onStart may run many times. Duplicate observers are ignored, so the service is
		// registered once.
		M2MGps.addGpsObserver(this, this);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.com.velratia.usertools.gps.M2MGpsObserver#onLocationChanged(android
	 * .location.Location)
	 */
	@Override
	public synchronized void onLocationChanged(final Location location) {
		checkArrive(location);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.com.velratia.usertools.gps.M2MGpsObserver#onStatusChanged(int)
	 */
	@Override
	public synchronized void onStatusChanged(final int status) {
	}

	private void checkArrive(final Location location) {
		
		final ControlPoint passedPoint = getPointInRadius(location);
		if (passedPoint != null) {
			NotificationUtil.createArriveNotification(passedPoint, getApplicationContext());
		}
	}

	/**
	 * Returns the first selected control point within the configured radius,
	 * or null when none is found or the location is next to the last notified one.
	 * 
	 * @param location
	 * @return
	 */
	private ControlPoint getPointInRadius(final Location location) {
		ControlPoint pointPassed = null;
		if (!nextToLastLocation(location)) {
			// Static field of the map activity, read on every update so it follows the current
			// selection. It may be null when nothing is selected.
			final List<ControlPoint> controlPoints = getSelectedControlPoints();
			if (controlPoints != null) {
				for (final ControlPoint point : controlPoints) {

					// Copy of the fix with only latitude and longitude replaced, used to measure
					// the distance to the point.
					final Location destination = new Location(location);
					destination.setLatitude(point.getLatitude());
					destination.setLongitude(point.getLongitude());

					// Radius in meters is read from preferences on each check, default 100. The
					// first point in list order within range wins.
					if (location.distanceTo(destination) <= PreferencesUtil
							.getRadius(this)) {
						pointPassed = point;
						lastLocation = location;
						break;
					}
				}
			}
		}

		return pointPassed;
	}

	/**
	 * Checks whether the location is within 50 meters of the last location
	 * where a notification was shown.
	 * 
	 * @param location
	 * @return
	 */
	private boolean nextToLastLocation(final Location location) {
		// Fixed 50 m, independent of the configured radius.
		return lastLocation != null && lastLocation.distanceTo(location) <= 50;
	}

	private List<ControlPoint> getSelectedControlPoints() {
		return BusServiceMap.selectedControlPoints;
	}

}
