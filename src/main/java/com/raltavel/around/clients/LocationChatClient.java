/*
 * Sends the three write actions on location chat threads: starting a thread at a coordinate,
 * posting a reply into a thread, and deleting a whole thread. Each method builds its own form
 * fields and sends an asynchronous POST to its own endpoint. All three share the single
 * handlePostResponse, which never reads responseTag. The constructor's commands therefore receive
 * replies from whichever calls were made, and this code cannot tell them apart on one instance.
 */
package com.raltavel.around.clients;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.network.ResponseCodeParser;
import com.raltavel.around.MyApp;
import com.raltavel.globals.Constants;
import com.raltavel.models.FoursquareLocation;
import com.raltavel.models.LocationChat;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LocationChatClient extends BaseClient {
    public LocationChatClient(Command sCommand, Command fCommand) {
        super(sCommand, fCommand);
    }

    /**
     * image_path and foursquare_location are optional: the first is sent only when non-empty, the
     * second only when a venue is given, serialized as JSON text.
     */
    public void createLocationChat(int user_id, String message, double lat, double lng, String icon, FoursquareLocation fLocation, String imagePath) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", Integer.toString(user_id)));
        params.add(new BasicNameValuePair("message", message));
        // Double.toString gives Java's decimal form, e.g. 52.52 becomes "52.52", while very small
        // values come out in exponent form such as "1.0E-4".
        params.add(new BasicNameValuePair("latitude", Double.toString(lat)));
        params.add(new BasicNameValuePair("longitude", Double.toString(lng)));
        params.add(new BasicNameValuePair("icon", icon));
        if (imagePath != null && imagePath.length() > 0) {
            params.add(new BasicNameValuePair("image_path", imagePath));
        }
        if (fLocation != null) {
            params.add(new BasicNameValuePair("foursquare_location", fLocation.toJSON().toString()));
        }

        PostRequester pRequest = new PostRequester("create-location-chat", params, true, this, getClass().getSimpleName());
        pRequest.sendAsyncPOST();
    }

    /**
     * Adds a reply to an existing thread identified by parent_id; unlike createLocationChat it
     * sends no position, icon or media.
     */
    public void sendLocationChat(int parent_id, int user_id, String message) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("parent_id", Integer.toString(parent_id)));
        params.add(new BasicNameValuePair("user_id", Integer.toString(user_id)));
        params.add(new BasicNameValuePair("message", message));

        PostRequester pRequest = new PostRequester("send-location-chat", params, true, this, getClass().getSimpleName());
        pRequest.sendAsyncPOST();
    }

    public void deleteLocationChatThread(int parent_id) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("parent_id", Integer.toString(parent_id)));

        PostRequester pRequest = new PostRequester("delete-location-chat-thread", params, true, this, getClass().getSimpleName());
        pRequest.sendAsyncPOST();
    }

    @Override
    public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
        if (result != null && errorMsg == null) {
            if (!ResponseCodeParser.checkJSONHasErrorCode(result, Constants.DEBUG, MyApp.getInstance().getCurrentActivity())) {
                // A reply carrying a success code yields null for the success command, and any
                // other error-free reply is parsed as a LocationChat. The callback must therefore
                // handle both a null and a LocationChat payload.
                if (ResponseCodeParser.checkJSONHasSuccessCode(result, false, MyApp.getInstance().getCurrentActivity())) {
                    successCommand.execute(null);
                } else {
                    successCommand.execute(new LocationChat(result));
                }

            } else {
                failCommand.execute("Error Code on Server" + result.toString());
            }
        } else {
            failCommand.execute(errorMsg);
        }
    }
}
