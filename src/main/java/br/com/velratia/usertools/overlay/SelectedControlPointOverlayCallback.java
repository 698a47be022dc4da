/*
 * Callback interface reporting the index of a selected control point.
 */
package br.com.velratia.usertools.overlay;

public interface SelectedControlPointOverlayCallback {

	public void selectedControlPointIndex(int index);
	
}
