/*
 * Shows tweets in a list, fetched through TweetReader with the shared Twitter client from
 * AppHelper, and lets the user reload, open the post screen, or sign out. Menu items and two
 * layout button handlers lead to the same refresh and post paths. Signing out clears the stored
 * access token pair in the app's preferences and closes the screen.
 */
package br.com.velratia.usertools.activities;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.twitter.TweetReader;
import br.com.velratia.usertools.util.AppHelper;
import br.com.velratia.usertools.util.ConstUtil;
import br.com.velratia.usertools.util.Session;
import br.com.velratia.usertools.view.adapter.TwitterListAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

import twitter4j.Twitter;

public class TweetsActivity extends ListActivity {
	private TwitterListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.twitter_list);
		refresh();
		showHelp();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.twitter_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Items handled here return true; any other id goes to the superclass, and its result is
		// returned.
		switch (item.getItemId()) {
		case R.id.quit_twitter:
			quitTwitter();
			break;
		case R.id.reload:
			refresh();
			break;
		case R.id.post:
			post();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void quitTwitter() {
		SharedPreferences settings = getSharedPreferences(ConstUtil.PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Both token keys are written as null rather than removed, and commit writes them
		// synchronously before finish closes the screen.
		editor.putString("accessTokenToken", null);
		editor.putString("accessTokenSecret", null);
		editor.commit();
		this.finish();
	}

	private void refresh() {
		Twitter twitter = AppHelper.getInstance().getTwitter();
		// The fetch runs on the calling UI thread, so the screen waits until it returns; a new
		// adapter replaces the old one on every refresh.
		ArrayList<JSONObject> tweets = TweetReader.retrieveSpecificTweets(twitter, this);
		adapter = new TwitterListAdapter(this, tweets);
		setListAdapter(adapter);
	}

	private void post() {
		Intent intent = new Intent(TweetsActivity.this, PostTwitterActivity.class);
		startActivity(intent);
	}

	/**
	 * Public with a single View parameter, the signature Android requires for a method named in a
	 * layout's onClick attribute.
	 */
	public void twitButtonOnClick(View v) {
		post();
	}

	public void reloadButtonOnClick(View v) {
		refresh();
	}

	private void showHelp() {
		// The same once-only help pattern as the survey screen, keyed by the twitter help flag in
		// Session.
		if (!Session.getTwitterHelp(this)) {
			new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(
					R.string.HELP).setMessage(R.string.twitter_help).setPositiveButton(
					R.string.not_show_again, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Session.setTwitterHelp(true, TweetsActivity.this);
						}
					}).show();
		}
	}

}
