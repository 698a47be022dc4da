package br.com.velratia.usertools.overlay;

import android.graphics.drawable.Drawable;

/**
 * Markers of control points; a tap on one hands its index to the callback.
 */
public class ControlPointOverlay extends SearchPointOverlay {

	private ControlPointOverlayCallback callback;

	public ControlPointOverlay(Drawable defaultMarker, ControlPointOverlayCallback callback) {
		super(defaultMarker);
		this.callback = callback;
	}

	@Override
	protected boolean onTap(int index) {
		callback.controlPointIndexSelected(index);
		return true;
	}
}
