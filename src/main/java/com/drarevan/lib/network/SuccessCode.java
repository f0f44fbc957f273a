/*
 * Holds the message of a success reply, empty when the reply has none, and shows it in an alert on
 * request.
 */
package com.drarevan.lib.network;

import android.app.Activity;

import org.json.JSONObject;

/**
 * A success reply of the server: {"success_code": int, "success_msg": text}.
 */
public class SuccessCode
{
	public String msg;

	public SuccessCode(JSONObject json)
	{
		msg = json.optString(ResponseCodeParser.kSuccessMsg, "");
	}

	public void showAlertWithMsg(Activity activity)
	{
		ResponseCodeParser.showAlert(activity, "Success", msg);
	}
}
