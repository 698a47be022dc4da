/*
 * Shows the list of surveys fetched from the server and opens the answer screen for the survey the
 * user taps. Creating the screen cancels any earlier search and starts a background task, which
 * shows a progress dialog from its constructor and calls SurveyService on a worker thread. Back on
 * the UI thread, the task stores the result in the surveys field, reports a not-found or
 * connection error, and binds the adapter. The running task is kept in a static field so a later
 * onCreate or onDestroy can dismiss its dialog and cancel it; the task clears that field itself
 * when it finishes.
 */
package br.com.velratia.usertools.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.cloud.SurveyService;
import br.com.velratia.usertools.model.Survey;
import br.com.velratia.usertools.util.AppHelper;
import br.com.velratia.usertools.util.ConstUtil;
import br.com.velratia.usertools.util.Session;
import br.com.velratia.usertools.view.adapter.SurveyAdapter;

import java.util.List;

import org.apache.http.HttpStatus;

public class SurveyList extends ColorBackgroudListActivity {

	private List<Survey> surveys;
	/**
	 * Static, so it outlives a single instance of the screen; it holds the in-flight task, or null
	 * once that task has finished or been cancelled.
	 */
	private static SurveyServiceTask searchTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.survey_list);
		finishTask();
		populate();
		showHelp();
	}

	@Override
	protected void onDestroy() {
		// The search goes on while the screen is paused, so the list is filled on return; it is
		// cancelled only when the screen goes away.
		finishTask();
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes the same list handed to SurveyAdapter in setAdapter, so the tapped
		// row maps to the Survey at that index.
		Survey survey = this.surveys.get(position);
		Intent intent = new Intent(SurveyList.this, SurveyAnswerActivity.class);
		Bundle bundle = new Bundle();
		// The whole Survey travels as a Serializable extra under SURVEY_KEY, for
		// SurveyAnswerActivity to read.
		bundle.putSerializable(ConstUtil.SURVEY_KEY, survey);
		intent.putExtras(bundle);
		startActivity(intent);
		super.onListItemClick(l, v, position, id);
	}

	private void populate() {
		// Cancelling the previous task before replacing the static reference keeps at most one
		// search running at a time.
		finishTask();
		searchTask = new SurveyServiceTask(SurveyList.this);
		searchTask.execute();
	}

	private void finishTask() {
		if (searchTask != null) {
			// A cancelled task never reaches onPostExecute, so its progress dialog is dismissed here.
			searchTask.mDialog.dismiss();
			searchTask.cancel(true);
			searchTask = null;
		}
	}

	private void setAdapter() {
		SurveyAdapter adapter = new SurveyAdapter(this, this.surveys);
		setListAdapter(adapter);
		getListView().setVisibility(View.VISIBLE);
	}

	private class SurveyServiceTask extends AsyncTask<String, Void, List<Survey>> {
		Context context;
		ProgressDialog mDialog;
		String erroMessage = null;

		SurveyServiceTask(Context context) {
			this.context = context;
			// The dialog appears as soon as the task is constructed, before execute is called;
			// these arguments make it indeterminate and not cancelable, and the next line then
			// lets the back key cancel it.
			mDialog = ProgressDialog.show(context, "", getString(R.string.SEARCH_MESSAGE), true, false);
			mDialog.setCancelable(true);

		}

		@Override
		protected void onPreExecute() {
			SurveyList.this.setProgressBarIndeterminate(true);
		}

		@Override
		public List<Survey> doInBackground(String... params) {
			return search();
		}

		/**
		 * Runs on the worker thread and returns null in three cases: the request throws, the HTTP
		 * status is not 200, or parsing fails. In each of these cases the reason is left in
		 * erroMessage for onPostExecute.
		 */
		List<Survey> search() {
			List<Survey> list = null;
			SurveyService service = new SurveyService();
			try {
				service.getSurveyList(context);
			} catch (Exception e) {
				// Falls back to toString when the exception has no localized message, so the error
				// text is not null.
				erroMessage = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
				return list;
			}

			// The body is parsed only for a 200 status; any other status takes the service's own
			// message constant instead.
			if (service.getResponseCode() != HttpStatus.SC_OK) {
				erroMessage = service.getExceptionConstForMessage();
			} else {
				try {
					list = service.getSurveysFromResponse();
				} catch (Exception e) {
					erroMessage = e.getLocalizedMessage();
				}
			}
			return list;
		}

		/**
		 * Runs on the UI thread. It clears the static reference first, so a later finishTask will
		 * not touch this finished task or its dialog.
		 */
		public void onPostExecute(List<Survey> result) {
			searchTask = null;
			SurveyList.this.setProgressBarIndeterminate(false);
			mDialog.dismiss();
			// There are three outcomes. A non-empty list replaces surveys. An empty list shows
			// not-found and keeps the previous surveys. A null result shows a connection error
			// only if a message was recorded, so a missing root array, which gives null with no
			// message, shows no dialog.
			if (result != null) {
				if (result.size() > 0) {
					surveys = result;
				} else {
					AppHelper.getInstance().presentError(context, getResources().getString(R.string.NOT_FOUND_TITLE),
							getResources().getString(R.string.NOT_FOUND_MESSAGE));
				}
			} else {
				if (erroMessage != null) {
					AppHelper.getInstance().presentError(context,
							getResources().getString(R.string.ERROR_CONNECTION),
							erroMessage);
				}
			}
			// The adapter is rebuilt in every case, from whatever surveys now holds.
			setAdapter();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void showHelp() {
		// Shown only while the stored flag is false. The positive button sets the flag to true so
		// later visits skip the dialog; closing the dialog any other way lets it appear again next
		// time.
		if (!Session.getSurveyHelp(this)) {
			new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(
					R.string.HELP).setMessage(R.string.survey_help)
					.setPositiveButton(R.string.not_show_again,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Session.setSurveyHelp(true, SurveyList.this);
								}
							}).show();
		}
	}

}
