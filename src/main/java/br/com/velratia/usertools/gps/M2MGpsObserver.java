package br.com.velratia.usertools.gps;

import android.location.Location;

/**
 * 
 * This Interface is responsible to listen to the GPS location and status
 * changes.
 * 
 */
public interface M2MGpsObserver {

	/**
	 * Handles the location changes.
	 * 
	 * @param location
	 */
	public void onLocationChanged(Location location);

	/**
	 * Method used to handle the status changed.
	 * 
	 * @param status
	 */
	public void onStatusChanged(int status);
}
