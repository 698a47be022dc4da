/*
 * Posts the text typed in post_text as a status through the Twitter client held by AppHelper. On
 * success the screen closes; on a TwitterException an error is shown and the screen stays open
 * with its text, so the post can be tried again. Cancel closes without posting.
 */
package br.com.velratia.usertools.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.util.AppHelper;

import twitter4j.Twitter;
import twitter4j.TwitterException;

public class PostTwitterActivity extends Activity {
	EditText postText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.post_twitter);
		
		postText = (EditText) findViewById(R.id.post_text);
	}
	
	/**
	 * The View overloads have the click-handler signature and only delegate.
	 */
	public void post(View v) {
		post();
	}
	
	public void post() {
	    Twitter twitter = AppHelper.getInstance().getTwitter();
	        
	    try {
	        twitter.updateStatus(postText.getText().toString());
	        finish();
	    } catch (TwitterException e) {
	        AppHelper.getInstance().presentError(this, getResources().getString(R.string.ERROR_CONNECTION), getResources().getString(R.string.ERROR_CONNECTION_TWITTER));
	    }
	}
	
	public void cancel(View v) {
		cancel();
	}
	
	public void cancel() {
		this.finish();
	}
}
