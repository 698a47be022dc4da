/*
 * Shared constants: string keys for preferences and bundle extras, plus int codes. PreferencesUtil
 * reads the radius, search, zoom and point-display settings through these keys, and
 * NotificationUtil uses CONTROL_POINT for its intent extra. The CONTEXT_ and ACTIVITY_ groups
 * reuse the values 1 to 4, so a code only has meaning inside its own group.
 */
package br.com.velratia.usertools.util;

/**
 * 
 * 
 * Class initially developed to hold the application constants.
 * 
 * 
 */
public class ConstUtil {

	public static final String SERVER = "server";
	
	public static final int SURVEY_ANSWER_OK = 3342;
	
	/**
	 * Read by PreferencesUtil.getSearchRadius, which falls back to 200 when it is unset.
	 */
	public static final String SEARCH_RADIUS_KEY = "search_radius_key";
	
	/**
	 * Holds the search point's latitude as an int in millionths of a degree, as written by
	 * PreferencesUtil.setSearchPoint.
	 */
	public static final String SEARCH_LATITUDE_KEY = "search_latitude_key";

	public static final String SEARCH_LONGITUDE_KEY = "search_longitude_key";
	
	public static final String FAVORITOS = "favoritos";
	
	public static final String PREFS_NAME = "TwitterLogin";
	
	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";

	public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

	/**
	 * Bundle key for a ControlPoint passed to BusServiceMap, as the arrival notification does.
	 */
	public static final String CONTROL_POINT = "control_point_key";
	
	/**
	 * Holds the zoom setting as a numeric string; PreferencesUtil.getZoomType parses it and uses
	 * the result as a ZoomTypes ordinal.
	 */
	public static final String ZOOM_KEY = "zoom_key";
	
	public static final String LATITUDE = "latitude_key";

	public static final String LONGITUDE = "longitude_key";
	
	public static final String BUS_SERVICE = "bus_service_key";
	
	public static final String BUS_SERVICE_NAME = "bus_service_name_key";
	
	public static final String BUS_SERVICE_ID = "bus_service_id_key";

	/**
	 * Read by PreferencesUtil.getRadius with a default of 100; LocationService compares
	 * Location.distanceTo results, which are in meters, against it.
	 */
	public static final String RADIUS_KEY = "radius_key";

	public static final String HIDE_POINTS_KEY = "hide_points_key";
	
	public static final String SHOW_SEARCH_POINT_KEY = "show_search_point_key";
	
	public static final String SOURCE_ACTIVITY_KEY = "source_activity_key";
	
	public static final String SURVEY_KEY = "survey_key";

	public static final int CONTEXT_PROFILE = 1;

	public static final int CONTEXT_TWEETS = 2;

	public static final int CONTEXT_REPLY = 3;

	public static final int CONTEXT_RETWEET = 4;

	// Activities
	public static final int ACTIVITY_PROFILE = 1;

	public static final int ACTIVITY_FRIENDS = 2;

	public static final int ACTIVITY_REPLIES = 3;

	public static final int ACTIVITY_LOGIN = 4;

	public static final int ACTIVITY_REFRESH = 5;

	public static final int ACTIVITY_MENU_SCREEN = 6;

	public static final int ACTIVITY_LATEST_TWEETS = 7;
	
	public static final int SELECTED_LOCATION = 13;

	public static final int ACTUAL_LOCATION = 12;
	
	public static final int FAVORITES = 14;

}
