/*
 * Pushes one fixed fix through the GPS test provider. The method marks the provider available and
 * enabled, requests updates so the provider is active, then builds a complete Location and hands
 * it to setTestProviderLocation.
 */
package br.com.velratia.usertools.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.SystemClock;

public class LocationUtil {
	
	/**
	 * These calls act on a GPS test provider that this method never adds, so that provider must
	 * already be registered with the LocationManager.
	 */
	public static void mockLocation(final Context context) {
		     LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		     lm.setTestProviderStatus(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null, System.currentTimeMillis());
		     lm.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
		     // The listener ignores every callback; registering it only requests GPS updates.
		     LocationListener locationListener = new LocationListener() {
		     public void onLocationChanged(Location location) {
		     }
		     public void onProviderDisabled(String provider) {
		     }
		     public void onProviderEnabled(String provider) {
		     }
		     public void onStatusChanged(String provider, int status, Bundle extras) {
		     }
		     };
		     // A zero minimum time and zero minimum distance ask for every update.
		     lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		     
		     
		     Location loc = new Location(LocationManager.GPS_PROVIDER);
		     
		     //COLOCAR AQUI A LATITUDE E LONGITUDE QUE VOCE DESEJA VAI TESTAR
		     loc.setLatitude(-10.937276);
		     loc.setLongitude(-37.050823);
		     // The platform takes only a complete fix: time, elapsed time and accuracy.
		     loc.setTime(System.currentTimeMillis());
		     loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		     // Accuracy is given in meters, so the fix claims a 1 m radius.
		     loc.setAccuracy(1);
		     //ESSE VALOR FICARA COMO LATITUDE ATUAL
		     
		     lm.setTestProviderLocation(LocationManager.GPS_PROVIDER,loc);
		     
	}

}
