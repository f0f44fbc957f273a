/*
 * Sends a new merchant user and their scene to the server in one asynchronous POST, then turns the
 * reply back into model objects. registerUserWithScene hashes the password, packs both objects as
 * string form fields and starts the request. The base client later calls handlePostResponse with
 * either the JSON result or an error message. Exactly one of the two constructor commands runs per
 * response: success receives the user and scene, and failure receives a message string.
 */
package com.raltavel.around.clients;

import android.util.Log;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.network.ResponseCodeParser;
import com.drarevan.lib.util.HashUtils;
import com.raltavel.around.MyApp;
import com.raltavel.models.MerchantUser;
import com.raltavel.models.Scene;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationClient extends BaseClient {

	public RegistrationClient(Command sCommand, Command fCommand) {
		super(sCommand, fCommand);
	}

	// Call in order to create a new merchant user.
	public void registerUserWithScene(MerchantUser u, Scene scene)
	{		
		// Overwrites the password on the caller's own object, so after this call u.password holds
		// the salted hash rather than the text the caller set.
		u.password = HashUtils.sha256_Salted(u.password);
		
		ArrayList<NameValuePair> args = new ArrayList<NameValuePair>();
		args.add(new BasicNameValuePair("user_data", u.toString()));
		args.add(new BasicNameValuePair("scene_data", scene.toString())); 
		
		PostRequester pRequest = new PostRequester("register-merchant-and-scene", args, true, this, this.getClass().getSimpleName());
		pRequest.sendAsyncPOST();
	}
	
	@Override
	public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
		if( result != null && errorMsg == null )
		{
			if (!ResponseCodeParser.checkJSONHasErrorCode(result, true, MyApp.getInstance().getCurrentActivity()))
			{
				JSONObject userResult;
				JSONObject sceneResult;
				MerchantUser returnedUser = null;
				Scene returnedScene = null;
				// If either key is missing or does not parse, the fail command runs instead.
				try {
					userResult = result.getJSONObject("user_data");
					sceneResult = result.getJSONObject("scene_data");
					returnedUser = new MerchantUser(userResult);
					returnedScene = new Scene(sceneResult);
				} catch (JSONException e) {
					Log.w(this.getClass().getSimpleName(), e.toString());
					failCommand.execute(e.toString());
					return;
				}
				
				//Execute success command passing in the response result
				Object[] userAndScene = {returnedUser, returnedScene};
				// Receivers must cast param to Object[] and read index 0 as the MerchantUser and
				// index 1 as the Scene.
				successCommand.execute(userAndScene);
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
	
}
