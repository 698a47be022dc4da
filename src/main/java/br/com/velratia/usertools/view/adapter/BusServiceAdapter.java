/*
 * Turns bus services into list rows. A row's layout is inflated once and its name field kept in a
 * BusServiceRowHolderInfo set as the view's tag. A recycled row gives that holder back, so only
 * drawRow runs for it.
 */
package br.com.velratia.usertools.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.model.BusService;
import br.com.velratia.usertools.view.adapter.render.BusServiceRowHolderInfo;

import java.util.List;

/**
 * Adapter over a list of bus services. A null list shows as empty.
 */
public class BusServiceAdapter extends BaseAdapter{
	
	private Activity context;
	private List<BusService> busServices;
	
	public BusServiceAdapter(Activity context, List<BusService> busServices) {
		this.context = context;
		this.busServices = busServices;
	}
	
	public int getCount() {
		return (busServices == null) ? 0 : busServices.size();
	}

	public Object getItem(int position) {
		return (busServices == null) ? 0 : busServices.get(position);
	}

	public long getItemId(int position) {
		// The row id is the bus service id, not the position.
		return (busServices == null) ? 0 : busServices.get(position).getBusServiceId();
	}

	public View getView(int position, View view, ViewGroup parent) {
		View row = view;
		BusServiceRowHolderInfo rowInfo; 
        if (row == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            // With no parent given, the layout params on the row's root in the XML are not
            // applied.
            row = inflater.inflate(R.layout.bus_service_render_row, null);
            rowInfo = new BusServiceRowHolderInfo(); 
            rowInfo.busServiceNameField = (TextView) row.findViewById(R.id.busServiceName);
            row.setTag(rowInfo);
        } else {
            rowInfo = (BusServiceRowHolderInfo) view.getTag();
        }
        // Unlike getCount, this has no null check. With a null list getCount gives 0, so the list
        // view asks for no row to reach here.
        BusService busService = busServices.get(position);
        rowInfo.drawRow(busService);
		return row;
	}

}
