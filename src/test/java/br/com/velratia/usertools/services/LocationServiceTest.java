/*
 * Covers the arrival watch. With the gps provider off, the launch opens the location settings.
 * Otherwise a point chosen on a line map is watched while fixes are fed in. A notification appears
 * only inside the radius setting, and not again within 50 m of the last notice. Tapping it hands
 * its intent to the map already shown, which clears the notification and keeps the point selected.
 */
package br.com.velratia.usertools.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.preference.PreferenceManager;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.R;
import br.com.velratia.usertools.activities.BusServiceMap;
import br.com.velratia.usertools.overlay.SelectedControlPointOverlay;
import br.com.velratia.usertools.util.ConstUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

public class LocationServiceTest extends AppTest {

	@Test
	public void withTheGpsOffTheWatchOpensTheLocationSettings() {
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		launchAt(-10.9000, -37.0000);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void notifiesArrivalAtASelectedPointOnceAndTheNotificationOpensTheMap() {
		launchAt(-10.9000, -37.0000);
		BusServiceMap map = openLine(201, "101 - Centro / Mercado");
		tap(map, -10.9400, -37.0535);
		choose(R.id.select);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);

		// 150 m away: outside the default 100 m radius.
		fix(-10.9400, -37.0521);
		assertEquals(0, notifications.size());
		// About 11 m south of the point, inside 100 m, so the first notice is posted.
		fix(-10.9401, -37.0535);
		assertEquals(1, notifications.size());
		Notification arrival = notifications.getAllNotifications().get(0);
		assertEquals(app.getString(R.string.arrive) + ": Mercado Central", shadowOf(arrival).getContentText().toString());

		// Within 50 m of the last notice: nothing new.
		manager.cancelAll();
		fix(-10.9400, -37.0535);
		assertEquals(0, notifications.size());

		// Far from every point: nothing; back at 150 m with a 200 m radius: a new notice.
		fix(-10.9300, -37.0400);
		assertEquals(0, notifications.size());
		// Storing 200 under RADIUS_KEY in the default preferences widens the radius, so the 150 m
		// fix now falls inside it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(ConstUtil.RADIUS_KEY, 200).commit();
		fix(-10.9400, -37.0521);
		assertEquals(1, notifications.size());

		// The map on top gets the notification's intent and removes the notification.
		map.onNewIntent(shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent());
		// idle lets the map finish handling the intent before the checks.
		idle();
		assertEquals(0, notifications.size());
		assertEquals(BusServiceMap.class.getName(), map.getIntent().getComponent().getClassName());
		assertEquals("Mercado Central", overlay(map, SelectedControlPointOverlay.class).getItem(0).getTitle());
	}
}
