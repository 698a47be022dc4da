/*
 * Shows a bus line, its control points and its route on a Google map, and lets the user select
 * points, look up the lines that pass a point, and save a line or a point to the local database.
 * Work starts from the intent extras in populate, from options menu items, or from taps on the
 * point overlays, which report an index and open a context menu whose meaning is set beforehand in
 * contextMenuType. Network lookups run in two AsyncTasks held in static fields, and finishTask
 * cancels both before a new one starts. Each redraw goes through addOverlaysOnMap, which rebuilds
 * every layer, widens a lat/lon bounding box according to the zoom preference, and then zooms and
 * centers on that box.
 */
package br.com.velratia.usertools.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.cloud.BusserviceService;
import br.com.velratia.usertools.cloud.ControlPointService;
import br.com.velratia.usertools.cloud.PointService;
import br.com.velratia.usertools.database.BusServiceDBHelper;
import br.com.velratia.usertools.database.ControlPointDBHelper;
import br.com.velratia.usertools.gps.M2MGps;
import br.com.velratia.usertools.gps.M2MGpsObserver;
import br.com.velratia.usertools.model.BusService;
import br.com.velratia.usertools.model.ControlPoint;
import br.com.velratia.usertools.model.Point;
import br.com.velratia.usertools.overlay.ControlPointOverlay;
import br.com.velratia.usertools.overlay.ControlPointOverlayCallback;
import br.com.velratia.usertools.overlay.PathOverlay;
import br.com.velratia.usertools.overlay.SearchPointOverlay;
import br.com.velratia.usertools.overlay.SelectedControlPointOverlay;
import br.com.velratia.usertools.overlay.SelectedControlPointOverlayCallback;
import br.com.velratia.usertools.util.AppHelper;
import br.com.velratia.usertools.util.ConstUtil;
import br.com.velratia.usertools.util.NotificationUtil;
import br.com.velratia.usertools.util.PreferencesUtil;
import br.com.velratia.usertools.util.Session;
import br.com.velratia.usertools.util.ZoomTypes;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONException;

/**
 * Registers itself as the GPS observer and as the callback for both point overlays, so location
 * fixes and marker taps both arrive in this activity.
 */
public class BusServiceMap extends MapActivity implements M2MGpsObserver, ControlPointOverlayCallback, SelectedControlPointOverlayCallback {

    private MapView mapView;
    private MyLocationOverlay myLocationOverlay;
    /**
     * Static, so these task fields are shared by every instance of the activity; finishTask
     * cancels and clears both, and each task clears its own field in onPostExecute.
     */
    private static SearchBusServiceComplementsTask lineComplementTask;
    private static SearchBusServiceTask searchLinesTasks;
    private TextView tittle;
    /**
     * Last fix from the GPS observer; while it is null, getZoomType never returns ACTUAL.
     */
    private Location location;
    /**
     * Unselected points of the current line. A point moves between this list and
     * selectedControlPoints when it is selected or unselected, so only one of the two overlays
     * draws it.
     */
    private List<ControlPoint> controlPoints;
    /**
     * Public and static, so it outlives a single activity instance; onCreate replaces it with an
     * empty list.
     */
    public static List<ControlPoint> selectedControlPoints;
    private List<Point> path;
    /**
     * Position reported by the last marker tap; it indexes controlPoints or selectedControlPoints,
     * depending on contextMenuType.
     */
    private int index;
    /**
     * Result of the last line search, read back when the user picks an item from the LINE menu.
     */
    private List<BusService> lines;
    private BusService busService;
    /**
     * cleanZoom sets these bounds to MAX/MIN sentinels and configureMaxLatLong widens them;
     * centerMap does nothing while any bound still holds its sentinel.
     */
    private int minLat; // latitude minima E6
    private int maxLat; // latitude máxima E6
    private int minLon; // longitude minima E6
    private int maxLon; // longitude máxima E6

    /**
     * Set just before openContextMenu, because onCreateContextMenu and onContextItemSelected both
     * receive the same map view and use this value to know which menu to build and how to read the
     * chosen item.
     */
    private ContextMenuType contextMenuType;

