/*
 * Shows on a map the control points found around the saved search location, fetched in the
 * background by a ServiceTask, with a marker for the search point itself and the device's own
 * location. onCreate starts the search; when it ends, onPostExecute stores the points and
 * addOverlaysOnMap rebuilds every overlay and fits the view to the bounds collected through
 * configureMaxLatLong. Tapping a marker calls controlPointIndexSelected, which stores its position
 * in index and opens the context menu built from it; choosing select opens BusServiceMap with that
 * point.
 */
package br.com.velratia.usertools.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.cloud.ControlPointService;
import br.com.velratia.usertools.model.ControlPoint;
import br.com.velratia.usertools.overlay.ControlPointOverlay;
import br.com.velratia.usertools.overlay.ControlPointOverlayCallback;
import br.com.velratia.usertools.overlay.SearchPointOverlay;
import br.com.velratia.usertools.util.AppHelper;
import br.com.velratia.usertools.util.ConstUtil;
import br.com.velratia.usertools.util.PreferencesUtil;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.text.ParseException;
import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class ControlPointMapActivity extends MapActivity implements ControlPointOverlayCallback {
	private MapView mapView;
	/**
	 * Bounding box of everything drawn, in microdegrees; cleanZoom sets it to sentinel values and
	 * configureMaxLatLong widens it for each marker.
	 */
	private int minLat;
	private int maxLat;
	private int minLon;
	private int maxLon;
	private MyLocationOverlay myLocationOverlay;
	private List<ControlPoint> controlPoints;
	/**
	 * Position in controlPoints of the last tapped marker, 0 until one is tapped; set by
	 * controlPointIndexSelected and read by the context menu handlers.
	 */
	private int index;
	
	/**
	 * Static, so the field outlives one instance of the screen; finishTask cancels whatever it
	 * holds before a new search is stored, so at most one search is kept here.
	 */
	private static ServiceTask searchTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.control_points_map);
		
		mapView = (MapView)findViewById(R.id.mapview);

		mapView.setBuiltInZoomControls(true);
		mapView.setEnabled(true);
		mapView.setClickable(true);
		mapView.setLongClickable(true);
		
		registerForContextMenu(mapView);
		
		// Drops a search left over from an earlier instance before this one starts its own.
		finishTask();
		
		populate();
	}
	
	@Override
    protected void onResume() {
		initMyLocationOverlay();
        super.onResume();
    }
    
    @Override
    protected void onPause() {
    	stopMylocationOverlay();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
    	// The search goes on while the screen is paused, so its result is shown on return; it is
    	// cancelled only when the screen goes away.
    	finishTask();
    	super.onDestroy();
    }
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
	    // The whole map is registered, so a long press can come before any point is found: then
	    // there is no point to act on and the menu stays empty, which does not show.
	    if (controlPoints == null || controlPoints.size() <= index) {
	    	return;
	    }
	    super.onCreateContextMenu(menu, v, menuInfo);
	    
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.map_control_point_context_menu, menu);
	    menu.setHeaderTitle(controlPoints.get(index).getName());
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    boolean isSelected;
	    
	    switch (item.getItemId()) {	
	    	case R.id.select:
		        pointWasSelected();
		        isSelected = true;
		        break;
		    default:
		        isSelected = super.onContextItemSelected(item);
		        break;
	    }
	    
	    return isSelected;
	}
	
    private void pointWasSelected(){
    	ControlPoint point = controlPoints.get(index);
    	select(point);
    }
    
    private void select(ControlPoint point){		
    	Intent intent = new Intent(this, BusServiceMap.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ConstUtil.CONTROL_POINT, point);
		intent.putExtras(bundle);
		startActivity(intent);
    }
	 
	private void initMyLocationOverlay() {
        // A new overlay is built after each pause, because stopMylocationOverlay disables the old
        // one and takes it off the map.
        if (myLocationOverlay == null) {
            myLocationOverlay = new MyLocationOverlay(this, mapView);
            myLocationOverlay.enableMyLocation();

        }
        
        mapView.getOverlays().add(myLocationOverlay);
	}
	
	private void stopMylocationOverlay() {
        if (myLocationOverlay != null) {
        	myLocationOverlay.disableMyLocation();
        	mapView.getOverlays().remove(myLocationOverlay);
        	myLocationOverlay = null;
        }
	}
	
	private void finishTask() {
		if (searchTask != null) {
			// Cleared and dismissed here because a cancelled task never reaches onPostExecute.
			searchTask.mDialog.dismiss();
			searchTask.cancel(true);
			searchTask = null;
		}
	}
	
	private void addSearchOverlay(){
		// With no saved search point nothing is drawn and the bounds stay unchanged.
		GeoPoint point = PreferencesUtil.getSearchPoint(this);
		if (point != null) {
			configureMaxLatLong(point.getLatitudeE6(),point.getLongitudeE6());
			SearchPointOverlay searchLocationOverlay = new SearchPointOverlay(this.getResources().getDrawable(R.drawable.bt_position_red));
			OverlayItem overlayitem = new OverlayItem(point, this.getResources().getString(R.string.location_title), "");
			searchLocationOverlay.addOverlay(overlayitem);
			mapView.getOverlays().add(searchLocationOverlay);
		}		
	}
	
	private void cleanMap(){
		List<Overlay> listOfOverlays = mapView.getOverlays();
		listOfOverlays.clear();
	}
	
	private void configureMaxLatLong(int lat, int lon) {
		// Example: starting from the sentinels, a point at latitude -23550000 sets both minLat and
		// maxLat to it; a second at -23600000 lowers minLat only, leaving a latitude span of
		// 50000.
		maxLat = Math.max(lat, maxLat);
		minLat = Math.min(lat, minLat);
		maxLon = Math.max(lon, maxLon);
		minLon = Math.min(lon, minLon);
	}
	private void cleanZoom() {
		// The sentinels make the first configureMaxLatLong call take its point as both minimum and
		// maximum.
		minLat = Integer.MAX_VALUE;
		maxLat = Integer.MIN_VALUE;
		minLon = Integer.MAX_VALUE;
		maxLon = Integer.MIN_VALUE;
	}
	
	private void centerMap(){
		if (isValidZoomConfigurations()) {
			// Continuing the example in configureMaxLatLong, the span is 50000 and the centre
			// latitude is (-23550000 + -23600000) / 2 = -23575000; a single marker gives a span of
			// 0 and is centred on. The int sums stay in range because microdegree values lie
			// within ±180000000.
			mapView.getController().zoomToSpan(Math.abs(maxLat - minLat),
					Math.abs(maxLon - minLon));
			mapView.getController().animateTo(
					new GeoPoint((maxLat + minLat) / 2, (maxLon + minLon) / 2));
		}
	}
	
	private boolean isValidZoomConfigurations() {
		// A sentinel still in place means no marker was added, so the map keeps its current view
		// instead of using the sentinel values.
		return minLat != Integer.MAX_VALUE && maxLat != Integer.MIN_VALUE
				&& minLon != Integer.MAX_VALUE && maxLon != Integer.MIN_VALUE;
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	private void populate() {
		finishTask();
		searchTask = new ServiceTask(this);
		searchTask.execute();	
	}
	
	private class ServiceTask extends AsyncTask<String, Void, List<ControlPoint>> {
    	/**
    	 * Set on the worker thread by search and read in onPostExecute; stays null when the search
    	 * succeeds.
    	 */
    	String erroMessage = null;
    	ProgressDialog mDialog;
    	Context context;
    	
    	ServiceTask(Context context) {
    		this.context = context;
    		// The dialog appears as soon as the task is built, on the UI thread;
    		// setCancelable(true) then lets the back key close it, which hides only the dialog and
    		// does not cancel the search.
    		mDialog = ProgressDialog.show(context,  "", getString(R.string.SEARCH_MESSAGE), true, false);
    		mDialog.setCancelable(true);
    	}
    	
    	@Override
    	protected void onPreExecute() {
    		ControlPointMapActivity.this.setProgressBarIndeterminate(true);
 	     }
    	
    	@Override
    	public List<ControlPoint> doInBackground(String... params) {  		
    		// The params array is unused; every input comes from the saved preferences.
    		return search();
    	}
     
    	List<ControlPoint> search() {
    		// Returns null on every failure, with erroMessage set; an OK response may still yield
    		// an empty list.
    		List<ControlPoint> list = null;
    		
	    	ControlPointService service = new ControlPointService();
	    	try {
				service.getControlPointsByLocation(PreferencesUtil.getSearchLatitude(context), PreferencesUtil.getSearchLongitude(context), PreferencesUtil.getSearchRadius(context), context);
			} catch (Exception e) {
				// Never null on failure: onPostExecute shows an error only when it has a text.
				erroMessage = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
				return list;
			}
			
			// A reply other than HTTP 200 is not parsed; the service supplies the message text.
			if (service.getResponseCode() != HttpStatus.SC_OK) {
				erroMessage = service.getExceptionConstForMessage();
			}
			else {
				try {
					list = service.getControlPointListFromResponse();
				} catch (JSONException e) {
					erroMessage = e.getLocalizedMessage();
				} catch (ParseException e) {
					erroMessage = e.getLocalizedMessage();
				}
			}

    		return list;
    	}

        @Override
        public void onPostExecute(List<ControlPoint> pointsResult) {
        	// Cleared first so a later finishTask does not dismiss or cancel a task that has
        	// already ended.
        	searchTask = null;
        	
        	setProgressBarIndeterminate(false);
        	
        	mDialog.dismiss();
        	
        	if (pointsResult != null) {
	        	if (pointsResult.size() > 0) {
	    			// controlPoints is replaced only by a non-empty result; an empty one keeps the
	    			// points already held.
	    			controlPoints = pointsResult;
	    		}
	    		else { //no items
	    			AppHelper.getInstance().presentError(context, getResources().getString(R.string.NOT_FOUND_TITLE), getResources().getString(R.string.NOT_FOUND_MESSAGE));
	    		}
        	}
        	else if (erroMessage != null) {
        		AppHelper.getInstance().presentError(context, getResources().getString(R.string.ERROR_CONNECTION), erroMessage);
        	}
        	
        	// Runs on every outcome, so the search marker and the location are drawn even when
        	// nothing was found or the request failed.
        	addOverlaysOnMap();
        }
	}
	
	private void addOverlaysOnMap() {
		cleanMap();
		cleanZoom();
		addSearchOverlay();
		addControlPoints();
		// cleanMap also took off the location overlay of onResume: it goes back on top.
		if (myLocationOverlay != null) {
			mapView.getOverlays().add(myLocationOverlay);
		}
		mapView.invalidate();
		// Centering comes last because it needs the bounds widened by both the search point and
		// the control points.
		centerMap();
	}
	
	private void addControlPoints() {
		// Null or empty adds no control point overlay and leaves the bounds as the search point
		// set them.
		if ( ( controlPoints == null) || (controlPoints.size() < 1)){
			return;
		}
		ControlPointOverlay mapOverlay = new ControlPointOverlay(this.getResources().getDrawable(R.drawable.point), this);
		
		for (ControlPoint controlPoint : controlPoints) {
			addControlPointToOverlay(controlPoint, mapOverlay);
		}
		
		mapView.getOverlays().add(mapOverlay);
	}
	
	private void addControlPointToOverlay(ControlPoint controlPoint, ControlPointOverlay mapOverlay){
		// Degrees become microdegrees; the int cast drops the fraction toward zero, so -23.5501234
		// gives -23550123.
		double geoLatitude = controlPoint.getLatitude() * 1E6;
		double geoLongitude = controlPoint.getLongitude() * 1E6;

		GeoPoint point = new GeoPoint((int) geoLatitude, (int) geoLongitude);
		configureMaxLatLong((int) geoLatitude, (int) geoLongitude);

		OverlayItem overlayItem = new OverlayItem(point, controlPoint.getName(), "");
		
		mapOverlay.addOverlay(overlayItem);
	}

	@Override
	public void controlPointIndexSelected(int index) {
		this.index = index;
		// Items are added to the overlay in the order of controlPoints, so index is used as a
		// position in that list by the menu handlers.
		openContextMenu(mapView);
	}
}
