/*
 * Supplies one list row per control point, showing each point's name. getView inflates the row
 * layout only for new rows and caches its name field in a ControlPointRowHolderInfo stored as the
 * view's tag. Recycled rows reuse that holder, which then writes the name. A null list counts as
 * empty.
 */
package br.com.velratia.usertools.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.model.ControlPoint;
import br.com.velratia.usertools.view.adapter.render.ControlPointRowHolderInfo;

import java.util.List;

public class ControlPointsAdapter extends BaseAdapter{
	
	private Activity context;
	private List<ControlPoint> controlPoints;
	
	public ControlPointsAdapter(Activity context, List<ControlPoint> controlPoints) {
		this.context = context;
		this.controlPoints = controlPoints;
	}
	
	public int getCount() {
		return (controlPoints == null) ? 0 : controlPoints.size();
	}

	public Object getItem(int position) {
		return (controlPoints == null) ? 0 : controlPoints.get(position);
	}

	/**
	 * Row ids come from each control point's own id rather than from its position.
	 */
	public long getItemId(int position) {
		return (controlPoints == null) ? 0 : controlPoints.get(position).getControlPointId();
	}

	public View getView(int position, View view, ViewGroup parent) {
		View row = view;
		ControlPointRowHolderInfo rowInfo; 
        if (row == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.control_point_render_row, null);
            rowInfo = new ControlPointRowHolderInfo(); 
            rowInfo.controlPointNameField = (TextView) row.findViewById(R.id.controlPointName);
            row.setTag(rowInfo);
        } else {
            // Recycled rows come from the branch above, which set this holder as their tag.
            rowInfo = (ControlPointRowHolderInfo) view.getTag();
        }
        // No null check is needed here: with a null list getCount is 0, so no row is requested.
        ControlPoint controlPoint = controlPoints.get(position);
        rowInfo.drawRow(controlPoint);
		return row;
	}

}
