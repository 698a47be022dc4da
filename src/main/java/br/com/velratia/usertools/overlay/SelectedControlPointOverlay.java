package br.com.velratia.usertools.overlay;

import android.graphics.drawable.Drawable;

/**
 * Markers of the selected control points; a tap on one hands its index to the callback.
 */
public class SelectedControlPointOverlay extends SearchPointOverlay {

	private SelectedControlPointOverlayCallback callback;

	public SelectedControlPointOverlay(Drawable defaultMarker, SelectedControlPointOverlayCallback callback) {
		super(defaultMarker);
		this.callback = callback;
	}

	@Override
	protected boolean onTap(int index) {
		callback.selectedControlPointIndex(index);
		return true;
	}
}
