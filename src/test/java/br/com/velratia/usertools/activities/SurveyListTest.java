/*
 * Checks surveys against the local line server stub. It covers the survey list opened from a line
 * map's menu, answering a survey, and the alerts for an unknown answer, a stopped server and a
 * line set with no surveys. The server counts votes per answer id, so a vote is checked on the
 * server side as well as through the screen's result code and finishing.
 */
package br.com.velratia.usertools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.R;
import br.com.velratia.usertools.model.Survey;
import br.com.velratia.usertools.stubs.BusLineServer;
import br.com.velratia.usertools.util.ConstUtil;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SurveyListTest extends AppTest {

	@Test
	public void listsTheSurveysAndSendsTheTappedAnswer() {
		shadowOf(openLine(201, "101 - Centro / Mercado")).clickMenuItem(R.id.survey);
		SurveyList list = next(SurveyList.class);
		assertEquals(2, list.getListView().getCount());

		shadowOf(list.getListView()).performItemClick(0);
		SurveyAnswerActivity answer = next(SurveyAnswerActivity.class);
		assertEquals("Como você avalia a linha 101?", ((TextView) answer.findViewById(R.id.questionTitle)).getText().toString());
		assertEquals(3, ((LinearLayout) answer.findViewById(R.id.answersContainer)).getChildCount());
		click(answer, "Regular");
		// Regular is the answer with id 9002; its neighbour 9001 must stay at zero, so only the
		// tapped answer is sent.
		assertEquals(1, server.getVotes(9002));
		assertEquals(0, server.getVotes(9001));
		assertEquals(ConstUtil.SURVEY_ANSWER_OK, shadowOf(answer).getResultCode());
		assertTrue(answer.isFinishing());
	}

	@Test
	public void theSearchGoesOnWhilePausedAndEndsWithTheScreen() {
		assertEquals(2, searchAcrossPauseAndClose(SurveyList.class).getListView().getCount());
	}

	@Test
	public void anUnknownAnswerOrAStoppedServerAlertsAndKeepsTheScreen() {
		// A survey built locally with ids the server doesn't know, so sending its answer gets a
		// 404 whose status line becomes the alert message.
		Survey survey = new Gson().fromJson("{id: 1, title: 'Velha', answers: [{id: 1, answer: 'Sim'}]}", Survey.class);
		SurveyAnswerActivity answer = Robolectric.buildActivity(SurveyAnswerActivity.class,
				new Intent(app, SurveyAnswerActivity.class).putExtra(ConstUtil.SURVEY_KEY, survey)).setup().get();
		click(answer, "Sim");
		assertEquals("404 Not Found", alertMessage());

		// With the server stopped, the same click cannot connect. It gets a connection-error
		// alert, and the screen stays open.
		server.stop();
		click(answer, "Sim");
		assertEquals(app.getString(R.string.ERROR_CONNECTION), alertTitle());
		assertFalse(answer.isFinishing());
		start(SurveyList.class);
		assertEquals(app.getString(R.string.ERROR_CONNECTION), alertTitle());
	}

	@Test
	public void noSurveyAlertsNotFound() throws Exception {
		File data = File.createTempFile("nosurvey", ".json");
		Files.write(data.toPath(), "{nearMeters: 300, lines: []}".getBytes());
		server.stop();
		// A fresh stub serves a data file with an empty line list, so no line has a survey to
		// list.
		server = new BusLineServer(0, data.getPath());
		useServer(server.getUrl());

		start(SurveyList.class);
		assertEquals(app.getString(R.string.NOT_FOUND_TITLE), alertTitle());
	}
}
