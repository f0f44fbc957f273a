// Stand-in for the Facebook SDK 3 GraphObject: a graph answer kept as its JSON object.
package com.facebook.model;

import org.json.JSONObject;

/**
 * This is a class here; in the SDK, GraphObject is an interface built through GraphObject.Factory.
 */
public class GraphObject {
	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}

	public Object getProperty(String propertyName) {
		return json.opt(propertyName);
	}
}
