/*
 * Feeds a list view with tweets held as JSON objects. A row handed back for reuse is kept, and
 * each bind looks up both text views again.
 */
package br.com.velratia.usertools.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.velratia.usertools.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Adapter over the tweets read by TweetReader: the text, and the author under it.
 */
public class TwitterListAdapter extends BaseAdapter {

	private Activity context;
	private List<JSONObject> tweets;

	public TwitterListAdapter(Activity context, List<JSONObject> tweets) {
		this.context = context;
		this.tweets = tweets;
	}

	public int getCount() {
		return tweets.size();
	}

	public Object getItem(int position) {
		return tweets.get(position);
	}

	public long getItemId(int position) {
		// Tweets carry no id, so the position serves as the row id.
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		View row = view;
		// Only when no row is handed back for reuse is a new one inflated.
		if (row == null) {
			row = context.getLayoutInflater().inflate(R.layout.image_text_layout, null);
		}
		// optString below does not throw when the key is missing.
		JSONObject tweet = tweets.get(position);
		((TextView) row.findViewById(R.id.job_text)).setText(tweet.optString("text"));
		((TextView) row.findViewById(R.id.last_build_stat)).setText("@" + tweet.optString("user"));
		return row;
	}

}
