/*
 * Looks up venues near a coordinate through the Foursquare venue search service and hands them
 * back as FoursquareLocation objects. fetchNearbyLocations puts every parameter into the query
 * string and sends a POST with an empty body. handlePostResponse checks the reply's meta code,
 * reads the venue array and runs the success command with the list, or runs the fail command with
 * a reason.
 */
package com.raltavel.around.clients;

import android.util.Log;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.raltavel.models.FoursquareLocation;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//get nearby locations from foursquare
public class FoursquareClient extends BaseClient {
    private static final String NEARBY_LOCATIONS_URL = "https://api.foursquare.com/v2/venues/search";

    private static final String CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";
    // API version date sent as the "v" parameter
    private static final String API_VERSION_DATE = "20140314";
    
    public FoursquareClient(Command sCommand, Command fCommand) {
        super(sCommand, fCommand);
    }

    public void fetchNearbyLocations(double latitude, double longitude, int resultLimit) {
        String requestUrl = NEARBY_LOCATIONS_URL;
        // Locale.US keeps a dot as the decimal separator whatever the device language, and %f
        // gives six decimals, so 48.8566, 2.3522 becomes "?ll=48.856600,2.352200".
        requestUrl = requestUrl + String.format(Locale.US, "?ll=%f,%f", latitude, longitude);
        // resultLimit is not checked here; a value of 5 simply yields "&limit=5".
        requestUrl = requestUrl + String.format("&limit=%d", resultLimit);
        requestUrl = requestUrl + String.format("&v=%s", API_VERSION_DATE);
        requestUrl = requestUrl + String.format("&client_id=%s", CLIENT_ID);
        requestUrl = requestUrl + String.format("&client_secret=%s", CLIENT_SECRET);
        requestUrl = requestUrl + "&sortByDistance=1";

        ArrayList<NameValuePair> postValues = new ArrayList<NameValuePair>();
        // All data travels in the URL, so the POST body list stays empty.
        PostRequester pRequest = new PostRequester(requestUrl, postValues, false, this, getClass().getSimpleName());
        pRequest.sendAsyncPOST();
    }

    @Override
    public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
        if (result != null && errorMsg == null) {
        	// Success needs meta.code equal to 200. A missing "meta" or "code" key leaves the flag
        	// false, which ends in the "No Success Code" failure, as does any other code such as
        	// 400.
        	boolean hasSuccessCode = false;
            try {
            	if (result.has("meta")) {
            	    JSONObject meta = result.getJSONObject("meta");
            	    if (meta.has("code")) {
            	        if (meta.getInt("code") == 200) {
            	            hasSuccessCode = true;
            	        } else {
            	            hasSuccessCode = false;
            	        }
            	    }

            	}
            	if (hasSuccessCode) {
            	    // A missing "response" or "venues" key throws. The exception is logged and
            	    // reported to the fail command.
            	    JSONObject response = result.getJSONObject("response");
                    ArrayList<FoursquareLocation> fLocations = new ArrayList<FoursquareLocation>();
                    if (response != null) {
                        JSONArray venues = response.getJSONArray("venues");
                        int len = venues.length();
                        // Venues keep the order of the reply array in the resulting list.
                        for (int i = 0; i < len; ++i) {
                            FoursquareLocation fLocation = new FoursquareLocation(venues.getJSONObject(i));
                            fLocations.add(fLocation);
                        }

                        successCommand.execute(fLocations);
                    }


            	} else {
            	    failCommand.execute("No Success Code");
            	}
            } catch (JSONException e) {
                // Any JSONException raised inside the try, including one from reading a venue
                // element, is logged and forwarded as the exception text.
                Log.w(getClass().getSimpleName(),
                        e.toString());
                failCommand.execute(e.toString());
            }
        } else {
            failCommand.execute(errorMsg);
        }
    }
}
