/*
 * Asks the server to store an image URL for a scene and reports only whether that worked. The
 * scene is identified solely by its scene_id. The reply body is not read: the success command runs
 * with null, and the failure command gets a message built from the server error or the transport
 * error.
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

public class UpdateImageClient extends BaseClient {

	public UpdateImageClient(Command sCommand, Command fCommand) {
		super(sCommand, fCommand);
	}

	// Call in order to set the image URL of the given scene.
	public void updateSceneWithImageURL(Scene scene, String imageURL)
	{		
		ArrayList<NameValuePair> args = new ArrayList<NameValuePair>();
		// Only the id leaves the client; no other field of the scene is sent or changed locally.
		args.add(new BasicNameValuePair("scene_id", Integer.toString(scene.scene_id)));
		args.add(new BasicNameValuePair("image_url", imageURL));
		
		PostRequester pRequest = new PostRequester("update_image", args, true, this, this.getClass().getSimpleName());
		pRequest.sendAsyncPOST();
	}
	
	@Override
	public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
		if( result != null && errorMsg == null )
		{
			if (!ResponseCodeParser.checkJSONHasErrorCode(result, Constants.DEBUG, MyApp.getInstance().getCurrentActivity()))
			{	
				//Execute success command
				successCommand.execute(null);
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
