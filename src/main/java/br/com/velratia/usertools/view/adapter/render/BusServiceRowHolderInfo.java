/*
 * Caches a row's name view and writes a bus service's name into it; the field must be set before
 * drawRow is called.
 */
package br.com.velratia.usertools.view.adapter.render;

import android.widget.TextView;

import br.com.velratia.usertools.model.BusService;

public class BusServiceRowHolderInfo {

	public TextView busServiceNameField;

	public void drawRow(final BusService busService) {
		if(busService != null) {
			if(busService.getName() != null) {
				busServiceNameField.setText(busService.getName());
			} else {
				busServiceNameField.setText("");
			}
		}
	}
}
