/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which is part of the phone's system and
 * is served by no registry. It holds only the members the app calls, so the app builds and runs
 * under Robolectric; it is not the app's own code.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain map: no tiles, only its overlays, drawn around the centre and span that its controller
 * keeps. A tap goes to the overlays, top one first, until one takes it.
 */
public class MapView extends View {

	/**
	 * Smallest span shown, in microdegrees, so one point alone still gets a frame around it.
	 */
	private static final int MIN_SPAN = 2000;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	private final Projection projection = new Projection() {

		public Point toPixels(GeoPoint in, Point out) {
			Point point = out == null ? new Point() : out;
			point.x = (int) Math.round(getWidth() / 2 + (in.getLongitudeE6() - controller.center.getLongitudeE6()) * scale());
			point.y = (int) Math.round(getHeight() / 2 - (in.getLatitudeE6() - controller.center.getLatitudeE6()) * scale());
			return point;
		}

		public GeoPoint fromPixels(int x, int y) {
			return new GeoPoint((int) Math.round(controller.center.getLatitudeE6() - (y - getHeight() / 2) / scale()),
					(int) Math.round(controller.center.getLongitudeE6() + (x - getWidth() / 2) / scale()));
		}
	};

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xe8, 0xe4, 0xd8));
	}

	/**
	 * Pixels per microdegree: the whole span fits, with a margin for the markers.
	 */
	private double scale() {
		return 0.8 * Math.min(getWidth() / (double) Math.max(controller.longitudeSpan, MIN_SPAN),
				getHeight() / (double) Math.max(controller.latitudeSpan, MIN_SPAN));
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public int getLatitudeSpan() {
		return controller.latitudeSpan;
	}

	public int getLongitudeSpan() {
		return controller.longitudeSpan;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, true);
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}
}
