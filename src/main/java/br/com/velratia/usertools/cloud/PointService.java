/*
 * Requests the route points of one bus service from the server's REST endpoint and turns the JSON
 * reply into Point objects. getPathByBusService must run first; getPathFromResponse then reads the
 * response stored by the RestClient base.
 */
package br.com.velratia.usertools.cloud;

import android.content.Context;

import br.com.velratia.usertools.model.Point;
import br.com.velratia.usertools.util.Session;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PointService extends RestClient {

	private final String GET_PATH_BY_BUS_SERVICE = "ws/rest/mobile/getPathByBusService";
	private final String POINT_ROOT_OBJECT = "pointDTO";

	public void getPathByBusService(Long busServiceId, Context context) throws Exception {
		// Clears the parameters of an earlier call, since the same instance may be reused for
		// another request.
		cleanParams();
		setUrl(addSlashIfNeeded(Session.getServer(context)) + GET_PATH_BY_BUS_SERVICE);
		addParam("busServiceId", busServiceId.toString());
		// Every request sends the same fixed token value.
		addParam("token", "no-token");
		execute(RequestMethod.GET);
	}

	public List<Point> getPathFromResponse() throws JSONException, ParseException {
		JSONArray jsonArray = getJsonObjectArrayFromResponse(POINT_ROOT_OBJECT);
		// A null return means the response held no array under the root key, which callers can
		// tell apart from an empty list.
		if (jsonArray == null)
			return null;
		List<Point> list = new ArrayList<Point>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Point point = new Point();

			// Each field is set only when its key is present, so a missing key leaves the Point's
			// default value instead of throwing.
			if (jsonArray.getJSONObject(i).has("way"))
				point.setWay(jsonArray.getJSONObject(i).getInt("way"));

			if (jsonArray.getJSONObject(i).has("latitude"))
				point.setLatitude(jsonArray.getJSONObject(i).getDouble("latitude"));

			if (jsonArray.getJSONObject(i).has("longitude"))
				point.setLongitude(jsonArray.getJSONObject(i).getDouble("longitude"));

			list.add(point);
		}
		return list;
	}

}
