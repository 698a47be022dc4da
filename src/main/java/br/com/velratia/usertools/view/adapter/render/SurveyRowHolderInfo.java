/*
 * A holder kept in each survey row's tag. drawRow shows the survey title in questionField, while a
 * null survey leaves the field untouched.
 */
package br.com.velratia.usertools.view.adapter.render;

import android.widget.TextView;

import br.com.velratia.usertools.model.Survey;

public class SurveyRowHolderInfo {

		public TextView questionField;
		
		
		public void drawRow(final Survey survey) {
			if (survey != null) {
				if(survey.getTitle() != null){
					questionField.setText(survey.getTitle());
				}else{
					questionField.setText("");
				}
			}
		}
}
