package br.com.velratia.usertools.cloud;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the services of the bus-line server. A service sets the url and the params, calls
 * execute, then reads the status and the JSON body of the answer.
 */
public class RestClient {

	public enum RequestMethod {
		GET
	}

	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	private String url;
	private int responseCode;
	private String message;
	private String response;

	public void cleanParams() {
		params.clear();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String addSlashIfNeeded(String server) {
		return server.endsWith("/") ? server : server + "/";
	}

	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	/**
	 * Sends the request and keeps the status code, its message and the body. GET is the only
	 * method: the params go in the query string.
	 */
	public void execute(RequestMethod method) throws Exception {
		HttpGet request = new HttpGet(url + "?" + URLEncodedUtils.format(params, "UTF-8"));
		HttpResponse httpResponse = new DefaultHttpClient().execute(request);
		responseCode = httpResponse.getStatusLine().getStatusCode();
		message = httpResponse.getStatusLine().getReasonPhrase();
		response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
	}

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * The text shown for an answer that is not 200: its status code and message.
	 */
	public String getExceptionConstForMessage() {
		return responseCode + " " + message;
	}

	/**
	 * The array under root in the JSON body, or null when the body has no such root.
	 */
	public JSONArray getJsonObjectArrayFromResponse(String root) throws JSONException {
		JSONObject json = new JSONObject(response);
		return json.has(root) ? json.getJSONArray(root) : null;
	}
}
