/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which is part of the phone's system and
 * is served by no registry. It holds only the members the app calls, so the app builds and runs
 * under Robolectric; it is not the app's own code.
 */
package com.google.android.maps;

/**
 * Keeps the centre and the span the map was last given; the map draws around them.
 */
public class MapController {

	private final MapView mapView;
	GeoPoint center = new GeoPoint(0, 0);
	int latitudeSpan = 180000000;
	int longitudeSpan = 360000000;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		center = point;
		mapView.invalidate();
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		latitudeSpan = latSpanE6;
		longitudeSpan = lonSpanE6;
		mapView.invalidate();
	}
}
