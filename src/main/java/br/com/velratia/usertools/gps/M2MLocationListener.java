package br.com.velratia.usertools.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class is a listener for the LocationListener classes.
 * 
 */
public class M2MLocationListener implements LocationListener {

	/**
	 * Created by the first addObserver, so null means no observer was ever added. The checks below
	 * treat null like an empty list.
	 */
	private List<M2MGpsObserver> listeners;

	/**
	 * 120000 ms. A fix newer by more than this always wins, and one older by more than this always
	 * loses, whatever its accuracy.
	 */
	private final int TWO_MINUTES = 1000 * 120;

	private Location lastLocation;
	
	private int lastStatus = -1;

	/**
	 * Constructor responsible to initialize the variables.
	 */
	public M2MLocationListener() {
	}

	public void addObserver(final M2MGpsObserver listener) {
		if (listeners == null) {
			listeners = new ArrayList<M2MGpsObserver>();
		}
		// Observers are compared with equals, so adding the same one twice still notifies it once
		// per update.
		if (!listenerExists(listener)) {
			listeners.add(listener);
		}
	}

	public void removeObserver(final M2MGpsObserver listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	public boolean isTimeToTurnOff() {
		return listeners == null || listeners.size() == 0;
	}

	private boolean listenerExists(final M2MGpsObserver listener) {
		boolean exists = false;
		for (final M2MGpsObserver existentListener : listeners) {
			if (listener.equals(existentListener)) {
				exists = true;
				break;
			}
		}

		return exists;
	}

	/**
	 * Example: a fix 30 s newer with accuracy 250 m against a kept 40 m fix has accuracyDelta 210,
	 * which is over 200, so it is rejected. At 150 m (delta 110) it is accepted only from the same
	 * provider.
	 */
	private boolean isBetterLocation(final Location location,
			final Location currentBestLocation) {
		if (currentBestLocation == null) {
			// A new location is always better than no location
			return true;
		}

		// Check whether the new location fix is newer or older
		final long timeDelta = location.getTime() - currentBestLocation.getTime();
		final boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		final boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		final boolean isNewer = timeDelta > 0;

		// If it's been more than two minutes since the previous fix, a new
		// location is better.
		if (isSignificantlyNewer) {
			return true;
		} else if (isSignificantlyOlder) {
			return false;
		}

		// Check whether the new location fix is more or less accurate
		final int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
				.getAccuracy());
		final boolean isLessAccurate = accuracyDelta > 0;
		final boolean isMoreAccurate = accuracyDelta < 0;
		final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// Check if the old and new location are from the same provider
		final boolean isFromSameProvider = isSameProvider(location.getProvider(),
				currentBestLocation.getProvider());

		// Determine location quality using a combination of timeliness and
		// accuracy
		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate
				&& isFromSameProvider) {
			return true;
		}
		return false;
	}

	/**
	 * Two null provider names count as the same provider.
	 */
	private boolean isSameProvider(final String provider1, final String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.location.LocationListener#onLocationChanged(android.location.Location
	 * )
	 */
	@Override
	public void onLocationChanged(final Location location) {
		// Fixes judged worse are dropped without notifying observers and without replacing
		// lastLocation.
		if (isBetterLocation(location, lastLocation)) {
			updateLocation(location);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.location.LocationListener#onProviderDisabled(java.lang.String)
	 */
	@Override
	public void onProviderDisabled(final String provider) {
	}

	/*
	 * (non-Javadoc)
	 * @see android.location.LocationListener#onProviderEnabled(java.lang.String)
	 */
	@Override
	public void onProviderEnabled(final String provider) {
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.location.LocationListener#onStatusChanged(java.lang.String,
	 * int, android.os.Bundle)
	 */
	@Override
	public void onStatusChanged(final String provider, final int status,
			final Bundle extras) {
		// The provider name is dropped, so observers cannot tell which provider reported the
		// status.
		updateStatus(status);
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	public int getLastStatus() {
		return this.lastStatus;
	}
	
	private void updateLocation(final Location location) {
		lastLocation = location;
		if (listeners != null) {
			for (final M2MGpsObserver listener : listeners) {
				listener.onLocationChanged(location);
			}
		}
	}

	private void updateStatus(final int status) {
		lastStatus = status;
		if (listeners != null) {
			for (final M2MGpsObserver listener : listeners) {
				listener.onStatusChanged(status);
			}
		}
	}

}
