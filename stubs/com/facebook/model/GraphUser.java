// Stand-in for the Facebook SDK 3 GraphUser: a graph user object ({"id", "name"}).
package com.facebook.model;

import org.json.JSONObject;

/**
 * This is a class here; in the SDK, GraphUser is an interface extending GraphObject.
 */
public class GraphUser extends GraphObject {
	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return getInnerJSONObject().optString("id", null);
	}

	public String getName() {
		return getInnerJSONObject().optString("name", null);
	}
}
