package br.com.velratia.usertools.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the session: the server's address and the flags of the help dialogs. They live in a
 * file of their own, apart from the rider's preferences.
 */
public class Session {

	private static final String PREFS_NAME = "Session";

	private static final String BUS_SERVICE_HELP = "bus_service_help";

	private static final String SURVEY_HELP = "survey_help";

	private static final String TWITTER_HELP = "twitter_help";

	/**
	 * Address of the bus-line server, setting ConstUtil.SERVER.
	 */
	public static String getServer(final Context context) {
		return getPreferences(context).getString(ConstUtil.SERVER, "http://localhost:8080/");
	}

	public static boolean getBusServiceHelp(final Context context) {
		return getPreferences(context).getBoolean(BUS_SERVICE_HELP, false);
	}

	public static void setBusServiceHelp(final boolean shown, final Context context) {
		getPreferences(context).edit().putBoolean(BUS_SERVICE_HELP, shown).commit();
	}

	public static boolean getSurveyHelp(final Context context) {
		return getPreferences(context).getBoolean(SURVEY_HELP, false);
	}

	public static void setSurveyHelp(final boolean shown, final Context context) {
		getPreferences(context).edit().putBoolean(SURVEY_HELP, shown).commit();
	}

	public static boolean getTwitterHelp(final Context context) {
		return getPreferences(context).getBoolean(TWITTER_HELP, false);
	}

	public static void setTwitterHelp(final boolean shown, final Context context) {
		getPreferences(context).edit().putBoolean(TWITTER_HELP, shown).commit();
	}

	private static SharedPreferences getPreferences(final Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
