package br.com.velratia.usertools.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.cloud.SurveyService;
import br.com.velratia.usertools.model.Survey;
import br.com.velratia.usertools.model.SurveyAnswer;
import br.com.velratia.usertools.util.AppHelper;
import br.com.velratia.usertools.util.ConstUtil;
import br.com.velratia.usertools.view.adapter.SurveyButton;

import org.apache.http.HttpStatus;

/**
 * Shows the survey passed under ConstUtil.SURVEY_KEY with one button per answer. A tap sends that
 * answer; once the server takes it, the screen ends with ConstUtil.SURVEY_ANSWER_OK.
 */
public class SurveyAnswerActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.survey_answer);

		Survey survey = (Survey) getIntent().getExtras().getSerializable(ConstUtil.SURVEY_KEY);
		((TextView) findViewById(R.id.questionTitle)).setText(survey.getTitle());
		LinearLayout answersContainer = (LinearLayout) findViewById(R.id.answersContainer);
		for (SurveyAnswer answer : survey.getAnswers()) {
			SurveyButton button = new SurveyButton(this, answer);
			button.setOnClickListener(this);
			answersContainer.addView(button);
		}
	}

	public void onClick(View v) {
		SurveyService service = new SurveyService();
		try {
			// The network call runs on the UI thread. On failure the screen stays open.
			service.answerSurvey(this, ((SurveyButton) v).getAnswer());
		} catch (Exception e) {
			AppHelper.getInstance().presentError(this, getString(R.string.ERROR_CONNECTION), e.getLocalizedMessage());
			return;
		}
		if (service.getResponseCode() != HttpStatus.SC_OK) {
			AppHelper.getInstance().presentError(this, getString(R.string.ERROR_CONNECTION), service.getExceptionConstForMessage());
		} else {
			setResult(ConstUtil.SURVEY_ANSWER_OK);
			finish();
		}
	}
}
