/*
 * A settings entry that opens a dialog with a seek bar and stores an integer. The constructor
 * reads the bounds from the XML attributes. onBindDialogView lays the bar over the range with its
 * zero at minValue, and onDialogClosed maps the bar position back to a value and stores it.
 */
package br.com.velratia.usertools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.velratia.usertools.R;

/**
 * Preference edited with a slider between the minValue and maxValue attributes, stored as an int.
 */
public class NumerBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	private final int minValue;
	private final int maxValue;
	private SeekBar seekBar;
	private TextView currentValue;

	public NumerBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.br_com_velratia_NumerBarPreference);
		// Without these attributes the range is 0 to 100.
		minValue = a.getInt(R.styleable.br_com_velratia_NumerBarPreference_minValue, 0);
		maxValue = a.getInt(R.styleable.br_com_velratia_NumerBarPreference_maxValue, 100);
		a.recycle();
		setDialogLayoutResource(R.layout.dialog_slider);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// A default missing from the XML falls back to minValue.
		return a.getInt(index, minValue);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (!restorePersistedValue) {
			// With nothing persisted yet, the default is written at once, so getPersistedInt finds
			// it later.
			persistInt((Integer) defaultValue);
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		currentValue = (TextView) view.findViewById(R.id.current_value);
		((TextView) view.findViewById(R.id.min_value)).setText(String.valueOf(minValue));
		((TextView) view.findViewById(R.id.max_value)).setText(String.valueOf(maxValue));
		// A SeekBar counts from 0, so the bar spans max minus min; with 10 and 60 it runs from 0
		// to 50.
		seekBar.setMax(maxValue - minValue);
		seekBar.setOnSeekBarChangeListener(this);
		// The stored value is shifted to a bar position: 35 with a min of 10 puts the bar at 25.
		seekBar.setProgress(getPersistedInt(minValue) - minValue);
		currentValue.setText(String.valueOf(getPersistedInt(minValue)));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Only a confirmed value that the change listener accepts is stored; bar position 25 with
		// a min of 10 stores 35.
		int value = minValue + seekBar.getProgress();
		if (positiveResult && callChangeListener(value)) {
			persistInt(value);
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The label shows real values, not bar positions.
		currentValue.setText(String.valueOf(minValue + progress));
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
