package br.com.velratia.usertools.twitter;

import android.content.Context;
import android.util.Log;

import br.com.velratia.usertools.R;

import java.util.ArrayList;

import org.json.JSONObject;

import twitter4j.Query;
import twitter4j.Status;
import twitter4j.Twitter;

public class TweetReader {

	/**
	 * The tweets that carry the app's tag, one object each with their "text" and "user". An error
	 * of Twitter is logged and ends the list where it stands.
	 */
	public static ArrayList<JSONObject> retrieveSpecificTweets(final Twitter twitter, final Context context) {
		final ArrayList<JSONObject> tweets = new ArrayList<JSONObject>();
		try {
			for (final Status status : twitter.search(new Query(context.getString(R.string.twiiter_tag))).getTweets()) {
				final JSONObject tweet = new JSONObject();
				tweet.put("text", status.getText());
				tweet.put("user", status.getUser().getScreenName());
				tweets.add(tweet);
			}
		} catch (final Exception e) {
			Log.e("ERROR", "Error reading tweets. " + e);
		}
		return tweets;
	}

}
