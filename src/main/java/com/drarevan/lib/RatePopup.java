/*
 * Keeps a view counter and a don't-ask flag in a private SharedPreferences file named after the
 * package, and shows the rating dialog from checkRatePopup. The settings live in static fields
 * that setupRatePopup fills and every call shares.
 */
package com.drarevan.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been opened viewCount times. "Later" asks again after
 * another viewCount views; "Rate" and "No, Thanks" stop the asking for good.
 */
public class RatePopup
{
	private static final String KEY_VIEW_COUNT = "viewCount";
	private static final String KEY_DONT_ASK = "dontAskAgain";

	private static String appName;
	private static String link;
	private static String packageName;
	private static int viewCount;

	public static void setupRatePopup(String name, String rateLink, String appPackageName, int views)
	{
		appName = name;
		link = rateLink;
		packageName = appPackageName;
		viewCount = views;
	}

	/**
	 * Counts one view and shows the prompt when the count reaches viewCount. setupRatePopup must
	 * have run.
	 */
	public static void checkRatePopup(final Activity activity)
	{
		final SharedPreferences prefs = activity.getSharedPreferences(packageName + ".ratepopup", Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_DONT_ASK, false))
		{
			return;
		}
		// With viewCount 5, calls one to four store counts 1 to 4, and the fifth call reaches 5
		// and shows the dialog. A viewCount of 1 or less shows it on every call.
		int count = prefs.getInt(KEY_VIEW_COUNT, 0) + 1;
		if (count < viewCount)
		{
			// commit writes the value synchronously on the calling thread before returning.
			prefs.edit().putInt(KEY_VIEW_COUNT, count).commit();
			return;
		}
		// Counting starts over, so "Later" means after another viewCount views.
		prefs.edit().putInt(KEY_VIEW_COUNT, 0).commit();

		new AlertDialog.Builder(activity)
			.setTitle("Rate " + appName)
			.setMessage("If you enjoy using " + appName + ", would you mind taking a moment to rate it? Thanks for your support!")
			.setPositiveButton("Rate " + appName, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					prefs.edit().putBoolean(KEY_DONT_ASK, true).commit();
					// The link is opened with ACTION_VIEW, so whatever app handles that Uri shows
					// it.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
			})
			.setNeutralButton("Remind Me Later", null)
			.setNegativeButton("No, Thanks", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					prefs.edit().putBoolean(KEY_DONT_ASK, true).commit();
				}
			})
			.show();
	}
}
