/*
 * Turns a free-text address into a latitude and longitude using the Google Geocoding JSON web
 * service. geocodeAddress appends the encoded address to a fixed URL and sends a bodiless POST.
 * handlePostResponse reads the status field and, on "OK", takes the coordinates of the first
 * result only. It passes them to the success command as a two-element Double array, latitude
 * first. Every other outcome runs the fail command with a short reason or the error text.
 */
package com.raltavel.around.clients;

import android.net.Uri;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodingClient extends BaseClient {
    private static final String GEOCODING_BASE_URL = "https://maps.googleapis.com/maps/api/geocode/json?sensor=false&address=";

    public GeocodingClient(Command sCommand, Command fCommand) {
        super(sCommand, fCommand);
    }

    public void geocodeAddress(String address) {
        // Uri.encode percent-escapes the address so it fits in the query, e.g. "1 Main St" becomes
        // "1%20Main%20St".
        String formattedURL = GEOCODING_BASE_URL + Uri.encode(address);

        ArrayList<NameValuePair> postValues = new ArrayList<NameValuePair>();
        PostRequester pRequest = new PostRequester(formattedURL, postValues, false, this, getClass().getSimpleName());
        pRequest.sendAsyncPOST();
    }

    @Override
    public void handlePostResponse(String responseTag, JSONObject result, String errorMsg) {
        if (result != null && errorMsg == null) {
            JSONArray results;
            try {
                // getString throws if "status" is missing. That goes to the fail command.
                String status = result.getString("status");
                if (status != null && status.equals("OK")) {
                    results = result.getJSONArray("results");

                    if (results != null && results.length() > 0) {

                        // These defaults stay at 0 when the first result lacks "geometry" or
                        // "location", so the success command then receives [0.0, 0.0].
                        double latitude = 0;
                        double longitude = 0;

                        // Only the first of possibly several matches is used.
                        JSONObject jsonObj = results.getJSONObject(0);
                        if (jsonObj.has("geometry")) {
                            JSONObject geometryJSON = jsonObj.getJSONObject("geometry");
                            if (geometryJSON.has("location")) {
                                JSONObject locationJSON = geometryJSON.getJSONObject("location");
                                latitude = locationJSON.getDouble("lat");
                                longitude = locationJSON.getDouble("lng");
                            }
                        }


                        // Index 0 holds latitude and index 1 longitude; callers must read them in
                        // that order.
                        Double[] latLng = new Double[2];
                        latLng[0] = latitude;
                        latLng[1] = longitude;

                        successCommand.execute(latLng);
                    } else {
                        failCommand.execute("No Results");
                    }
                } else if (status != null && status.equals("ZERO_RESULTS")) {
                    failCommand.execute("No Results");
                } else {
                    failCommand.execute("Error");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                failCommand.execute(e.toString());
            }

        } else {
            failCommand.execute(errorMsg);
        }
    }
}
