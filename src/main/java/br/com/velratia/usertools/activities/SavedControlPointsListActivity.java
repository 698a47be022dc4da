/*
 * Lists the control points saved in the local database, reloading them on every resume and after
 * each deletion. A tap opens BusServiceMap with the tapped point; a long press asks for
 * confirmation, then deletes the point by its id and reloads the list.
 */
package br.com.velratia.usertools.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.database.ControlPointDBHelper;
import br.com.velratia.usertools.model.ControlPoint;
import br.com.velratia.usertools.util.ConstUtil;
import br.com.velratia.usertools.view.adapter.ControlPointsAdapter;

import java.util.List;

public class SavedControlPointsListActivity extends ColorBackgroudListActivity {
	private List<ControlPoint> controlPoints;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.control_points_list);
		
		addOnLongClickListener();
	}

	private void addOnLongClickListener(){
		ListView lv = getListView();
		
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		    public boolean onItemLongClick (AdapterView<?> av, View v, int pos, long id) {
		            onLongListItemClick(v,pos,id);
		            // Returning true consumes the long press, so the tap handler does not also run
		            // for it.
		            return true;
		    }
		});
	}
	
	protected void onLongListItemClick(View view, final int pos, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.delete_sure))
		       .setCancelable(false)
		       .setPositiveButton(getResources().getString(R.string.YES), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // pos was fixed at the long press and is looked up in controlPoints only
		        	   // when Yes is pressed.
		        	   deletePoint(controlPoints.get(pos));
		           }
		       })
		       .setNegativeButton(getResources().getString(R.string.NO), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.dismiss();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void deletePoint(ControlPoint controlPoint){
		ControlPointDBHelper db = new ControlPointDBHelper(this).open();
		db.delete(controlPoint.getControlPointId());
		db.close();
		populate();
	}

	@Override
    protected void onResume() {
        // Reloading on each resume picks up points saved on other screens while this one was
        // hidden.
        populate();
        super.onResume();
    }
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position matches controlPoints because the adapter is built from this list.
		ControlPoint point = controlPoints.get(position);
		Intent intent = new Intent(this, BusServiceMap.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ConstUtil.CONTROL_POINT, point);
		intent.putExtras(bundle);
		startActivity(intent);
		super.onListItemClick(l, v, position, id);
	}
	
	private void populate() {
		getDataFromDB();
	}
	
	private void getDataFromDB() {
		// The helper is opened and closed within each load, so no connection stays open between
		// calls.
		ControlPointDBHelper db = new ControlPointDBHelper(this).open();
		
		controlPoints = db.fetchAllParsed();
		
		db.close();
		
		setAdapter();
	}

	private void setAdapter() {
        ControlPointsAdapter adapter = new ControlPointsAdapter(this, controlPoints);
		setListAdapter(adapter);
		this.getListView().setVisibility(View.VISIBLE);
	}
}
