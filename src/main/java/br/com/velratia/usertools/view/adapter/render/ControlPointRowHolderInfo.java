/*
 * A row holder cached in a view's tag by ControlPointsAdapter. drawRow writes the point's name and
 * shows empty text for a null name, so recycled rows lose stale text.
 */
package br.com.velratia.usertools.view.adapter.render;

import android.widget.TextView;

import br.com.velratia.usertools.model.ControlPoint;

public class ControlPointRowHolderInfo {
		
		public TextView controlPointNameField;
		
		
		public void drawRow(final ControlPoint controlPoint) {
			if (controlPoint != null) {
				if(controlPoint.getName() != null){
					controlPointNameField.setText(controlPoint.getName());
				}else{
					controlPointNameField.setText("");
				}
			}
		}
}
