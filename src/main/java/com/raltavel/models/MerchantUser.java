/*
 * Account record of id, email and password that round-trips through JSON.
 */
package com.raltavel.models;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantUser
{
	public int user_id;
	public String email;
	public String password;

	public MerchantUser()
	{
		// -1 and empty strings mark an account that has not been loaded yet.
		user_id = -1;
		email = "";
		password = "";
	}

	public MerchantUser(JSONObject json)
	{
		updateData(json);
	}

	public void updateData(JSONObject json)
	{
		try
		{
			user_id = json.getInt("user_id");
			email = json.getString("email");
			// password is optional on input; without it the field keeps its old value, which is
			// null for a JSON-built instance.
			if (json.has("password"))
			{
				password = json.getString("password");
			}
		}
		catch (JSONException e)
		{
			Log.w(getClass().getSimpleName(), e.toString());
		}
	}

	public JSONObject toJSONObject()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("user_id", user_id);
			json.put("email", email);
			// A null password is left out rather than written.
			if (password != null)
			{
				json.put("password", password);
			}
		}
		catch (JSONException e)
		{
			Log.w(getClass().getSimpleName(), e.toString());
		}

		return json;
	}

	@Override
	public String toString()
	{
		return toJSONObject().toString();
	}
}
