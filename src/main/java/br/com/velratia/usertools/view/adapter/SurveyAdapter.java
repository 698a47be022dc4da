/*
 * Turns a list of surveys into list rows, one per survey, showing each survey's title in the
 * question field of an inflated row layout. Inflation and view lookup happen only for new rows.
 * Recycled rows reuse the SurveyRowHolderInfo kept in their tag. A null list counts as zero rows.
 */
package br.com.velratia.usertools.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.model.Survey;
import br.com.velratia.usertools.view.adapter.render.SurveyRowHolderInfo;

import java.util.List;

public class SurveyAdapter extends BaseAdapter {

	private Activity context;
	private List<Survey> surveys;
	
	public SurveyAdapter(Activity context, List<Survey> surveys) {
		this.context = context;
		this.surveys = surveys;
	}
	
	public int getCount() {
		return (surveys == null) ? 0 : surveys.size();
	}

	public Object getItem(int position) {
		return (surveys == null) ? 0 : surveys.get(position);
	}

	public long getItemId(int position) {
		// The item id is the survey's id, not its position.
		return (surveys == null) ? 0 : surveys.get(position).getId();
	}

	public View getView(int position, View view, ViewGroup parent) {
		View row = view;
		SurveyRowHolderInfo rowInfo; 
        if (row == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.survey_render_row, null);
            rowInfo = new SurveyRowHolderInfo(); 
            rowInfo.questionField = (TextView) row.findViewById(R.id.question);
            row.setTag(rowInfo);
        } else {
            rowInfo = (SurveyRowHolderInfo) view.getTag();
        }
        // This is reached only when getCount is above zero, so the list is non-null here.
        Survey survey = surveys.get(position);
        rowInfo.drawRow(survey);
		return row;
		
		}

}
