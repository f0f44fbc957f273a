/*
 * Tests a parsed reply for the server's error or success key, and can show the matching message in
 * an alert on a live activity.
 */
package com.drarevan.lib.network;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONObject;

/**
 * Recognises the server's coded replies: {"error_code", "error_msg"} and
 * {"success_code", "success_msg"}.
 */
public class ResponseCodeParser
{
	public static final String kErrorCode = "error_code";
	public static final String kErrorMsg = "error_msg";
	public static final String kSuccessCode = "success_code";
	public static final String kSuccessMsg = "success_msg";

	/**
	 * True when json carries an error code; with showAlert and an activity, the error message is
	 * shown in an alert.
	 */
	public static boolean checkJSONHasErrorCode(JSONObject json, boolean showAlert, Activity activity)
	{
		// json must be non-null. A reply holding both keys counts as an error here and as a
		// success in checkJSONHasSuccessCode, because the two checks are independent.
		if (!json.has(kErrorCode))
		{
			return false;
		}
		if (showAlert)
		{
			// With no error_msg, the text falls back to the code: {"error_code": 3} shows "Error
			// 3".
			showAlert(activity, "Error", json.optString(kErrorMsg, "Error " + json.opt(kErrorCode)));
		}
		return true;
	}

	/**
	 * True when json carries a success code; with showAlert and an activity, the success message is
	 * shown in an alert.
	 */
	public static boolean checkJSONHasSuccessCode(JSONObject json, boolean showAlert, Activity activity)
	{
		if (!json.has(kSuccessCode))
		{
			return false;
		}
		if (showAlert)
		{
			showAlert(activity, "Success", json.optString(kSuccessMsg));
		}
		return true;
	}

	static void showAlert(Activity activity, String title, String message)
	{
		// Alerts for a missing or finishing activity are skipped, not queued, and the check
		// methods still return true.
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		new AlertDialog.Builder(activity)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
