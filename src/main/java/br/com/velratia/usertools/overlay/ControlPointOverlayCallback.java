/*
 * Callback interface that hands a control point's index to its implementer.
 */
package br.com.velratia.usertools.overlay;

public interface ControlPointOverlayCallback {
	
	public void controlPointIndexSelected(int index);

}
