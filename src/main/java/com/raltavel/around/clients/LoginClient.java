/*
 * Logs a user in with Facebook data by posting the user's details and friends list to
 * login-with-facebook. Both overloads end in the same request; the GraphUser form first converts
 * to the app's User model. An error-free reply is parsed into a User for the success command.
 * Otherwise the fail command runs.
 */
package com.raltavel.around.clients;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.network.ResponseCodeParser;
import com.raltavel.around.MyApp;
import com.raltavel.globals.Constants;
import com.raltavel.models.User;
import com.facebook.model.GraphUser;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginClient extends BaseClient {
    public LoginClient(Command sCommand, Command fCommand) {
        super(sCommand, fCommand);
    }

    public void loginWithFacebook(GraphUser graphUser, JSONArray friendsList) {
        User user = new User(graphUser);
        // Delegates to the User overload, so both entry points send identical fields.
        loginWithFacebook(user, friendsList);
    }

    public void loginWithFacebook(User user, JSONArray friendsList) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Both values are sent as text: user_data is the User's toString form and friends_list the
        // JSON array text, so friendsList must not be null.
        params.add(new BasicNameValuePair("user_data", user.toString()));
        params.add(new BasicNameValuePair("friends_list",friendsList.toString()));

        PostRequester pRequest = new PostRequester("login-with-facebook", params, true, this, getClass().getSimpleName());
        pRequest.sendAsyncPOST();
    }

    @Override
    public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
        if (result != null && errorMsg == null) {
            if(!ResponseCodeParser.checkJSONHasErrorCode(result, Constants.DEBUG, MyApp.getInstance().getCurrentActivity())) {
                successCommand.execute(new User(result));
            } else {
                failCommand.execute("Error Code on Server" + result.toString());
            }
        } else {
            failCommand.execute(errorMsg);
        }
    }
}
