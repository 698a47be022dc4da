package br.com.velratia.usertools.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.util.AppHelper;
import br.com.velratia.usertools.util.ConstUtil;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter sign-in. With a kept token it goes straight on to the tweets. Otherwise "login" opens
 * Twitter's page in the browser, which comes back to a new AuthActivity with the callback; that
 * one gets the access token, keeps it in the TwitterLogin preferences and opens the tweets.
 */
public class AuthActivity extends Activity {

	/**
	 * The manifest sends this address, opened by the browser after sign-in, to this activity.
	 */
	private static final String CALLBACK_URL = "m2musertools://twitter";

	/**
	 * Static, so the instance that the callback starts finds the token that the first one asked
	 * for.
	 */
	private static RequestToken requestToken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences settings = getSharedPreferences(ConstUtil.PREFS_NAME, MODE_PRIVATE);
		String token = settings.getString("accessTokenToken", null);
		String secret = settings.getString("accessTokenSecret", null);
		Uri uri = getIntent().getData();
		if (token != null && secret != null) {
			AppHelper.getInstance().setAccessToken(new AccessToken(token, secret));
			openTweets();
		} else if (uri != null && uri.toString().startsWith(CALLBACK_URL)) {
			completeLogin(uri);
		} else {
			// A token forgotten by quit must not reach the new sign-in.
			AppHelper.getInstance().setAccessToken(null);
			setContentView(R.layout.twitter_oauth);
			findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					login();
				}
			});
		}
	}

	private void login() {
		try {
			requestToken = AppHelper.getInstance().getTwitter().getOAuthRequestToken(CALLBACK_URL);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL())));
			finish();
		} catch (TwitterException e) {
			presentTwitterError();
		}
	}

	private void completeLogin(Uri uri) {
		try {
			AccessToken accessToken = AppHelper.getInstance().getTwitter().getOAuthAccessToken(requestToken, uri.getQueryParameter("oauth_verifier"));
			SharedPreferences.Editor editor = getSharedPreferences(ConstUtil.PREFS_NAME, MODE_PRIVATE).edit();
			editor.putString("accessTokenToken", accessToken.getToken());
			editor.putString("accessTokenSecret", accessToken.getTokenSecret());
			editor.commit();
			AppHelper.getInstance().setAccessToken(accessToken);
			openTweets();
		} catch (TwitterException e) {
			presentTwitterError();
		}
	}

	private void presentTwitterError() {
		AppHelper.getInstance().presentError(this, getString(R.string.ERROR_CONNECTION), getString(R.string.ERROR_CONNECTION_TWITTER));
	}

	private void openTweets() {
		startActivity(new Intent(this, TweetsActivity.class));
		finish();
	}
}
