/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which is part of the phone's system and
 * is served by no registry. It holds only the members the app calls, so the app builds and runs
 * under Robolectric; it is not the app's own code.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * One layer of the map. MapView draws each layer in order and offers each tap to the top one
 * first.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
