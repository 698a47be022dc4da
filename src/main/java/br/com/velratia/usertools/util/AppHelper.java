package br.com.velratia.usertools.util;

import android.app.AlertDialog;
import android.content.Context;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Shared helpers of the screens: the error alert and the signed-in Twitter.
 */
public class AppHelper {

	private static AppHelper instance;

	/**
	 * Token of the signed-in user, kept by AuthActivity; null before sign-in.
	 */
	private AccessToken accessToken;

	public static synchronized AppHelper getInstance() {
		if (instance == null) {
			instance = new AppHelper();
		}
		return instance;
	}

	public void presentError(final Context context, final String title, final String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	public void setAccessToken(final AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * A new Twitter with the app's consumer and, once signed in, the user's token.
	 */
	public Twitter getTwitter() {
		final Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(ConstUtil.CONSUMER_KEY, ConstUtil.CONSUMER_SECRET);
		if (accessToken != null) {
			twitter.setOAuthAccessToken(accessToken);
		}
		return twitter;
	}
}
