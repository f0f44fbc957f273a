/*
 * Forwards every broadcast it receives, all extras copied, to GCMIntentService, which does the
 * work off the main thread; no action check is made here.
 */
package com.raltavel.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes a push message as GCM delivers it (action com.google.android.c2dm.intent.RECEIVE, its data as
 * string extras) and hands it on to GCMIntentService.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent service = new Intent(context, GCMIntentService.class);
		service.putExtras(intent);
		context.startService(service);
	}
}
