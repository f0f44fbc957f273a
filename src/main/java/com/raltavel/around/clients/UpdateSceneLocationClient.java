/*
 * Moves a scene to new coordinates on the server, identified by id alone, so no Scene object is
 * needed. The reply JSON is passed unparsed to the success command, and a transport error or
 * server error code sends a message string to the failure command.
 */
package com.raltavel.around.clients;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.network.ResponseCodeParser;
import com.raltavel.around.MyApp;
import com.raltavel.globals.Constants;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateSceneLocationClient extends BaseClient {
	
	public UpdateSceneLocationClient(Command sCommand, Command fCommand) {
		super(sCommand, fCommand);
	}

	// Call this passing in the scene id, latitude and longitude.
	public void updateSceneLocation(int scene_id, double latitude, double longitude)
	{		
		ArrayList<NameValuePair> args = new ArrayList<NameValuePair>();
		args.add(new BasicNameValuePair("scene_id", Integer.toString(scene_id)));
		// Coordinates are sent as Double.toString text, so 51.5 becomes "51.5", under the names
		// "latitude" and "longitude" rather than the "lat" and "lon" used when loading scenes.
		args.add(new BasicNameValuePair("latitude", Double.toString(latitude)));
		args.add(new BasicNameValuePair("longitude", Double.toString(longitude)));
		
		PostRequester pRequest = new PostRequester("update-scene-location", args, true, this, this.getClass().getSimpleName());
		pRequest.sendAsyncPOST();
	}
	
	@Override
	public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
		if( result != null && errorMsg == null )
		{
			if (!ResponseCodeParser.checkJSONHasErrorCode(result, Constants.DEBUG, MyApp.getInstance().getCurrentActivity()))
			{
				//Emit the response from server
				successCommand.execute(result);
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
