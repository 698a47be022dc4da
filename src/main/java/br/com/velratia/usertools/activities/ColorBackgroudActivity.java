/*
 * Paints the color_background view with a drawable chosen by the current hour on every resume, so
 * a subclass layout must contain that view.
 */
package br.com.velratia.usertools.activities;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import br.com.velratia.usertools.R;

import java.util.Calendar;
import java.util.Locale;

public class ColorBackgroudActivity extends Activity {

	@Override
	protected void onResume() {
		final View background = this.findViewById(R.id.color_background);
		background.setBackgroundDrawable(getDrawable());
		super.onResume();
	}
	
	private Drawable getDrawable() {
		
		// Hours 6–11 pick the morning image, 12–17 the afternoon one, and any other hour the night
		// one; at 20, for example, the night image is used.
		int hour = Calendar.getInstance(Locale.getDefault()).get(Calendar.HOUR_OF_DAY);
		
		if (hour>=6 && hour < 12) {
			return getResources().getDrawable(R.drawable.bg_manha);
		} else if (hour>= 12 && hour < 18 ) {
			return getResources().getDrawable(R.drawable.bg_tarde);
		}else if (hour < 18 && hour >= 6) {
			return getResources().getDrawable(R.drawable.bg_manha);
		} else {
			return getResources().getDrawable(R.drawable.bg_noite);
		}
		
	}
}
