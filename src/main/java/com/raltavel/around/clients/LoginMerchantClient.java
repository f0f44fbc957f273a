/*
 * Sends a merchant's login data to check-if-existing-user-is-confirmed and returns the resulting
 * MerchantUser. The password is replaced by its salted SHA-256 hash before the user object is
 * serialized into the request. An error-free reply is parsed into a new MerchantUser for the
 * success command, and a server error code or a failed request runs the fail command.
 */
package com.raltavel.around.clients;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.network.ResponseCodeParser;
import com.drarevan.lib.util.HashUtils;
import com.raltavel.around.MyApp;
import com.raltavel.models.MerchantUser;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginMerchantClient extends BaseClient {
    public LoginMerchantClient(Command sCommand, Command fCommand) {
        super(sCommand, fCommand);
    }

    public void loginWithEmailAndPass(MerchantUser merchantUser) {
        // The hash overwrites the field on the caller's object, so the plain password is gone
        // afterwards, and calling this twice on the same object hashes the hash.
        merchantUser.password = HashUtils.sha256_Salted(merchantUser.password);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // The whole MerchantUser, including the hashed password, travels as its toString form
        // under user_data.
        params.add(new BasicNameValuePair("user_data", merchantUser.toString()));
        
        PostRequester pRequest = new PostRequester("check-if-existing-user-is-confirmed",
                params, true, this, getClass().getSimpleName());
        pRequest.sendAsyncPOST();
    }

    @Override
    public void handlePostResponse(String responseTag, JSONObject result,
                                   String errorMsg) {
        if (result != null && errorMsg == null) {
            if(!ResponseCodeParser.checkJSONHasErrorCode(result, true, MyApp.getInstance().getCurrentActivity())) {

                successCommand.execute(new MerchantUser(result));
            } else {
                failCommand.execute("Error Code on Server" + result.toString());
            }
        } else {
            failCommand.execute(errorMsg);
        }
    }
}
