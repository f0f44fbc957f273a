/*
 * Keeps the logged-in merchant user in memory and mirrors it as JSON text in the shared
 * preferences under "MerchantUser". The first getInstance call loads the stored user, so MyApp's
 * context must already exist by then. Updates write straight through to storage, and logout erases
 * both copies.
 */
package com.raltavel.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.raltavel.around.MyApp;
import com.raltavel.globals.Constants;
import com.raltavel.models.MerchantUser;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantUserManager {
	
	private static final String kMerchantUserData = "MerchantUser";
	
	private static MerchantUserManager instance = null;
	
	
	public MerchantUser currentUser = null;
	
	private MerchantUserManager(){
		loadLocalUserData();
	}
	
	public static synchronized MerchantUserManager getInstance(){
		if (instance == null){
			instance = new MerchantUserManager();
		}
		return instance;
	}
	
	/**
	 * Missing data leaves currentUser unchanged. Text that fails to parse is only logged, so
	 * currentUser keeps its previous value.
	 */
	public void loadLocalUserData(){
		String userJSON = null;
		SharedPreferences prefs = MyApp.getContext().getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		if(prefs != null){
			userJSON = prefs.getString(kMerchantUserData, null);
		}
		if(userJSON != null){
			try {
				JSONObject jsonObject = new JSONObject(userJSON);
				currentUser = new MerchantUser(jsonObject);
			} catch (JSONException e) {
				Log.w(this.getClass().getSimpleName(), e.toString());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Creates the user on first data or merges into the existing one. It then stores
	 * currentUser.toString(), which is the text loadLocalUserData later parses back. commit writes
	 * synchronously.
	 */
	public void updateLocalUserData(JSONObject userJson){
		if(currentUser == null){
			currentUser = new MerchantUser(userJson);
		} else {
			currentUser.updateData(userJson);
		}
		SharedPreferences prefs = MyApp.getContext().getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		if(prefs != null && currentUser != null){
			Editor editor = prefs.edit();
			editor.putString(kMerchantUserData, currentUser.toString());
			editor.commit();
		}
	}
	
	/**
	 * The stored entry is removed before the in-memory user is cleared.
	 */
	public void logoutUser(){
		SharedPreferences prefs = MyApp.getContext().getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		if(prefs != null){
			Editor editor = prefs.edit();
			editor.remove(kMerchantUserData);
			editor.commit();
		}
		currentUser = null;
	}
	
	/**
	 * Reflects only the in-memory user.
	 */
	public boolean isLoggedIn(){
		return currentUser != null;
	}

}
