/*
 * Posts a new chat message for a scene to the create-chat endpoint and turns the reply into a chat
 * event. createChat builds the form fields and starts an asynchronous POST with this client as the
 * callback, and handlePostResponse later receives the reply. That handler runs one of the two
 * commands given to the constructor: success for a clean reply, fail for a transport error or a
 * server error code.
 */
package com.raltavel.around.clients;

import android.util.Log;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.network.ResponseCodeParser;
import com.raltavel.around.MyApp;
import com.raltavel.globals.Constants;
import com.raltavel.models.AChatEvent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateChatClient extends BaseClient {
    public CreateChatClient(Command sCommand, Command fCommand) {
        super(sCommand, fCommand);
    }

    public void createChat(String message, int scene_id, long epoch) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("message", message));
        params.add(new BasicNameValuePair("scene_id", Integer
                .toString(scene_id)));
        // The key is spelled "epoc"; renaming it changes the field name the endpoint receives.
        params.add(new BasicNameValuePair("epoc", Long.toString(epoch)));

        PostRequester pRequest = new PostRequester("create-chat", params, true, this, getClass().getSimpleName());
        pRequest.sendAsyncPOST();
    }

    @Override
    public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
        // Parsing needs both a non-null body and no error message; otherwise errorMsg goes to the
        // fail command, which is null when the body was null without a message.
        if (result != null && errorMsg == null) {
            if(!ResponseCodeParser.checkJSONHasErrorCode(result, Constants.DEBUG, MyApp.getInstance().getCurrentActivity())) {
                AChatEvent sentChatEvent = null;
                try {
                    // The created event is read from the "chat_event" object nested in the reply.
                    sentChatEvent = new AChatEvent(result.getJSONObject("chat_event"));
                } catch (JSONException e) {
                    Log.w(getClass().getSimpleName(), e.toString());
                }
                successCommand.execute(sentChatEvent);
            } else {
                failCommand.execute("Error Code on Server" + result.toString());
            }
        } else {
            failCommand.execute(errorMsg);
        }
    }
}
