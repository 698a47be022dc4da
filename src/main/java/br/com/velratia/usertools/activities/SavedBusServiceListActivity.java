/*
 * Lists the bus services saved in the local database. The list is reloaded from the database on
 * every resume and after each deletion; a tap opens BusServiceMap with the tapped service, and a
 * long press asks for confirmation before deleting it.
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
import br.com.velratia.usertools.database.BusServiceDBHelper;
import br.com.velratia.usertools.model.BusService;
import br.com.velratia.usertools.util.ConstUtil;
import br.com.velratia.usertools.view.adapter.BusServiceAdapter;

import java.util.List;

public class SavedBusServiceListActivity extends ColorBackgroudListActivity {
	private List<BusService> busServices;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.bus_service_list);
		
		addOnLongClickListener();
	}

	private void addOnLongClickListener(){
		ListView lv = getListView();
		
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		    public boolean onItemLongClick (AdapterView<?> av, View v, int pos, long id) {
		            onLongListItemClick(v,pos,id);
		            // Returning true consumes the long press, so the plain item click does not
		            // also fire.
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
		        	   // pos is looked up when Yes is pressed, as a position in busServices, which
		        	   // the adapter was built from.
		        	   deleteBusService(busServices.get(pos));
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
	
	private void deleteBusService(BusService busService){
		BusServiceDBHelper dbHelper = new BusServiceDBHelper(this).open();
		dbHelper.delete(busService.getBusServiceId());
		dbHelper.close();
		// Reloading rebuilds the adapter, so the deleted row disappears.
		populate();
	}

	@Override
    protected void onResume() {
        // Reloading here also shows services saved or changed on other screens since this one was
        // last shown.
        populate();
        super.onResume();
    }
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		BusService busService = busServices.get(position);
		Intent intent = new Intent(this, BusServiceMap.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ConstUtil.BUS_SERVICE, busService);
		intent.putExtras(bundle);
		startActivity(intent);
		super.onListItemClick(l, v, position, id);
	}
	
	private void populate() {
		getDataFromDB();
	}
	
	private void getDataFromDB() {
		// Each load opens and closes its own helper, so no connection is held between loads.
		BusServiceDBHelper dbHelper = new BusServiceDBHelper(this).open();
		
		busServices = dbHelper.fetchAllParsed();
		
		dbHelper.close();
		
		setAdapter();
	}

	private void setAdapter() {
        BusServiceAdapter adapter = new BusServiceAdapter(this, busServices);
		setListAdapter(adapter);
		this.getListView().setVisibility(View.VISIBLE);
	}
}
