/*
 * Asks the server to delete one chat event, identified only by its event_id, through an
 * asynchronous POST to delete-chat. handlePostResponse runs the success command with no payload
 * when the reply has no error code. Otherwise it runs the fail command with either the transport
 * error or a fixed message followed by the raw reply.
 */
package com.raltavel.around.clients;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.network.ResponseCodeParser;
import com.raltavel.around.MyApp;
import com.raltavel.globals.Constants;
import com.raltavel.models.AChatEvent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DeleteChatClient extends BaseClient {

    public DeleteChatClient(Command sCommand, Command fCommand) {
        super(sCommand, fCommand);
    }


    public void deleteChat(AChatEvent chatEvent) {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("event_id", Integer
                .toString(chatEvent.event_id)));

        PostRequester pRequest = new PostRequester("delete-chat",
                params, true, this, getClass().getSimpleName());
        pRequest.sendAsyncPOST();
    }

    @Override
    public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
        if (result != null && errorMsg == null) {
            if (!ResponseCodeParser.checkJSONHasErrorCode(result, Constants.DEBUG, MyApp.getInstance().getCurrentActivity())) {
                // No data comes back to the caller; success alone signals that the server accepted
                // the deletion.
                successCommand.execute(null);
            } else {
                // The reply JSON is appended with no separator, giving text such as "Error Code on
                // Server{...}".
                failCommand.execute("Error Code on Server" + result.toString());
            }
        } else {
            failCommand.execute(errorMsg);
        }
    }
}
