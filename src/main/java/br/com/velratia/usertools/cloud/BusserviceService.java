/*
 * Fetches from the bus-line server the lines that pass near a point and turns the JSON answer into
 * BusService objects. The caller runs getBusServicesByLocation, checks getResponseCode, then calls
 * getBusServiceListFromResponse, which parses the body that execute kept in RestClient.
 */
package br.com.velratia.usertools.cloud;

import android.content.Context;

import br.com.velratia.usertools.model.BusService;
import br.com.velratia.usertools.util.Session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BusserviceService extends RestClient {

	private final String GET_BUS_SERVICES_BY_LOCATION = "ws/rest/mobile/getBusServicesByLocation";
	private final String BUS_SERVICE_ROOT_OBJECT = "busServiceDTO";

	/**
	 * Asks for the bus services that pass near the given point.
	 */
	public void getBusServicesByLocation(double latitude, double longitude, Context context) throws Exception {
		// Params build up in RestClient across calls, so they are cleared first; otherwise a
		// reused service would send the previous query's params again.
		cleanParams();
		setUrl(addSlashIfNeeded(Session.getServer(context)) + GET_BUS_SERVICES_BY_LOCATION);
		addParam("latitude", String.valueOf(latitude));
		addParam("longitude", String.valueOf(longitude));
		addParam("token", "no-token");
		execute(RequestMethod.GET);
	}

	/**
	 * Returns null when the response has no busServiceDTO root.
	 */
	public List<BusService> getBusServiceListFromResponse() throws JSONException {
		JSONArray jsonArray = getJsonObjectArrayFromResponse(BUS_SERVICE_ROOT_OBJECT);
		if (jsonArray == null)
			return null;
		List<BusService> list = new ArrayList<BusService>();
		for (int i = 0; i < jsonArray.length(); i++) {
			BusService busService = new BusService();

			// Each key is read only when present, so a missing one leaves that field null instead
			// of throwing.
			if (jsonArray.getJSONObject(i).has("busServiceId"))
				busService.setBusServiceId(jsonArray.getJSONObject(i).getLong("busServiceId"));

			if (jsonArray.getJSONObject(i).has("name"))
				busService.setName(jsonArray.getJSONObject(i).getString("name"));

			list.add(busService);
		}
		return list;
	}

}
