package br.com.velratia.usertools.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import br.com.velratia.usertools.R;

/**
 * Edits the map preferences that PreferencesUtil reads back.
 */
public class PreferencesActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
