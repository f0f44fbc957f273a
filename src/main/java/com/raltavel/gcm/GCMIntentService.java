/*
 * Handles each forwarded push on IntentService's worker thread. A message without parent_id is
 * dropped. The others set the static pendingParentId and post a notification whose tap starts
 * MapActivity. The thread id serves both as the notification id and as the PendingIntent request
 * code, so a second message for the same thread replaces the first notification and updates its
 * intent, while different threads get separate notifications.
 */
package com.raltavel.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.raltavel.around.MapActivity;
import com.raltavel.around.R;

/**
 * Handles a push message. One that carries a thread id (extra "parent_id", with the text in
 * "message") becomes a notification that opens the map, which then opens that thread once through
 * pendingParentId.
 */
public class GCMIntentService extends IntentService
{
	public static final String EXTRA_PARENT_ID = "parent_id";
	public static final String EXTRA_MESSAGE = "message";
	private static final String CHANNEL_ID = "location_chats";
	
	/**
	 * The thread of the last push notification; MapActivity reads it once and sets it back to -1.
	 */
	public static int pendingParentId = -1;
	
	public GCMIntentService()
	{
		super("GCMIntentService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		String parentIdText = intent.getStringExtra(EXTRA_PARENT_ID);
		if (parentIdText == null)
		{
			return;
		}
		
		int parentId = Integer.parseInt(parentIdText);
		// Overwritten by every message, so only the latest thread is pending.
		pendingParentId = parentId;
		showNotification(parentId, intent.getStringExtra(EXTRA_MESSAGE));
	}
	
	private void showNotification(int parentId, String message)
	{
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent mapIntent = new Intent(this, MapActivity.class);
		// The map reads pendingParentId only when its intent carries extras.
		mapIntent.putExtra(EXTRA_PARENT_ID, parentId);
		// CLEAR_TOP makes a running map start again, so its onCreate reads pendingParentId.
		mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent with the same
		// request code instead of keeping the old ones.
		PendingIntent contentIntent = PendingIntent.getActivity(this, parentId, mapIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Channels are required from Android O on; creating the same channel id again on each
			// message is permitted.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Conversations", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(this);
		}
		
		builder.setSmallIcon(R.drawable.icon)
			.setContentTitle("AROUND")
			.setContentText(message)
			.setAutoCancel(true)
			.setContentIntent(contentIntent);
		
		manager.notify(parentId, builder.build());
	}
}
