/*
 * Checks the device's active network before a request and warns the user with a long toast when
 * there is none.
 */
package com.drarevan.lib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class InternetConnectedAgent
{
	/**
	 * True when the active network is connected; otherwise a toast tells the user and this
	 * returns false, so the caller does not send.
	 */
	public static boolean isConnectedToInternetWithNotification(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that case falls through
		// to the toast.
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected())
		{
			return true;
		}
		Toast.makeText(context, "No Internet connection. Please check your connection and try again.", Toast.LENGTH_LONG).show();
		return false;
	}
}
