/*
 * Paints the color_list_background view of a list screen with a drawable chosen by the current
 * hour on every resume; subclasses must have set a layout containing that view by then.
 */
package br.com.velratia.usertools.activities;

import android.app.ListActivity;
import android.graphics.drawable.Drawable;
import android.view.View;

import br.com.velratia.usertools.R;

import java.util.Calendar;
import java.util.Locale;

public class ColorBackgroudListActivity extends ListActivity {

	@Override
	protected void onResume() {
		final View background = this.findViewById(R.id.color_list_background);
		background.setBackgroundDrawable(getDrawable());
		super.onResume();
	}
	
	private Drawable getDrawable() {
		
		// Hours 6–11 pick bg_geral_manha, 12–17 bg_geral_tarde, and any other hour, such as 3,
		// bg_geral_noite.
		int hour = Calendar.getInstance(Locale.getDefault()).get(Calendar.HOUR_OF_DAY);
		
		if (hour>=6 && hour < 12) {
			return getResources().getDrawable(R.drawable.bg_geral_manha);
		} else if (hour>= 12 && hour < 18 ) {
			return getResources().getDrawable(R.drawable.bg_geral_tarde);
		}else if (hour < 18 && hour >= 6) {
			return getResources().getDrawable(R.drawable.bg_geral_manha);
		} else {
			return getResources().getDrawable(R.drawable.bg_geral_noite);
		}
		
	}			
}
