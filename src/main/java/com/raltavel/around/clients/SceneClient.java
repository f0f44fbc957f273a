/*
 * Fetches the scenes and location chats near a position and delivers both lists together in one
 * MapClientData. loadScenesForLocation sends latitude, longitude and, when a user is logged in,
 * that user's id. handlePostResponse parses the "scenes" and "chats" arrays into models and hands
 * them to the success command, while transport or server errors go to the failure command as a
 * string.
 */
package com.raltavel.around.clients;

import android.location.Location;
import android.util.Log;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.network.ResponseCodeParser;
import com.raltavel.around.MyApp;
import com.raltavel.globals.Constants;
import com.raltavel.managers.UserManager;
import com.raltavel.models.LocationChat;
import com.raltavel.models.Scene;
import com.raltavel.models.User;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneClient extends BaseClient {

	public SceneClient(Command sCommand, Command fCommand) {
		super(sCommand, fCommand);
	}

	// Call in order to obtain the scenes and chats for the given location.
	public void loadScenesForLocation(Location location)
	{		
		ArrayList<NameValuePair> args = new ArrayList<NameValuePair>();
		args.add(new BasicNameValuePair("lat", Double.toString(location.getLatitude())));
		args.add(new BasicNameValuePair("lon", Double.toString(location.getLongitude())));
		
		User currentUser = UserManager.getInstance().currentUser;
		// Without a logged-in user the request is still sent, just without a user_id field.
		if (currentUser != null)
			args.add(new BasicNameValuePair("user_id", Integer.toString(currentUser.user_id)));
		
		PostRequester pRequest = new PostRequester("load-map-info-for-location", args, true, this, this.getClass().getSimpleName());
		pRequest.sendAsyncPOST();
	}
	
	@Override
	public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
		if( result != null && errorMsg == null )
		{
			if (!ResponseCodeParser.checkJSONHasErrorCode(result, Constants.DEBUG, MyApp.getInstance().getCurrentActivity()))
			{
				ArrayList<Scene> newScenes = new ArrayList<Scene>();
				ArrayList<LocationChat> newChats = new ArrayList<LocationChat>();
				JSONArray scenesArray;
				JSONArray chatsArray;
				// A JSONException is only logged, and the success command still runs with whatever
				// was parsed before it. For example, if all scenes parse but the "chats" key is
				// missing, success gets every scene and an empty chat list; if "scenes" is
				// missing, both lists are empty.
				try {
					scenesArray = result.getJSONArray("scenes");
					int len = scenesArray.length();
					for (int i = 0; i < len; i++)
					{
						JSONObject aScene = scenesArray.getJSONObject(i);
						Scene s = new Scene(aScene);
						newScenes.add(s);
					}
					
					chatsArray = result.getJSONArray("chats");
					len = chatsArray.length();
					for (int i = 0; i < len; i++)
					{
						JSONObject aChat = chatsArray.getJSONObject(i);
						LocationChat c = new LocationChat(aChat);
						newChats.add(c);
					}
					
				} catch (JSONException e) {
					Log.w(this.getClass().getSimpleName(), e.toString());
				}
				
				MapClientData returnedData = new MapClientData(newScenes, newChats);
				//Execute success command passing in the response result
				successCommand.execute(returnedData);
			}
			else
			{
				//Execute failure command passing in the response result
				failCommand.execute("Error Code on Server" + result.toString());
			}
		}
		else
			failCommand.execute(errorMsg);
		
	}
	
	/**
	 * Holder for the two parsed lists passed to the success command; it keeps the given list
	 * references rather than copying them.
	 */
	public static class MapClientData
	{
		public ArrayList<Scene> newScenes;
		public ArrayList<LocationChat> newChats;
		
		public MapClientData(ArrayList<Scene> scenes, ArrayList<LocationChat> chats)
		{
			newScenes = scenes;
			newChats = chats;
		}
		
	}
	
}
