/*
 * Keeps the logged-in app user in memory and mirrors it as JSON text in the shared preferences
 * under "UserData". Unlike MerchantUserManager, the constructor loads nothing, so
 * loadLocalUserData must be called before isLoggedIn reflects a stored login. Logout also ends the
 * Facebook session.
 */
package com.raltavel.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.raltavel.around.MyApp;
import com.raltavel.globals.Constants;
import com.raltavel.models.User;
import com.facebook.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
	
	private static final String kUserData = "UserData";
	
	private static UserManager instance = null;
	
	
	public User currentUser = null;
	
	private UserManager(){
		
	}
	
	public static synchronized UserManager getInstance(){
		if (instance == null){
			instance = new UserManager();
		}
		return instance;
	}
	
	/**
	 * Missing data leaves currentUser unchanged. Text that fails to parse is only logged.
	 */
	public void loadLocalUserData(){
		String userJSON = null;
		SharedPreferences prefs = MyApp.getContext().getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		if(prefs != null){
			userJSON = prefs.getString(kUserData, null);
		}
		if(userJSON != null){
			try {
				JSONObject jsonObject = new JSONObject(userJSON);
				currentUser = new User(jsonObject);
			} catch (JSONException e) {
				Log.w(this.getClass().getSimpleName(), e.toString());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Creates the user or merges into the existing one, then stores its toString text, which
	 * loadLocalUserData parses back. commit writes synchronously.
	 */
	public void updateLocalUserData(JSONObject userJson){
		if(currentUser == null){
			currentUser = new User(userJson);
		} else {
			currentUser.updateData(userJson);
		}
		SharedPreferences prefs = MyApp.getContext().getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		if(prefs != null && currentUser != null){
			Editor editor = prefs.edit();
			editor.putString(kUserData, currentUser.toString());
			editor.commit();
		}
	}
	
	public void logoutUser(){
		SharedPreferences prefs = MyApp.getContext().getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		if(prefs != null){
			Editor editor = prefs.edit();
			editor.remove(kUserData);
			editor.commit();
		}
		currentUser = null;
		
		
		// Falls back to the cached session so a saved Facebook token is cleared even if no session
		// was opened in this run.
		Session session = Session.getActiveSession();
    	if(session == null)
    		session = Session.openActiveSessionFromCache(MyApp.getContext());
    	if(session != null){
    		session.closeAndClearTokenInformation();
    	}
	}
	
	/**
	 * True only while a user is held in memory.
	 */
	public boolean isLoggedIn(){
		return currentUser != null;
	}

}
