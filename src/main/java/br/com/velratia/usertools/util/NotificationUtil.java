/*
 * Posts and removes the arrival notification for a ControlPoint. The title is the app name and the
 * text is the arrive string followed by the point's name. Tapping it opens BusServiceMap, with the
 * point carried as an extra under ConstUtil.CONTROL_POINT. Each call uses NOTIFICATION_ID, so a
 * new arrival replaces the one already shown, and removeNotification cancels that notification by
 * the same id.
 */
package br.com.velratia.usertools.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.velratia.usertools.R;
import br.com.velratia.usertools.activities.BusServiceMap;
import br.com.velratia.usertools.model.ControlPoint;

public class NotificationUtil {

	/**
	 * The single id shared by notify and cancel.
	 */
	public static final int NOTIFICATION_ID = 1;

	public static void createArriveNotification(
			final ControlPoint pointPassed, final Context context) {

		final NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		final CharSequence from = context.getString(R.string.app_name);
		final CharSequence message = getArriveDescription(pointPassed, context);

		final PendingIntent contentIntent = PendingIntent.getActivity(context,
				0, getArriveIntent(pointPassed, context), 0);

		final Notification notif = new Notification.Builder(context).setSmallIcon(R.drawable.icon).setTicker(message)
				.setWhen(System.currentTimeMillis()).setContentTitle(from).setContentText(message).setContentIntent(contentIntent).build();

	    // The pattern alternates wait and vibrate times in milliseconds: wait 0, buzz 100, pause
	    // 200, buzz 300.
	    final long[] VIBRATE_PATTERN = {0,100,200,300};
		
		// Sound
		notif.defaults |= Notification.DEFAULT_SOUND;
		
		// Vibration
	    notif.vibrate = VIBRATE_PATTERN;
		
		// LED
		notif.defaults |= Notification.DEFAULT_LIGHTS;
		
		// Set the notification color
		notif.ledARGB = 0xFF00FF00;
		
		// Sets the default durations for the notification LED
		notif.ledOnMS = 300;
		// Together with ledOnMS, one blink cycle lasts 300 + 1000 = 1300 ms.
		notif.ledOffMS = 1000;

		// Flashing the light is done as follows.
		notif.flags |= Notification.FLAG_SHOW_LIGHTS;

		mNotificationManager.notify(NOTIFICATION_ID, notif);
	}

	/**
	 * An explicit intent to BusServiceMap; the point travels as a Serializable extra, so the
	 * activity must read it with the same CONTROL_POINT key.
	 */
	private static Intent getArriveIntent(final ControlPoint passedPoint,
			final Context context) {
		final Intent intent = new Intent(context, BusServiceMap.class);
		final Bundle bundle = new Bundle();
		bundle.putSerializable(ConstUtil.CONTROL_POINT, passedPoint);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * The point must be non-null. For example, an arrive string "Arrived" and a name "Central"
	 * give "Arrived: Central".
	 */
	private static String getArriveDescription(
			final ControlPoint passedPoint, final Context context) {
		return new StringBuilder(context.getString(R.string.arrive))
				.append(": ").append(passedPoint.getName()).toString();
	}

	/**
	 * Remove the Notifications from the Notifications Tray
	 * 
	 * @param context
	 */
	public static void removeNotification(final Context context) {

		final NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.cancel(NOTIFICATION_ID);
	}

}
