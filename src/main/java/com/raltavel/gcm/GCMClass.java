/*
 * Reads the stored push registration id and, only when none is stored, obtains one from
 * GoogleCloudMessaging on a background thread. Both paths end in GCMCallback.sendRegIdToBackend,
 * so the backend hears the id on every getRegistrationId call. regIdError is reached only from a
 * failed registration. A new id is saved before the callback runs, so the next call finds it.
 */
package com.raltavel.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers this install for push messages. The registration id is kept in the packageName prefs
 * under "registration_id", where SettingsActivity reads it too.
 */
public class GCMClass
{
	public static final String PROPERTY_REG_ID = "registration_id";
	
	private final String packageName;
	private final String senderId;
	private final Context context;
	private final GCMCallback callback;
	
	public GCMClass(String packageName, String senderId, Context context, GCMCallback callback)
	{
		this.packageName = packageName;
		this.senderId = senderId;
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * Returns the stored registration id and hands it to the callback at once. With none stored it
	 * returns "" and registers in the background; the callback then gets the new id, or the error,
	 * on the UI thread.
	 */
	public String getRegistrationId()
	{
		String regId = getPrefs().getString(PROPERTY_REG_ID, "");
		if (regId.length() == 0)
		{
			registerInBackground();
		}
		else
		{
			callback.sendRegIdToBackend(regId);
		}
		return regId;
	}
	
	private void registerInBackground()
	{
		new AsyncTask<Void, Void, String>()
		{
			// Written on the worker thread and read in onPostExecute; AsyncTask runs those in that
			// order, so the message is visible there.
			private String errorMsg;
			
			@Override
			protected String doInBackground(Void... params)
			{
				try
				{
					return GoogleCloudMessaging.getInstance(context).register(senderId);
				}
				catch (IOException e)
				{
					errorMsg = "Error :" + e.getMessage();
					return null;
				}
			}
			
			@Override
			protected void onPostExecute(String regId)
			{
				if (regId == null)
				{
					callback.regIdError(errorMsg);
					return;
				}
				
				SharedPreferences.Editor editor = getPrefs().edit();
				editor.putString(PROPERTY_REG_ID, regId);
				// commit writes synchronously, so the id is already stored when the callback runs.
				editor.commit();
				
				callback.sendRegIdToBackend(regId);
			}
		}.execute();
	}
	
	private SharedPreferences getPrefs()
	{
		return context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
	}
}
