/*
 * Checks that both saved lists and the launcher choose their background drawable by the local
 * hour, across the edges 5/6, 11/12 and 17/18: night at 5, morning at 6 and 11, afternoon at 12
 * and 17, night at 18. The hour is forced by changing the default time zone, which the @After
 * method restores.
 */
package br.com.velratia.usertools.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class ColorBackgroudActivityTest extends AppTest {

	private final TimeZone timeZone = TimeZone.getDefault();

	@After
	public void restoreTimeZone() {
		TimeZone.setDefault(timeZone);
	}

	@Test
	public void eachScreenGetsTheBackgroundOfTheHour() {
		int[] hours = { 5, 6, 11, 12, 17, 18 };
		int[] lists = { R.drawable.bg_geral_noite, R.drawable.bg_geral_manha, R.drawable.bg_geral_manha, R.drawable.bg_geral_tarde,
				R.drawable.bg_geral_tarde, R.drawable.bg_geral_noite };
		int[] screens = { R.drawable.bg_noite, R.drawable.bg_manha, R.drawable.bg_manha, R.drawable.bg_tarde, R.drawable.bg_tarde,
				R.drawable.bg_noite };
		for (int i = 0; i < hours.length; i++) {
			setHour(hours[i]);
			assertEquals(lists[i], background(start(SavedBusServiceListActivity.class), R.id.color_list_background));
			assertEquals(lists[i], background(start(SavedControlPointsListActivity.class), R.id.color_list_background));
			assertEquals(screens[i], background(start(SearchTabActivity.class), R.id.color_background));
		}
	}

	/**
	 * Moves the local hour to the one given by choosing the time zone.
	 */
	private static void setHour(int hour) {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// The offset is the wanted hour minus the UTC hour, wrapped into -12..11: with UTC hour 20
		// and hour 5, (5 - 20 + 36) % 24 - 12 = 9, and 20 + 9 wraps to 5.
		int offset = (hour - Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 36) % 24 - 12;
		// %+03d always writes a sign and two digits, such as GMT+09:00 or GMT-05:00.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	private static int background(Activity activity, int id) {
		// The result is the resource id that the view's background drawable was created from.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
