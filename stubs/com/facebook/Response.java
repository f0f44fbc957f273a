// Stand-in for the Facebook SDK 3 Response: the graph object or the error a stand-in Request answered with.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	/**
	 * Only the answer object and the error are kept.
	 */
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	public FacebookRequestError getError() {
		return error;
	}

	@Override
	public String toString() {
		return "{Response: graphObject: " + (graphObject == null ? null : graphObject.getInnerJSONObject()) + ", error: " + error + "}";
	}
}
