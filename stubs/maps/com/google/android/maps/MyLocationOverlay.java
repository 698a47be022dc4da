/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which is part of the phone's system and
 * is served by no registry. It holds only the members the app calls, so the app builds and runs
 * under Robolectric; it is not the app's own code.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Draws the last GPS fix as a dot while enabled. There is no compass.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {

	private final Context context;
	private final MapView mapView;
	private Location lastFix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
	}

	public boolean enableMyLocation() {
		locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		return true;
	}

	public void disableMyLocation() {
		locationManager().removeUpdates(this);
	}

	public boolean enableCompass() {
		return false;
	}

	public void disableCompass() {
	}

	private LocationManager locationManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void onLocationChanged(Location location) {
		lastFix = location;
		mapView.invalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || lastFix == null) {
			return;
		}
		Point point = mapView.getProjection().toPixels(new GeoPoint((int) (lastFix.getLatitude() * 1E6), (int) (lastFix.getLongitude() * 1E6)), null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0x42, 0xa5, 0xf5));
		canvas.drawCircle(point.x, point.y, 8, paint);
	}
}
