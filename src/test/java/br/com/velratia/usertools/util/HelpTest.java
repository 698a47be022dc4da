/*
 * Checks the first-use help dialogs of three screens. Each screen is opened twice and shows its
 * help both times. After the positive button is pressed on the second dialog, opening the screen
 * again adds no new help, so the count of shown helps stays at two.
 */
package br.com.velratia.usertools.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.R;
import br.com.velratia.usertools.activities.SurveyList;
import br.com.velratia.usertools.activities.TweetsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HelpTest extends AppTest {

	@Test
	public void eachHelpShowsUntilNotShowAgainIsPressed() {
		// Resets the Session preferences but keeps the server address the screens load from.
		app.getSharedPreferences("Session", 0).edit().clear().putString(ConstUtil.SERVER, server.getUrl()).commit();

		assertHelpShowsUntilPressed(R.string.bus_service_help, null);
		assertHelpShowsUntilPressed(R.string.survey_help, SurveyList.class);
		assertHelpShowsUntilPressed(R.string.twitter_help, TweetsActivity.class);
	}

	private void assertHelpShowsUntilPressed(int help, Class<? extends Activity> screen) {
		open(screen);
		open(screen);
		List<AlertDialog> shown = helpsShown(help);
		assertEquals(2, shown.size());
		shown.get(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		open(screen);
		assertEquals(2, helpsShown(help).size());
	}

	private void open(Class<? extends Activity> screen) {
		// A null screen stands for the line map, which is opened through openLine rather than
		// start.
		if (screen == null) {
			openLine(201, "101 - Centro / Mercado");
		} else {
			start(screen);
		}
	}

	private List<AlertDialog> helpsShown(int help) {
		List<AlertDialog> helps = new ArrayList<AlertDialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Keeps only alert dialogs whose message equals this help text, so the screens' other
			// alerts are not counted.
			if (dialog instanceof AlertDialog && app.getString(help).equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
				helps.add((AlertDialog) dialog);
			}
		}
		return helps;
	}
}
