/*
 * Queries the bus-line server for control points, either those of one bus line or those around a
 * point, and maps the JSON answer to ControlPoint objects. Both query methods reset the params,
 * build the URL from the server kept in Session, and send a GET through RestClient.execute. The
 * caller then checks getResponseCode and calls getControlPointListFromResponse, which parses the
 * body that execute stored. The instance keeps only the last response, so the reader reflects the
 * most recent query.
 */
package br.com.velratia.usertools.cloud;

import android.content.Context;

import br.com.velratia.usertools.model.ControlPoint;
import br.com.velratia.usertools.util.Session;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlPointService extends RestClient {

	private final String GET_CONTROL_POINTS_BY_BUS_SERVICE = "ws/rest/mobile/getControlPointsByBusService";
	private final String GET_CONTROL_POINTS_BY_LOCATION = "ws/rest/mobile/getControlPointsByLocation";
	private final String CONTROL_POINT_ROOT_OBJECT = "controlPointDTO";

	public void getControlPointsByBusService(Long busServiceId, Context context) throws Exception {
		// Clearing first keeps the params of an earlier query on this instance out of the query
		// string.
		cleanParams();
		setUrl(addSlashIfNeeded(Session.getServer(context)) + GET_CONTROL_POINTS_BY_BUS_SERVICE);
		// busServiceId must not be null, since toString runs on it before any request is sent.
		addParam("busServiceId", busServiceId.toString());
		addParam("token", "no-token");
		execute(RequestMethod.GET);
	}

	/**
	 * Asks for the control points within radius meters of the given point.
	 */
	public void getControlPointsByLocation(double latitude, double longitude, int radius, Context context) throws Exception {
		cleanParams();
		setUrl(addSlashIfNeeded(Session.getServer(context)) + GET_CONTROL_POINTS_BY_LOCATION);
		addParam("latitude", String.valueOf(latitude));
		addParam("longitude", String.valueOf(longitude));
		addParam("radius", String.valueOf(radius));
		addParam("token", "no-token");
		execute(RequestMethod.GET);
	}

	/**
	 * Returns null when the response has no controlPointDTO root. Fields missing from an item keep
	 * the defaults of a new ControlPoint.
	 */
	public List<ControlPoint> getControlPointListFromResponse() throws JSONException, ParseException {
		JSONArray jsonArray = getJsonObjectArrayFromResponse(CONTROL_POINT_ROOT_OBJECT);
		if (jsonArray == null)
			return null;
		List<ControlPoint> list = new ArrayList<ControlPoint>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// The item is fetched once and reused for every field read below.
			JSONObject json = jsonArray.getJSONObject(i);
			ControlPoint controlPoint = new ControlPoint();

			if (json.has("controlPointId"))
				controlPoint.setControlPointId(json.getLong("controlPointId"));

			if (json.has("pointLocationId"))
				controlPoint.setPointLocationId(json.getLong("pointLocationId"));

			if (json.has("busServiceId"))
				controlPoint.setBusServiceId(json.getLong("busServiceId"));

			if (json.has("name"))
				controlPoint.setName(json.getString("name"));

			// Latitude and longitude are primitives, so a missing one stays 0.0, while a missing
			// patternFraction, a Double, stays null.
			if (json.has("latitude"))
				controlPoint.setLatitude(json.getDouble("latitude"));

			if (json.has("longitude"))
				controlPoint.setLongitude(json.getDouble("longitude"));

			if (json.has("patternFraction"))
				controlPoint.setPatternFraction(json.getDouble("patternFraction"));

			list.add(controlPoint);
		}
		return list;
	}

}
