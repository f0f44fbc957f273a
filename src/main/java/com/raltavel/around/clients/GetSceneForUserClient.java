/*
 * Loads the scene that belongs to a merchant user by posting the user's id to load-scene-for-user.
 * When the reply carries no error code, the whole reply object is turned into a Scene and passed
 * to the success command. A server error code or a failed request runs the fail command instead.
 */
package com.raltavel.around.clients;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.network.ResponseCodeParser;
import com.raltavel.around.MyApp;
import com.raltavel.globals.Constants;
import com.raltavel.models.MerchantUser;
import com.raltavel.models.Scene;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetSceneForUserClient extends BaseClient {

    public GetSceneForUserClient(Command sCommand, Command fCommand) {
        super(sCommand, fCommand);
    }

    public void loadSceneForUser(MerchantUser merchantUser) {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only user_id is read from the MerchantUser; no other field of the object is sent.
        params.add(new BasicNameValuePair("user_id", Integer
                .toString(merchantUser.user_id)));

        PostRequester pRequest = new PostRequester("load-scene-for-user",
                params, true, this, getClass().getSimpleName());
        pRequest.sendAsyncPOST();

    }

    @Override
    public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
        if (result != null && errorMsg == null) {
            if(!ResponseCodeParser.checkJSONHasErrorCode(result, Constants.DEBUG, MyApp.getInstance().getCurrentActivity())) {
                // Scene is built from the top-level reply, not from a nested key.
                successCommand.execute(new Scene(result));
            } else {
                failCommand.execute("Error Code on Server" + result.toString());
            }
        } else {
            failCommand.execute(errorMsg);
        }
    }

}
