/*
 * Requests the current settings with an empty form and passes the raw JSON reply to the success
 * command without parsing it. A transport error or a server error code sends a message string to
 * the failure command instead.
 */
package com.raltavel.around.clients;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.network.ResponseCodeParser;
import com.raltavel.around.MyApp;
import com.raltavel.globals.Constants;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class SettingsClient extends BaseClient {

	public SettingsClient(Command sCommand, Command fCommand) {
		super(sCommand, fCommand);
	}

	// Call in order to load the current settings
	public void loadSettings()
	{		
		ArrayList<NameValuePair> args = new ArrayList<NameValuePair>();
		
		PostRequester pRequest = new PostRequester("load-settings", args, true, this, this.getClass().getSimpleName());
		pRequest.sendAsyncPOST();
	}
	
	@Override
	public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
		if( result != null && errorMsg == null )
		{
			if (!ResponseCodeParser.checkJSONHasErrorCode(result, Constants.DEBUG, MyApp.getInstance().getCurrentActivity()))
			{
				// Receivers get the whole response JSONObject and must read the settings keys from
				// it themselves.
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
