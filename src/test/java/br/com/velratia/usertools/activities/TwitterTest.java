/*
 * Runs the Twitter flow against a local stub server. It signs in through the browser callback,
 * posts, reads back the tagged tweets, reuses the kept token and quits. The access token is kept
 * in the TwitterLogin shared preferences, and its presence decides whether the menu shows the
 * login button or goes on to the tweets. The second test sets a token directly, stops the stub and
 * checks that a failed post keeps the typed text.
 */
package br.com.velratia.usertools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.R;
import br.com.velratia.usertools.stubs.TwitterServer;
import br.com.velratia.usertools.util.AppHelper;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;

import twitter4j.auth.AccessToken;

public class TwitterTest extends AppTest {

	@Test
	public void signsInPostsReadsTheTaggedTweetsAndQuits() throws Exception {
		BusServiceMap map = openLine(201, "101 - Centro / Mercado");
		shadowOf(map).clickMenuItem(R.id.twitter);
		AuthActivity auth = next(AuthActivity.class);
		click(auth, app.getString(R.string.login_twitter));

		// The browser: Twitter's page sends it back to the app's callback.
		Intent browser = shadowOf(auth).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// Redirects are not followed, so the Location header, which holds the app's callback URI,
		// can be read and handed to a fresh AuthActivity as a VIEW intent.
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		page.setInstanceFollowRedirects(false);
		Uri callback = Uri.parse(page.getHeaderField("Location"));
		Robolectric.buildActivity(AuthActivity.class, new Intent(Intent.ACTION_VIEW, callback)).setup();
		assertNotNull(app.getSharedPreferences("TwitterLogin", 0).getString("accessTokenToken", null));
		TweetsActivity tweets = next(TweetsActivity.class);
		assertEquals(0, tweets.getListView().getCount());

		shadowOf(tweets).clickMenuItem(R.id.post);
		PostTwitterActivity first = next(PostTwitterActivity.class);
		post(first, "#m2monibus 101 lotado");
		assertTrue(first.isFinishing());
		click(tweets, app.getString(R.string.post_label));
		post(next(PostTwitterActivity.class), "Sem a marca");
		click(tweets, app.getString(R.string.post_label));
		post(next(PostTwitterActivity.class), "#M2MOnibus 102 no horário");
		click(tweets, app.getString(R.string.refresh_label));
		// Only the two tagged posts are listed, with the tag matched in either case; the untagged
		// post is left out.
		assertEquals(2, tweets.getListView().getCount());
		shadowOf(tweets).clickMenuItem(R.id.reload);
		assertEquals(2, tweets.getListView().getCount());

		// With the kept token the menu goes straight to the tweets.
		shadowOf(map).clickMenuItem(R.id.twitter);
		// AuthActivity opens first and, with the kept token, starts TweetsActivity in turn.
		next(AuthActivity.class);
		next(TweetsActivity.class);

		shadowOf(tweets).clickMenuItem(R.id.quit_twitter);
		assertNull(app.getSharedPreferences("TwitterLogin", 0).getString("accessTokenToken", null));
		shadowOf(map).clickMenuItem(R.id.twitter);
		assertNotNull(next(AuthActivity.class).findViewById(R.id.button_login));
	}

	@Test
	public void postingWithTwitterDownAlertsAndKeepsTheText() throws Exception {
		AppHelper.getInstance().setAccessToken(new AccessToken("1-kept", "secret"));
		PostTwitterActivity post = start(PostTwitterActivity.class);
		// The port is read before stopping so the finally block can restart the stub at the
		// address the app uses, even if an assertion fails.
		int port = new URL(twitter.getUrl()).getPort();
		twitter.stop();
		try {
			post(post, "#m2monibus sem rede");
			assertEquals(app.getString(R.string.ERROR_CONNECTION_TWITTER), alertMessage());
			assertEquals("#m2monibus sem rede", ((EditText) post.findViewById(R.id.post_text)).getText().toString());
			assertFalse(post.isFinishing());
		} finally {
			twitter = new TwitterServer(port);
		}
	}

	/**
	 * Types the text and presses the button found by its post label.
	 */
	private static void post(PostTwitterActivity post, String text) {
		((EditText) post.findViewById(R.id.post_text)).setText(text);
		click(post, post.getString(R.string.post_label));
	}
}
