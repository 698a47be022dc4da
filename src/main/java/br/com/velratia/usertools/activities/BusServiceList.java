/*
 * Lists bus services found near the saved search coordinates and opens the map screen for the
 * tapped one. The search runs in a background task held in a static field. finishTask dismisses
 * that task's dialog and cancels it before a new search starts and when the screen is destroyed.
 * When the task ends, onPostExecute clears the field, stores a non-empty result or shows an error,
 * and always installs the adapter.
 */
package br.com.velratia.usertools.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.cloud.BusserviceService;
import br.com.velratia.usertools.model.BusService;
import br.com.velratia.usertools.util.AppHelper;
import br.com.velratia.usertools.util.ConstUtil;
import br.com.velratia.usertools.util.PreferencesUtil;
import br.com.velratia.usertools.view.adapter.BusServiceAdapter;

import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class BusServiceList extends ColorBackgroudListActivity {
	
	private List<BusService> busServices;
	/**
	 * Static, so a task started by an earlier instance of this screen can still be reached and
	 * cancelled by a later one.
	 */
	private static SearchBusServiceTask searchTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Has to come before setContentView, since window features cannot be requested once
	    // content is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.bus_service_list);
	    finishTask();
	    populate();
	}
	
	@Override
	protected void onDestroy() {
		// The search goes on while the screen is paused, so the list is filled on return; it is
		// cancelled only when the screen goes away.
		finishTask();
		super.onDestroy();
	}
	
	private void finishTask() {
		if (searchTask != null) {
			// A cancelled task never reaches onPostExecute, so its progress dialog is dismissed here.
			searchTask.mDialog.dismiss();
			searchTask.cancel(true);
			searchTask = null;
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		BusService busService = busServices.get(position);
		Intent intent = new Intent(this,BusServiceMap.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ConstUtil.BUS_SERVICE, busService);
		intent.putExtras(bundle);
		startActivity(intent);
		super.onListItemClick(l, v, position, id);
	}
	
	private void populate() {
		finishTask();
		searchTask = new SearchBusServiceTask(this);
		searchTask.execute();
	}
	
	private void setAdapter() {
		BusServiceAdapter adapter = new BusServiceAdapter(this,busServices);
		setListAdapter(adapter);
		getListView().setVisibility(View.VISIBLE);
	}
	
	private class SearchBusServiceTask extends AsyncTask<String, Void, List<BusService>> {

		Context context;
		ProgressDialog mDialog;
		String erroMessage = null;
		
		SearchBusServiceTask(Context context) {
			this.context = context;
			// The dialog is shown as soon as the task is built, on the calling thread, before
			// execute is called.
			mDialog = ProgressDialog.show(this.context, "", BusServiceList.this.getString(R.string.SEARCH_MESSAGE), true, false);
			// Back then closes only the dialog; no cancel listener is set, so the search itself
			// keeps running.
			mDialog.setCancelable(true);
		}
		
		@Override
        protected void onPreExecute() {
			BusServiceList.this.setProgressBarIndeterminate(true);
        }
		
		@Override
		public List<BusService> doInBackground(String... params) {
			return search();
		}
		
		/**
		 * Returns null on failure, with erroMessage set from the thrown exception, from the
		 * service for a non-200 response code, or from the JSON parse error; on success it returns
		 * the parsed list, which may be empty.
		 */
		List<BusService> search() {
			List<BusService> list = null;
			BusserviceService service = new BusserviceService();
			try {
				service.getBusServicesByLocation(PreferencesUtil.getSearchLatitude(context),PreferencesUtil.getSearchLongitude(context),context);
			} catch (Exception e) {
				erroMessage = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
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
		
		@Override
		public void onPostExecute(List<BusService> busServices) {
			// Cleared first, so a later finishTask does not dismiss or cancel a task that has
			// already finished.
			BusServiceList.searchTask = null;
			BusServiceList.this.setProgressBarIndeterminate(false);
			mDialog.dismiss();
			if (busServices != null) {
				// An empty list leaves the busServices field unchanged and shows the not-found
				// message instead.
				if (busServices.size() > 0) {
					BusServiceList.this.busServices = busServices;
				} else {
					AppHelper.getInstance().presentError(context, BusServiceList.this.getResources().getString(R.string.NOT_FOUND_TITLE), BusServiceList.this.getResources().getString(R.string.NOT_FOUND_MESSAGE));
				}
			} else if (erroMessage != null) {
				AppHelper.getInstance()
				.presentError(context,BusServiceList.this.getResources().getString(R.string.ERROR_CONNECTION),erroMessage);	
			} 
			// Runs in every case, so the list view is made visible even after an error.
			setAdapter();
		}
	}
}
