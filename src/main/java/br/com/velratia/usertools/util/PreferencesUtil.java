/*
 * Reads and writes the default shared preferences under ConstUtil keys, returning fixed defaults
 * when a key is unset: radius 100, search radius 200, hide points false, show search point true
 * and zoom "2". The search point is stored as two ints in millionths of a degree.
 * getSearchLatitude and getSearchLongitude turn these back into degrees.
 */
package br.com.velratia.usertools.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.maps.GeoPoint;

/**
 * Classe responsavel pela configuração dos preferences
 * 
 * 
 */
public class PreferencesUtil {

	public static int getRadius(final Context context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getInt(ConstUtil.RADIUS_KEY, 100);
	}

	public static int getSearchRadius(final Context context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getInt(ConstUtil.SEARCH_RADIUS_KEY, 200);
	}
	
	public static boolean getHidePoints(final Context context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(ConstUtil.HIDE_POINTS_KEY, false);
	}
	
	public static boolean getShowSearchPoint(final Context context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(ConstUtil.SHOW_SEARCH_POINT_KEY, true);
	}

	public static ZoomTypes getZoomType(final Context context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		// The zoom is stored as a string and parsed here, so a non-numeric value throws
		// NumberFormatException. The default "2" gives ordinal 2, ALL.
		final int tipo = Integer.parseInt(preferences.getString(ConstUtil.ZOOM_KEY, "2"));
		
		return ZoomTypes.getValue(tipo);
	}
	
	public static void setSearchPoint(final GeoPoint geoPoint, final Context context) {
		final SharedPreferences preferences = 
				PreferenceManager.getDefaultSharedPreferences(context);
		
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(ConstUtil.SEARCH_LATITUDE_KEY, geoPoint.getLatitudeE6());
		editor.putInt(ConstUtil.SEARCH_LONGITUDE_KEY, geoPoint.getLongitudeE6());
	    // commit writes both coordinates together and synchronously.
	    editor.commit();
	}
	
	public static GeoPoint getSearchPoint(final Context context) {
		final SharedPreferences preferences = 
				PreferenceManager.getDefaultSharedPreferences(context);
		
		final int latitude = preferences.getInt(ConstUtil.SEARCH_LATITUDE_KEY, 0);
		final int longitude = preferences.getInt(ConstUtil.SEARCH_LONGITUDE_KEY, 0);
		
		GeoPoint geoPoint = null;
		// Zero doubles as the unset default. A stored point with either coordinate exactly 0, such
		// as latitude -10937276 with longitude 0, reads back as null.
		if(latitude != 0 && longitude != 0) { 
			geoPoint = new GeoPoint(latitude, longitude);
		}
		
		return geoPoint;
	}

	/**
	 * @param context
	 * @return latitude do ponto de search
	 */
	public static double getSearchLatitude(final Context context) {
		// Needs a stored search point, because getSearchPoint returns null otherwise. Dividing by
		// 1E6 turns -10937276 into -10.937276 degrees.
		return getSearchPoint(context).getLatitudeE6() / 1E6;
	}
	
	/**
	 * 
	 * @param context
	 * @return longitude do ponto de search
	 */
	public static double getSearchLongitude(final Context context) {
		return getSearchPoint(context).getLongitudeE6() / 1E6;
	}
}