    private enum ContextMenuType {
        CONTROL_POINT, SELECTED_CONTROL_POINT, CONTROL_POINT_LIST, LINE
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bus_service_map);
        tittle = (TextView) findViewById(R.id.tittle_text);
        // The task fields are static and may still hold tasks from an earlier instance, so those
        // are cancelled before this instance starts.
        finishTask();
        initMap();
        // Every context menu in this activity is opened on the map view, so it is registered once
        // here.
        registerForContextMenu(mapView);
        // Runs before onResume calls populate, which may add a point from the intent to this list.
        selectedControlPoints = new ArrayList<ControlPoint>();
        showHelp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);
        mapView.setEnabled(true);
        mapView.setClickable(true);
        mapView.setLongClickable(true);
    }

    @Override
    protected void onPause() {
        removeSelfAsGpsObserver();
        finishTask();
        if (myLocationOverlay != null) {
            myLocationOverlay.disableCompass();
            myLocationOverlay.disableMyLocation();
        }
        super.onPause();
    }

    private void addSelfAsGpsObserver() {
        M2MGps.addGpsObserver(this, this);
    }

    private void removeSelfAsGpsObserver() {
        M2MGps.removeGpsObserver(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu with line actions is used only when busService is already set at the moment
        // Android builds the menu.
        if (linePresent()) {
            getMenuInflater().inflate(R.menu.map_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.map_menu_no_line, menu);
        }
        return true;
    }

    private boolean linePresent() {
        return busService != null;
    }

    @Override
    protected void onResume() {
        // onPause removes the observer and turns the location overlay off, so both start again here.
        addSelfAsGpsObserver();
        if (myLocationOverlay != null) {
            myLocationOverlay.enableCompass();
            myLocationOverlay.enableMyLocation();
        }
        // The intent extras are read again on every resume, so a line or point passed in the
        // intent is loaded again each time.
        populate();
        super.onResume();
    }

    /**
     * setIntent must come first, because populate reads the extras through getIntent().
     */
    public void onNewIntent(Intent intent) {
        setIntent(intent);
        NotificationUtil.removeNotification(this);
        populate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case R.id.configuration:
            openConfiguration();
            break;
        case R.id.save:
            saveLine();
            break;
        case R.id.point_select:
            showPointMenuToSelect();
            break;
        case R.id.twitter:
            openTwitter();
            break;
        case R.id.survey:
            openSurvey();
            break;
        default:
            // Items not handled here go to the superclass, and its answer is returned.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void openTwitter() {
        Intent intent = new Intent(this, AuthActivity.class);
        startActivity(intent);
    }

    private void openSurvey() {
        Intent intent = new Intent(this, SurveyList.class);
        startActivity(intent);
    }

    private void saveControlPoint(ControlPoint obj) {
        // Each save opens its own helper, writes the point and closes it; presentError is also
        // used to show the success message.
        ControlPointDBHelper objtDB = new ControlPointDBHelper(this).open();
        objtDB.create(obj);
        objtDB.close();
        AppHelper.getInstance().presentError(this, getResources().getString(R.string.SAVE_DONE),
                getResources().getString(R.string.SAVE_POINT_DONE_MESSAGE));
    }

    private void saveLine() {
        if (busService == null) {
            AppHelper.getInstance().presentError(this, getResources().getString(R.string.SAVE_ERROR),
                    getResources().getString(R.string.NO_SELECTED_LINE_MESSAGE));
        } else {
            // Only the line itself is stored here, not its fetched points or path.
            BusServiceDBHelper objtDB = new BusServiceDBHelper(this).open();
            objtDB.create(busService);
            objtDB.close();
            AppHelper.getInstance().presentError(this, getResources().getString(R.string.SAVE_DONE),
                    getResources().getString(R.string.SAVE_LINE_DONE_MESSAGE));
        }
    }

    private void openConfiguration() {
        Intent intent = new Intent(this, PreferencesActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        // Each branch must match the one in onContextItemSelected with the same contextMenuType.
        if (contextMenuType == ContextMenuType.CONTROL_POINT_LIST) {
            createSelectPointsContextMenu(menu, v, menuInfo);
        } else if (contextMenuType == ContextMenuType.CONTROL_POINT) {
            getMenuInflater().inflate(R.menu.control_point_context_menu, menu);
            // index was set by controlPointIndexSelected just before this menu opened.
            menu.setHeaderTitle(controlPoints.get(index).getName());
        } else if (contextMenuType == ContextMenuType.SELECTED_CONTROL_POINT) {
            getMenuInflater().inflate(R.menu.selected_control_point_context_menu, menu);
            menu.setHeaderTitle(selectedControlPoints.get(index).getName());
        } else if (contextMenuType == ContextMenuType.LINE) {
            createSelectLineContextMenu(menu, v, menuInfo);
        }
    }

    private void createSelectLineContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        // With no lines, the menu gets neither a header nor items.
        if (lines != null && lines.size() > 0) {
            super.onCreateContextMenu(menu, v, menuInfo);
            menu.setHeaderTitle(getString(R.string.lines));
            for (BusService line : lines) {
                // The item id is the line id narrowed to int; lineSelected(MenuItem) compares it
                // with each line to find the one that was picked.
                menu.add(Menu.NONE, line.getBusServiceId().intValue(), Menu.NONE, line.getName());
            }
        }
    }

    private void createSelectPointsContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        if (controlPoints != null && controlPoints.size() > 0) {
            super.onCreateContextMenu(menu, v, menuInfo);
            menu.setHeaderTitle(getString(R.string.menu_point_select_label));
            for (ControlPoint controlPoint : controlPoints) {
                // As with lines, the item id is the point id, which controlPointSelected matches
                // back to the point.
                menu.add(Menu.NONE, controlPoint.getControlPointId().intValue(), Menu.NONE, controlPoint.getName());
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if (contextMenuType == ContextMenuType.CONTROL_POINT_LIST) {
            controlPointSelected(item);
        } else if (contextMenuType == ContextMenuType.CONTROL_POINT) {
            openOptionsForControlPoint(item);
        } else if (contextMenuType == ContextMenuType.SELECTED_CONTROL_POINT) {
            openOptionForSelectedControlPoint(item);
        } else if (contextMenuType == ContextMenuType.LINE) {
            lineSelected(item);
        }

        // Always reports the item as handled, whichever menu type was open.
        return true;
    }

    private void lineSelected(MenuItem item) {
        // Linear search by id; if nothing matches, no line is selected and nothing changes.
        for (BusService line : lines) {
            if (item.getItemId() == line.getBusServiceId()) {
                lineSelected(line);
                break;
            }
        }
    }

    private void lineSelected(BusService line) {
        // The title changes at once, but the map is redrawn only when the fetch task finishes.
        // finishTask runs before the new task is stored, so only one lookup runs at a time.
        busService = line;
        tittle.setText(busService.getName());
        finishTask();
        lineComplementTask = new SearchBusServiceComplementsTask(this);
        lineComplementTask.execute();
    }

    private void openOptionForSelectedControlPoint(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.line:
            // index refers to selectedControlPoints here, as set by selectedControlPointIndex.
            showLinesForControlPoint(selectedControlPoints.get(index));
            break;
        case R.id.save:
            saveControlPoint(selectedControlPoints.get(index));
            break;
        case R.id.unselect:
            unselectControlPoint(selectedControlPoints.get(index));
            break;
        default:
            break;
        }

    }

    private void unselectControlPoint(ControlPoint controlPoint) {
        // Moves the point back into the unselected list and redraws, so it is again drawn with the
        // plain marker.
        selectedControlPoints.remove(controlPoint);
        if (controlPoints == null) {
            controlPoints = new ArrayList<ControlPoint>();
        }
        controlPoints.add(controlPoint);
        addOverlaysOnMap();
    }

    private void openOptionsForControlPoint(MenuItem item) {
        // Guards the index against a list that changed after the marker was tapped.
        if (controlPoints != null && controlPoints.size() > index) {
            switch (item.getItemId()) {
            case R.id.save:
                saveControlPoint(controlPoints.get(index));
                break;
            case R.id.line:
                showLinesForControlPoint(controlPoints.get(index));
                break;
            case R.id.select:
                setSelectedControlPoint(controlPoints.get(index));
            default:
                break;
            }
        }
    }

    private void showLinesForControlPoint(ControlPoint controlPoint) {
        finishTask();
        searchLinesTasks = new SearchBusServiceTask(this);
        // The point's coordinates are sent to the line search; the task then shows any lines it
        // finds as a LINE context menu.
        searchLinesTasks.execute(Double.valueOf(controlPoint.getLatitude()), Double.valueOf(controlPoint.getLongitude()));
    }

    private void controlPointSelected(MenuItem item) {
        // Reached from the CONTROL_POINT_LIST menu; the item id is matched back to a point by its
        // id.
        for (ControlPoint controlPoint : controlPoints) {
            if (item.getItemId() == controlPoint.getControlPointId()) {
                setSelectedControlPoint(controlPoint);
                break;
            }
        }
    }

    private void showPointMenuToSelect() {
        // The menu type must be set before openContextMenu, which calls onCreateContextMenu right
        // away.
        contextMenuType = ContextMenuType.CONTROL_POINT_LIST;
        openContextMenu(mapView);
    }

    private void initMyLocationListener() {
        // The overlay is created only once and kept across redraws, but cleanMap empties the
        // overlay list, so it is added back on every redraw. Being added last, it sits above the
        // other layers.
        if (myLocationOverlay == null) {
            myLocationOverlay = new MyLocationOverlay(this, mapView);
            myLocationOverlay.enableCompass();
            myLocationOverlay.enableMyLocation();
        }
        mapView.getOverlays().add(myLocationOverlay);
    }

    private void finishTask() {
        // A cancelled task never reaches onPostExecute, so its progress dialog is dismissed here.
        if (lineComplementTask != null) {
            lineComplementTask.mDialog.dismiss();
            lineComplementTask.cancel(true);
            lineComplementTask = null;
        }
        if (searchLinesTasks != null) {
            searchLinesTasks.mDialog.dismiss();
            searchLinesTasks.cancel(true);
            searchLinesTasks = null;
        }
    }

    private void populate() {
        finishTask();
        // A bus service in the extras takes precedence; the control point extra is read only when
        // there is no bus service.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            BusService busServiceEx = (BusService) b.getSerializable(ConstUtil.BUS_SERVICE);
            if (busServiceEx != null) {
                lineSelected(busServiceEx);
            } else {
                ControlPoint controlPoint = (ControlPoint) b.getSerializable(ConstUtil.CONTROL_POINT);
                if (controlPoint != null) {
                    setSelectedControlPoint(controlPoint);
                }
            }
        }
    }

    @Override
    protected boolean isRouteDisplayed() {
        // Required by MapActivity; no route is displayed, so it returns false.
        return false;
    }

    /**
     * The order matters: the box is reset before any layer widens it, centerMap runs last so it
     * sees every point, and layers added later are drawn over earlier ones.
     */
    private void addOverlaysOnMap() {
        cleanMap();
        cleanZoom();
        addSearchOverlay();
        addPath();
        addControlPoints();
        addSelectedControlPoints();
        initMyLocationListener();
        mapView.invalidate();
        centerMap();
    }

    private void addSearchOverlay() {
        GeoPoint search = PreferencesUtil.getSearchPoint(this);
        if (search != null) {
            // The search point widens the box only under zoom types SEARCH or ALL, but it is drawn
            // whenever the show preference is on.
            if (getZoomType() == ZoomTypes.SEARCH || getZoomType() == ZoomTypes.ALL) {
                configureMaxLatLong(search.getLatitudeE6(), search.getLongitudeE6());
            }
            if (PreferencesUtil.getShowSearchPoint(this)) {
                SearchPointOverlay searchLocationOverlay = new SearchPointOverlay(getResources().getDrawable(R.drawable.bt_position_red));

                OverlayItem overlayitem = new OverlayItem(search, getResources().getString(R.string.location_title), "");

                searchLocationOverlay.addOverlay(overlayitem);
                mapView.getOverlays().add(searchLocationOverlay);
            }
        }
    }

    private void centerMap() {
        if (isValidZoomConfigurations()) {
            // For example, latitudes -23,600,000 and -23,500,000 give a span of 100,000 and a
            // center of -23,550,000; with a single point the span is 0 and the map just centers on
            // it.
            mapView.getController().zoomToSpan(Math.abs(maxLat - minLat), Math.abs(maxLon - minLon));
            mapView.getController().animateTo(new GeoPoint((maxLat + minLat) / 2, (maxLon + minLon) / 2));
        }
    }

    private boolean isValidZoomConfigurations() {
        // Holds once configureMaxLatLong has run for at least one point, because that call sets
        // all four bounds together.
        return minLat != Integer.MAX_VALUE && maxLat != Integer.MIN_VALUE && minLon != Integer.MAX_VALUE && maxLon != Integer.MIN_VALUE;
    }

    private void cleanZoom() {
        minLat = Integer.MAX_VALUE; // latitude mínima E6
        maxLat = Integer.MIN_VALUE; // latitude máxima E6
        minLon = Integer.MAX_VALUE; // longitude mínima E6
        maxLon = Integer.MIN_VALUE; // longitude máxima E6
    }

    private void cleanMap() {
        List<Overlay> listOfOverlays = mapView.getOverlays();
        listOfOverlays.clear();
    }

    private void configureMaxLatLong(int latE6, int lonE6) {
        // Starting from the sentinels, point (10, 20) sets all four bounds to itself; a second
        // point (5, 30) then gives latitude 5..10 and longitude 20..30.
        maxLat = Math.max(latE6, maxLat);
        minLat = Math.min(latE6, minLat);
        maxLon = Math.max(lonE6, maxLon);
        minLon = Math.min(lonE6, minLon);
    }

    private void addPath() {
        if (path != null) {
            List<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
            for (Point point : path) {
                // Degrees are scaled to the microdegrees that GeoPoint takes and cut to int; 10.25
                // becomes 10,250,000.
                double geoLatitude = point.getLatitude() * 1E6;
                double geoLongitude = point.getLongitude() * 1E6;
                geoPoints.add(new GeoPoint((int) geoLatitude, (int) geoLongitude));
            }
            List<Overlay> listOfOverlays = mapView.getOverlays();
            PathOverlay polyPath = new PathOverlay(geoPoints, mapView.getProjection());
            // Path points never widen the bounding box, so the zoom fits the points, not the
            // route.
            listOfOverlays.add(polyPath);
        }
    }

    private void addControlPoints() {
        // When hiding is on and something is selected, no point is added and this overlay stays
        // off the map.
        if (controlPoints != null && controlPoints.size() >= 1) {
            ControlPointOverlay mapOverlay = new ControlPointOverlay(getResources().getDrawable(R.drawable.point), this);
            boolean addOverlay = false;
            for (ControlPoint controlPoint : controlPoints) {
                // The same answer comes back for every point, so either all points are added or
                // none.
                if (!hideNotSelectedPoints()) {
                    addControlPointToOverlay(controlPoint, mapOverlay);
                    addOverlay = true;
                }
            }
            if (addOverlay) {
                mapView.getOverlays().add(mapOverlay);
            }
        }
    }

    private void addSelectedControlPoints() {
        if (selectedControlPoints != null && selectedControlPoints.size() >= 1) {
            // Selected points always get their own overlay with a different marker, whatever the
            // hide preference says.
            SelectedControlPointOverlay selectedMapOverlay = new SelectedControlPointOverlay(getResources().getDrawable(R.drawable.point_selected),
                    this);
            boolean addSelectedOverlay = false;
            for (ControlPoint controlPoint : selectedControlPoints) {
                addControlPointToOverlay(controlPoint, selectedMapOverlay);
                addSelectedOverlay = true;
            }
            if (addSelectedOverlay) {
                mapView.getOverlays().add(selectedMapOverlay);
            }
        }
    }

    private boolean hideNotSelectedPoints() {
        // Unselected points are hidden only when the preference is on and the selection is not
        // empty; with an empty selection, every point stays visible.
        return PreferencesUtil.getHidePoints(this) && selectedControlPoints != null && selectedControlPoints.size() > 0;
    }

    private boolean controlPointIsSelected(ControlPoint controlPoint) {
        if (selectedControlPoints != null) {
            for (ControlPoint selectedControlPoint : selectedControlPoints) {
                // Matches by location id, not by object, so a point fetched again from the service
                // still matches its selected copy.
                if (selectedControlPoint.getPointLocationId().equals(controlPoint.getPointLocationId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addControlPointToOverlay(ControlPoint controlPoint, ControlPointOverlay mapOverlay) {
        double geoLatitude = controlPoint.getLatitude() * 1E6;
        double geoLongitude = controlPoint.getLongitude() * 1E6;

        GeoPoint geoPoint = new GeoPoint((int) geoLatitude, (int) geoLongitude);

        // Only points with a pattern fraction widen the box, and only under zoom type ALL.
        if (controlPoint.getPatternFraction() != null && this.getZoomType() == ZoomTypes.ALL) {
            configureMaxLatLong((int) geoLatitude, (int) geoLongitude);
        }

        OverlayItem overlayitem = new OverlayItem(geoPoint, controlPoint.getName(), "");
        mapOverlay.addOverlay(overlayitem);
    }

    private void addControlPointToOverlay(ControlPoint controlPoint, SelectedControlPointOverlay mapOverlay) {
        double geoLatitude = controlPoint.getLatitude() * 1E6;
        double geoLongitude = controlPoint.getLongitude() * 1E6;
        GeoPoint geoPoint = new GeoPoint((int) geoLatitude, (int) geoLongitude);
        // Selected points also widen the box under SELECTED, so that zoom fits just the selection.
        if (controlPoint.getPatternFraction() != null && (this.getZoomType() == ZoomTypes.ALL || this.getZoomType() == ZoomTypes.SELECTED)) {
            configureMaxLatLong((int) geoLatitude, (int) geoLongitude);
        }
        OverlayItem overlayitem = new OverlayItem(geoPoint, controlPoint.getName(), "");
        mapOverlay.addOverlay(overlayitem);
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        if (location != null) {
            this.location = location;
            addLastLocationToZoomControl();
        }
    }

    private void addLastLocationToZoomControl() {
        // Under ACTUAL zoom the box is reset to this single fix each time, so the map follows the
        // device.
        if (this.getZoomType() == ZoomTypes.ACTUAL) {
            double geoLatitude = location.getLatitude() * 1E6;
            double geoLongitude = location.getLongitude() * 1E6;
            cleanZoom();
            configureMaxLatLong((int) geoLatitude, (int) geoLongitude);
            centerMap();
        }
    }

    @Override
    public synchronized void onStatusChanged(int status) {

    }

    public void controlPointIndexSelected(int index) {
        // index refers to controlPoints for the CONTROL_POINT menu this opens.
        this.index = index;
        contextMenuType = ContextMenuType.CONTROL_POINT;
        openContextMenu(mapView);
    }

    private void setSelectedControlPoint(ControlPoint controlPoint) {
        // Does nothing if a point with the same location id is already selected; otherwise it
        // moves the point from controlPoints to the selection and redraws.
        if (!controlPointIsSelected(controlPoint)) {
            if (controlPoints != null) {
                controlPoints.remove(controlPoint);
            }
            if (selectedControlPoints == null) {
                selectedControlPoints = new ArrayList<ControlPoint>();
            }
            selectedControlPoints.add(controlPoint);
            addOverlaysOnMap();
        }
    }

    private ZoomTypes getZoomType() {
        // Falls back one step at a time. ACTUAL needs a fix, SELECTED needs a non-empty selection,
        // SEARCH needs nothing more, and every other case becomes ALL. For example, preference
        // SELECTED with nothing selected gives ALL.
        return (PreferencesUtil.getZoomType(this) == ZoomTypes.ACTUAL && location != null) ? ZoomTypes.ACTUAL : (PreferencesUtil.getZoomType(this) == ZoomTypes.SELECTED && selectedControlPoints != null &&
                selectedControlPoints.size() > 0) ? ZoomTypes.SELECTED : (PreferencesUtil.getZoomType(this) == ZoomTypes.SEARCH) ? ZoomTypes.SEARCH : ZoomTypes.ALL;
    }
    
    public void selectedControlPointIndex(int index) {
        // index refers to selectedControlPoints for the SELECTED_CONTROL_POINT menu this opens.
        this.index = index;
        contextMenuType = ContextMenuType.SELECTED_CONTROL_POINT;
        openContextMenu(mapView);
    } 

    /**
     * Fetches the points and then the path of busService in the background. An error in one part
     * does not stop the other, and each error is kept apart and shown after both parts have run.
     */
    private class SearchBusServiceComplementsTask extends AsyncTask<String, Void, Boolean> {
        Context context;
        ProgressDialog mDialog;
        String controlPointErroMessage = null;
        String pathErroMessage = null;
        // Filled off the UI thread and handed to the activity in onPostExecute, which a cancelled
        // task never reaches, so an older line can not overwrite the points and path of a newer one.
        List<ControlPoint> lineControlPoints = controlPoints;
        List<Point> linePath = path;

        SearchBusServiceComplementsTask(Context context) {
            this.context = context;
            // The dialog is shown when the task is built on the UI thread, before execute is
            // called.
            mDialog = ProgressDialog.show(context, "", getString(R.string.SEARCH_MESSAGE), true, false);
            mDialog.setCancelable(true);
        }

        @Override
        protected void onPreExecute() {
            setProgressBarIndeterminate(true);
        }

        @Override
        public Boolean doInBackground(String... params) {
            search();
            // The result is not used; onPostExecute reads the fields instead.
            return true;
        }

        private void search() {
            getControlPoints();
            getPath();
        }

        private void getControlPoints() {
            ControlPointService controlPointservice = new ControlPointService();
            try {
                // busService is read on the background thread; it is the line that lineSelected
                // set just before this task was created.
                controlPointservice.getControlPointsByBusService(busService.getBusServiceId(), context);
            } catch (Exception e) {
                // Falls back to toString when the exception has no message, so the error dialog
                // always has some text.
                controlPointErroMessage = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
                return;
            }
            // On a non-200 reply, lineControlPoints keeps the list that was current when the task
            // was built.
            if (controlPointservice.getResponseCode() != HttpStatus.SC_OK) {
                controlPointErroMessage = controlPointservice.getExceptionConstForMessage();
            } else {
                try {
                    lineControlPoints = controlPointservice.getControlPointListFromResponse();
                    if(lineControlPoints != null){
                        List<ControlPoint> points = new ArrayList<ControlPoint>();
                        for (ControlPoint point : lineControlPoints) {
                            // Points already selected are left out, so they are not drawn twice.
                            if(!controlPointIsSelected(point)){
                                points.add(point);
                            }
                        }
                        lineControlPoints = points;
                    }
                } catch (JSONException e) {
                    controlPointErroMessage = e.getLocalizedMessage();
                } catch (ParseException e) {
                    controlPointErroMessage = e.getLocalizedMessage();
                }
            }
        }

        private void getPath() {
            PointService pointService = new PointService();
            try {
                pointService.getPathByBusService(busService.getBusServiceId(), context);
            } catch (Exception e) {
                pathErroMessage = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
                return;
            }

            // Just as with the points, a failed reply leaves linePath at its value from when the
            // task was built.
            if (pointService.getResponseCode() != HttpStatus.SC_OK) {
                pathErroMessage = pointService.getExceptionConstForMessage();
            } else {
                try {
                    linePath = pointService.getPathFromResponse();
                } catch (JSONException e) {
                    pathErroMessage = e.getLocalizedMessage();
                } catch (ParseException e) {
                    pathErroMessage = e.getLocalizedMessage();
                }
            }
        }

        public void onPostExecute(Boolean result) {
            // Runs on the UI thread. The results are copied even after an error, in which case
            // they are the values from when the task was built; each error is then shown, and the
            // map is redrawn.
            lineComplementTask = null;
            controlPoints = lineControlPoints;
            path = linePath;
            setProgressBarIndeterminate(false);
            if (mDialog != null) {
                mDialog.dismiss();
            }

            if (controlPointErroMessage != null) {
                AppHelper.getInstance().presentError(context, getResources().getString(R.string.ERROR_CONNECTION), controlPointErroMessage);
            }

            if (pathErroMessage != null) {
                AppHelper.getInstance().presentError(context, getResources().getString(R.string.ERROR_CONNECTION), pathErroMessage);
            }

            addOverlaysOnMap();
        }

    }

    /**
     * Finds the lines that pass a coordinate and offers them in a LINE context menu.
     */
    private class SearchBusServiceTask extends AsyncTask<Double, Void, List<BusService>> {
        Double latitude;
        Double longitude;
        String erroMessage = null;
        Context context;
        ProgressDialog mDialog;

        SearchBusServiceTask(Context context) {
            this.context = context;
            mDialog = ProgressDialog.show(context, "", getString(R.string.SEARCH_MESSAGE), true, false);
            mDialog.setCancelable(true);
        }

        @Override
        protected void onPreExecute() {
            setProgressBarIndeterminate(true);
        }

        @Override
        public List<BusService> doInBackground(Double... params) {
            // Expects exactly two values, latitude then longitude, in the order
            // showLinesForControlPoint passes them.
            latitude = params[0];
            longitude = params[1];
            return search();
        }

        List<BusService> search() {
            List<BusService> list = null;
            BusserviceService service = new BusserviceService();
            try {
                service.getBusServicesByLocation(latitude, longitude, context);
            } catch (Exception e) {
                erroMessage = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
                // Returns null when the call throws, which onPostExecute takes to mean failure.
                return list;
            }
            if (service.getResponseCode() != HttpStatus.SC_OK) {
                erroMessage = service.getExceptionConstForMessage();
            } else {
                try {
                    list = service.getBusServiceListFromResponse();
                } catch (JSONException e) {
                    erroMessage = e.getLocalizedMessage();
                }
            }
            return list;
        }

        public void onPostExecute(List<BusService> busServicesResult) {
            searchLinesTasks = null;
            setProgressBarIndeterminate(false);
            mDialog.dismiss();

            // A null list means failure and shows erroMessage if there is one; an empty list means
            // no line passes the point; a non-empty list is stored and offered as a menu.
            if (busServicesResult != null) {
                if (busServicesResult.size() > 0) {
                    lines = busServicesResult;
                    contextMenuType = ContextMenuType.LINE;
                    openContextMenu(mapView);
                } else {
                    AppHelper.getInstance().presentError(context, getResources().getString(R.string.NOT_FOUND_TITLE), getResources().getString(R.string.NOT_FOUND_MESSAGE));
                }
            } else if (erroMessage != null) {
                AppHelper.getInstance().presentError(context, getResources().getString(R.string.ERROR_CONNECTION), erroMessage);
            }
        }
    }

    private void showHelp() {
        // Only the button sets the session flag, so if the dialog is closed any other way, the
        // help appears again the next time the activity is created.
        if (!Session.getBusServiceHelp(this)) {
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.HELP).setMessage(R.string.bus_service_help)
                    .setPositiveButton(R.string.not_show_again, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Session.setBusServiceHelp(true, BusServiceMap.this);
                        }
                    }).show();
        }
    }
}
