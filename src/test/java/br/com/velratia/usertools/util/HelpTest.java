package br.com.velratia.usertools.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.R;
import br.com.velratia.usertools.activities.SurveyList;
import br.com.velratia.usertools.activities.TweetsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HelpTest extends AppTest {

	@Test
	public void eachHelpShowsUntilNotShowAgainIsPressed() {
		app.getSharedPreferences("Session", 0).edit().clear().putString(ConstUtil.SERVER, server.getUrl()).commit();

		assertHelpShowsUntilPressed(R.string.bus_service_help, null);
		assertHelpShowsUntilPressed(R.string.survey_help, SurveyList.class);
		assertHelpShowsUntilPressed(R.string.twitter_help, TweetsActivity.class);
	}

	private void assertHelpShowsUntilPressed(int help, Class<? extends Activity> screen) {
		open(screen);
		open(screen);
		assertEquals(2, helpsShown(help));
		AlertDialog shown = helpDialog(help);
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		open(screen);
		assertEquals(2, helpsShown(help));
	}

	private void open(Class<? extends Activity> screen) {
		if (screen == null) {
			openLine(201, "101 - Centro / Mercado");
		} else {
			start(screen);
		}
	}

	private int helpsShown(int help) {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && app.getString(help).equals(String.valueOf(((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getMessage()))) {
				count++;
			}
		}
		return count;
	}

	private AlertDialog helpDialog(int help) {
		AlertDialog last = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && app.getString(help).equals(String.valueOf(((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getMessage()))) {
				last = (AlertDialog) dialog;
			}
		}
		return last;
	}
}
