/*
 * A button tied to one survey answer: the constructor stores it and uses its text as the label,
 * and getAnswer returns it to whoever holds the button.
 */
package br.com.velratia.usertools.view.adapter;

import android.content.Context;
import android.widget.Button;

import br.com.velratia.usertools.model.SurveyAnswer;

public class SurveyButton extends Button {

	private SurveyAnswer answer;
	
	public SurveyButton(Context context, SurveyAnswer answer) {
		super(context);
		
		this.answer = answer;
		
		drawSurveyButtonLayout();
	}
	
	private void drawSurveyButtonLayout() {
		this.setText(answer.getAnswer());
	}

	public SurveyAnswer getAnswer() {
		return answer;
	}
}
