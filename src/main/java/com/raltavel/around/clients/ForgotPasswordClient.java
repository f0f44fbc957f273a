/*
 * Requests a password-recovery email for an address by posting it to send-forgot-password-email,
 * then reports the outcome through the two constructor commands. An error-free reply is wrapped in
 * a SuccessCode for the success command. A server error code or a failed request goes to the fail
 * command.
 */
package com.raltavel.around.clients;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.network.ResponseCodeParser;
import com.drarevan.lib.network.SuccessCode;
import com.raltavel.around.MyApp;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgotPasswordClient extends BaseClient {
    public ForgotPasswordClient(Command sCommand, Command fCommand) {
        super(sCommand, fCommand);
    }

    public void doPasswordRecover(String email) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // The address is sent as given; no format check happens here.
        params.add(new BasicNameValuePair("email", email));

        PostRequester pRequest = new PostRequester("send-forgot-password-email", params, true, this, getClass().getSimpleName());
        pRequest.sendAsyncPOST();
    }

    @Override
    public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
        if (result != null && errorMsg == null) {
            if(!ResponseCodeParser.checkJSONHasErrorCode(result, true, MyApp.getInstance().getCurrentActivity())) {
                // The whole reply is handed to SuccessCode, so the success command receives that
                // object rather than raw JSON.
                SuccessCode successCode = new SuccessCode(result);
                successCommand.execute(successCode);
            } else {
                failCommand.execute("Error Code on Server" + result.toString());
            }
        } else {
            failCommand.execute(errorMsg);
        }
    }
}
