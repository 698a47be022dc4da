package br.com.velratia.usertools.gps;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * 
 * This Class is responsable to manage the M2MLocationListeners.
 * 
 */
public class M2MGps {

	/**
	 * Single listener shared by all observers. It is created on first use and set back to null
	 * once its last observer is removed.
	 */
	private static M2MLocationListener listener;

	public static void addGpsObserver(final M2MGpsObserver observer,
			final Context context) {
		getListenerInstance(context).addObserver(observer);
	}

	public static void removeGpsObserver(final M2MGpsObserver observer,
			final Context context) {
		getListenerInstance(context).removeObserver(observer);
		// Checked after the removal, so location updates stop only when no observer remains.
		if (listener.isTimeToTurnOff()) {
			// clear up the listener. Otherwise it will stay alive when the
			// application closes
			final LocationManager locManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			locManager.removeUpdates(listener);
			listener = null;
		}
	}

	private static M2MLocationListener getListenerInstance(
			final Context context) {
		// Both providers feed the same listener, which keeps whichever fix it judges better. Zero
		// time and zero distance request every update.
		if (listener == null) {
			// makes sure the gps is turned on
			M2MGps.turnGPSOn(context);
			// Get the location manager
			final LocationManager locManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			listener = new M2MLocationListener();
			// Register the listener with the Location Manager to receive
			// location updates
			locManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0, listener);
			locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,
					0, listener);
		}

		return listener;
	}

	public static Location getLastLocation(final Context context) {
		return getListenerInstance(context).getLastLocation();
	}

	public static int getLastStatus(final Context context) {
		return getListenerInstance(context).getLastStatus();
	}

	/**
	 * Opens the location settings when the GPS provider is not allowed.
	 * 
	 * @param context
	 */
	private static void turnGPSOn(final Context context) {
		final String provider = Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

		// The setting holds a comma-separated list of allowed providers. When gps is missing, the
		// user is sent to the location settings screen; nothing is switched on here. The context may
		// be LocationService, which can start an activity only in a new task.
		if (!provider.contains("gps")) { // if gps is disabled
			context.startActivity(new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
