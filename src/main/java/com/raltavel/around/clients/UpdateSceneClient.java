/*
 * Uploads a whole scene, serialized through its toString, and returns the server's version of it.
 * On success the response JSON is itself parsed into a new Scene and passed to the success
 * command, so callers should adopt that object rather than assume their local copy matches. Errors
 * reach the failure command as a string.
 */
package com.raltavel.around.clients;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.network.ResponseCodeParser;
import com.raltavel.around.MyApp;
import com.raltavel.globals.Constants;
import com.raltavel.models.Scene;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateSceneClient extends BaseClient {

	public UpdateSceneClient(Command sCommand, Command fCommand) {
		super(sCommand, fCommand);
	}

	// Call this passing in the scene to upload to the server
	public void updateScene(Scene s)
	{		
		ArrayList<NameValuePair> args = new ArrayList<NameValuePair>();
		args.add(new BasicNameValuePair("scene_data", s.toString()));
		
		PostRequester pRequest = new PostRequester("update-scene", args, true, this, this.getClass().getSimpleName());
		pRequest.sendAsyncPOST();
	}
	
	@Override
	public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
		if( result != null && errorMsg == null )
		{
			if (!ResponseCodeParser.checkJSONHasErrorCode(result, Constants.DEBUG, MyApp.getInstance().getCurrentActivity()))
			{
				// Return the scene response from server
				successCommand.execute(new Scene(result));
			}
			else
			{
				failCommand.execute("Error Code on Server" + result.toString());
			}
		}
		else
			failCommand.execute(errorMsg);
		
	}
	
}
