/*
 * Fetches the survey list and sends a survey answer through the server's REST endpoints, using the
 * request state kept by the RestClient base. Callers run getSurveyList, check the response code,
 * then call getSurveysFromResponse, as SurveyList's task does.
 */
package br.com.velratia.usertools.cloud;

import android.content.Context;

import br.com.velratia.usertools.model.Survey;
import br.com.velratia.usertools.model.SurveyAnswer;
import br.com.velratia.usertools.util.Session;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SurveyService extends RestClient {

	private final String GET_SURVEYS = "ws/rest/mobile/getSurveyList";
	private final String ANSWER_SURVEY = "ws/rest/mobile/answerSurvey";
	private final String ROOT_OBJECT = "surveyDTO";

	public void getSurveyList(Context context) throws Exception {
		cleanParams();
		setUrl(addSlashIfNeeded(Session.getServer(context)) + GET_SURVEYS);
		addParam("token", "no-token");
		execute(RequestMethod.GET);
	}

	public void answerSurvey(Context context, SurveyAnswer surveyAnswer) throws Exception {
		cleanParams();
		setUrl(addSlashIfNeeded(Session.getServer(context)) + ANSWER_SURVEY);
		// Only the answer's id goes to the server, as a string query parameter on a GET request.
		addParam("surveyAnswerId", surveyAnswer.getId()+"");
		addParam("token", "no-token");
		execute(RequestMethod.GET);
	}

	public List<Survey> getSurveysFromResponse() throws JSONException {
		// Returns null when the root array is absent, and an empty list when the array is present
		// but empty.
		JSONArray jsonArray = getJsonObjectArrayFromResponse(ROOT_OBJECT);
		if (jsonArray == null)
			return null;
		List<Survey> list = new ArrayList<Survey>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Gson gson = new Gson();
			String json = jsonArray.getJSONObject(i).toString();

			// Gson maps each element's JSON fields onto Survey by field name; a new Gson instance
			// is created for every element.
			Survey survey = gson.fromJson(json, Survey.class);
			list.add(survey);
		}
		return list;
	}

}
