/*
 * Stores or clears a user's push notification token on the server; both operations post user_id
 * and token to the same save-notification-token endpoint. Registering sends the given GCM id, and
 * unregistering sends a one-space token in its place. Replies from either call go through one
 * handler that passes the raw reply JSON on success.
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

public class RegisterPushClient extends BaseClient {
	
	public RegisterPushClient(Command sCommand, Command fCommand) {
		super(sCommand, fCommand);
	}
	
	public void registerGCMId(String gcmID, int userId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Both calls send the same two keys, so the endpoint receives an unregister as just
		// another token save.
		params.add(new BasicNameValuePair("user_id", Integer.toString(userId)));
		params.add(new BasicNameValuePair("token", gcmID));
		
		PostRequester pRequest = new PostRequester("save-notification-token",
				params, true, this, getClass().getSimpleName());
		pRequest.sendAsyncPOST();

	}

    // clears the stored token by sending a blank one
    public void unregisterGCMId(int userId) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", Integer.toString(userId)));
        // The token value is one space character, not an empty string.
        params.add(new BasicNameValuePair("token", " "));

        PostRequester pRequest = new PostRequester("save-notification-token",
                params, true, this, getClass().getSimpleName());
        pRequest.sendAsyncPOST();
    }
	
	/**
	 * Success runs when the server saved the token; an error reply or a failed request runs the
	 * fail command.
	 */
	@Override
	public void handlePostResponse(String responseTag, JSONObject result,
			String errorMsg) {
		if( result != null && errorMsg == null )
		{
			if (!ResponseCodeParser.checkJSONHasErrorCode(result, Constants.DEBUG, MyApp.getInstance().getCurrentActivity()))
			{
				// The raw reply object is passed on unchanged, and since responseTag is not read,
				// the handler cannot tell a register reply from an unregister one.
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
