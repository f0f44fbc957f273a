/*
 * Parses one venue from a Foursquare search result into public fields and writes it back in the
 * flat shape used when posting, where the nested location object becomes top-level lat and lng
 * keys.
 */
package com.raltavel.models;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A venue from a Foursquare search: {id, name, location: {lat, lng}}.
 */
public class FoursquareLocation {
	public String id;
	public String name;
	public double latitude;
	public double longitude;

	private static final String kId        = "id";
	private static final String kName      = "name";
	private static final String kLocation  = "location";
	private static final String kLat       = "lat";
	private static final String kLng       = "lng";

	/**
	 * Missing keys leave their fields at null / 0.
	 */
	public FoursquareLocation(JSONObject venue) {
		// The null default keeps a missing key as null rather than an empty string.
		id = venue.optString(kId, null);
		name = venue.optString(kName, null);
		JSONObject location = venue.optJSONObject(kLocation);
		if (location != null) {
			// A location without lat or lng leaves 0 for that coordinate, and toJSON then sends 0.
			latitude = location.optDouble(kLat, 0);
			longitude = location.optDouble(kLng, 0);
		}
	}

	/**
	 * The flat form sent with a new location post: {id, name, lat, lng}.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			// Putting a null value removes the key, so a missing id or name is left out of the
			// JSON rather than sent as null.
			json.put(kId, id);
			json.put(kName, name);
			json.put(kLat, latitude);
			json.put(kLng, longitude);
		}
		catch (JSONException e) {
			// JSONObject.put throws here only for a non-finite coordinate; the keys not yet put
			// are then missing from the result.
			Log.w(this.getClass().getSimpleName(), e.toString());
		}
		return json;
	}
}
