/*
 * Shows on a map the control points saved in the local database, together with the device's
 * location. Points are read synchronously in populate, which runs on create and again after each
 * deletion, and addOverlaysOnMap rebuilds all overlays and fits the view to the bounds gathered by
 * configureMaxLatLong. Tapping a marker calls controlPointIndexSelected, which stores its position
 * in index and opens a context menu to open the point in BusServiceMap or to delete it after
 * confirmation.
 */
package br.com.velratia.usertools.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.database.ControlPointDBHelper;
import br.com.velratia.usertools.model.ControlPoint;
import br.com.velratia.usertools.overlay.ControlPointOverlay;
import br.com.velratia.usertools.overlay.ControlPointOverlayCallback;
import br.com.velratia.usertools.util.ConstUtil;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class SavedControlPointMapActivity extends MapActivity implements ControlPointOverlayCallback {
	private MapView mapView;
	/**
	 * Bounding box of the markers in microdegrees; the sentinel values set by cleanZoom mean no
	 * marker yet.
	 */
	private int minLat;
	private int maxLat;
	private int minLon;
	private int maxLon;
	private MyLocationOverlay myLocationOverlay;
	private List<ControlPoint> controlPoints;
	/**
	 * Position in controlPoints of the last tapped marker, 0 until one is tapped.
	 */
	private int index;
	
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
		
		// Runs before onResume, so myLocationOverlay is still null here and the location overlay
		// is added afterwards by initMyLocationOverlay.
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
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
	    // The whole map is registered, so a long press can come with no point saved, or after the
	    // tapped one was deleted: the menu then stays empty, which does not show.
	    if (controlPoints == null || controlPoints.size() <= index) {
	    	return;
	    }
	    super.onCreateContextMenu(menu, v, menuInfo);
	    
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.map_saved_control_point_context_menu, menu);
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
	        case R.id.delete:
	        	deletePoint();
	        	isSelected = true;
	        	break;
	        default:
	        	// Ids other than select and delete go to the default handling.
	        	isSelected = super.onContextItemSelected(item);
	        	break;
	    }
	    
	    return isSelected;
	}
	
	private void deletePoint() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.delete_sure))
				.setCancelable(false)
				.setPositiveButton(
						getResources().getString(R.string.YES),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// index is read when Yes is pressed, not when the menu was opened.
								deletePoint(controlPoints.get(index));
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.NO),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void deletePoint(ControlPoint controlPoint) {
		ControlPointDBHelper db = new ControlPointDBHelper(this).open();
		db.delete(controlPoint.getControlPointId());
		db.close();
		// Reloading from the database rebuilds every overlay, so the deleted marker disappears and
		// the view refits to the remaining points.
		populate();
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
        // Recreated after each pause, because stopMylocationOverlay disables the old overlay and
        // takes it off the map.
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
		
	private void cleanMap(){
		List<Overlay> listOfOverlays = mapView.getOverlays();
		listOfOverlays.clear();
	}
	
	private void configureMaxLatLong(int lat, int lon) {
		maxLat = Math.max(lat, maxLat);
		minLat = Math.min(lat, minLat);
		maxLon = Math.max(lon, maxLon);
		minLon = Math.min(lon, minLon);
	}
	private void cleanZoom() {
		minLat = Integer.MAX_VALUE;
		maxLat = Integer.MIN_VALUE;
		minLon = Integer.MAX_VALUE;
		maxLon = Integer.MIN_VALUE;
	}
	
	private void centerMap(){
		// Two markers at latitudes 10000000 and 12000000 give a latitude span of 2000000 centred
		// on 11000000; a single marker gives a span of 0 and is centred on.
		if (isValidZoomConfigurations()) {
			mapView.getController().zoomToSpan(Math.abs(maxLat - minLat),
					Math.abs(maxLon - minLon));
			mapView.getController().animateTo(
					new GeoPoint((maxLat + minLat) / 2, (maxLon + minLon) / 2));
		}
	}
	
	private boolean isValidZoomConfigurations() {
		// With no saved points every sentinel is still in place, so the map keeps its current
		// view.
		return minLat != Integer.MAX_VALUE && maxLat != Integer.MIN_VALUE
				&& minLon != Integer.MAX_VALUE && maxLon != Integer.MIN_VALUE;
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	private void populate() {
		ControlPointDBHelper db = new ControlPointDBHelper(this).open();
		// The read runs on the calling thread, which here is the UI thread.
		controlPoints = db.fetchAllParsed();
		db.close();
		
		addOverlaysOnMap();
	}
	
	private void addOverlaysOnMap() {
		cleanMap();
		cleanZoom();
		addControlPoints();
		// cleanMap also took off the location overlay of onResume: it goes back on top.
		if (myLocationOverlay != null) {
			mapView.getOverlays().add(myLocationOverlay);
		}
		mapView.invalidate();
		centerMap();
	}
	
	private void addControlPoints() {
		// Null or empty draws no marker and leaves the bounds at their sentinels.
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
		// Degrees to microdegrees; the int cast truncates toward zero, so 12.3456789 becomes
		// 12345678.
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
		// Markers are added in the order of controlPoints, so index is read as a position in that
		// list by the menu handlers.
		openContextMenu(mapView);
	}
}
