package com.raltavel.around.clients;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegisterPushClient extends BaseClient {
	
	public RegisterPushClient(Command sCommand, Command fCommand) {
		super(sCommand, fCommand);
	}
	
	public void regsterGCMId(String gcmID, int facebookUserId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Appending "" yields the decimal string, the same result as Integer.toString.
		params.add(new BasicNameValuePair("user_id", Integer.valueOf(facebookUserId) + ""));
		params.add(new BasicNameValuePair("token", gcmID));
		
		PostRequester pRequest = new PostRequester("save-notification-token",
				params, true, this, getClass().getSimpleName());
		pRequest.sendAsyncPOST();

	}

    // clears the stored token by sending a blank one
    public void unregsterGCMId(int facebookUserId) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", Integer.valueOf(facebookUserId) + ""));
        // The token is a single space, not an empty string.
        params.add(new BasicNameValuePair("token", " "));

        PostRequester pRequest = new PostRequester("save-notification-token",
                params, true, this, getClass().getSimpleName());
        pRequest.sendAsyncPOST();
    }
	
	/**
	 * Neither command ever runs. Callers of both methods are never told whether the save
	 * succeeded.
	 */
	@Override
	public void handlePostResponse(String responseTag, JSONObject result,
			String errorMsg) {
		// the response is ignored
	}
}
