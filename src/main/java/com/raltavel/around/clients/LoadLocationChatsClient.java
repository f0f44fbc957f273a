/*
 * Fetches the messages of one location chat thread, keyed by the thread's parent_id, from
 * load-location-chats and returns them as LocationChat objects. The handler first checks the reply
 * for a server error code, then reads the "array" field and converts each element in order. The
 * success command gets the full list only when every element parsed. A parse error, a server error
 * code or a failed request each run the fail command.
 */
package com.raltavel.around.clients;

import android.util.Log;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.network.ResponseCodeParser;
import com.raltavel.around.MyApp;
import com.raltavel.globals.Constants;
import com.raltavel.models.LocationChat;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadLocationChatsClient extends BaseClient {
    public LoadLocationChatsClient(Command sCommand, Command fCommand) {
        super(sCommand, fCommand);
    }

    public void loadChatThread(int parent_id) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // parent_id names the thread; LocationChatClient uses the same key for its thread actions.
        params.add(new BasicNameValuePair("parent_id", Integer.toString(parent_id)));

        PostRequester pRequest = new PostRequester("load-location-chats", params, true, this, getClass().getSimpleName());
        pRequest.sendAsyncPOST();
    }

    @Override
    public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
        if (result != null && errorMsg == null) {
            if(!ResponseCodeParser.checkJSONHasErrorCode(result, Constants.DEBUG, MyApp.getInstance().getCurrentActivity())) {
                ArrayList<LocationChat> locationChats = new ArrayList<LocationChat>();

                JSONArray jsonArray;
                try {
                    // A reply without an "array" key throws here and ends in the fail path, while
                    // an empty array yields an empty list passed to success.
                    jsonArray = result.getJSONArray("array");
                    int len = jsonArray.length();
                    for (int i = 0; i < len; ++i) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // Elements are added in the reply's order.
                        locationChats.add(new LocationChat(json));
                    }
                } catch (JSONException e) {
                    // A parse failure is a failure: no partial list reaches success.
                    Log.w(getClass().getSimpleName(), e.toString());
                    failCommand.execute(e.toString());
                    return;
                }

                successCommand.execute(locationChats);
            } else {
                failCommand.execute("Error Code on Server" + result.toString());
            }
        } else {
            failCommand.execute(errorMsg);
        }
    }
}
