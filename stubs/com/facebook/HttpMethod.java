// Stand-in for the Facebook SDK 3 HttpMethod enum: the verbs a graph Request is sent with.
package com.facebook;

public enum HttpMethod {
	/**
	 * The SDK enum also has DELETE.
	 */
	GET,
	POST
}
