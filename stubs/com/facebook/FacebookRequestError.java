// Stand-in for the Facebook SDK 3 FacebookRequestError: why a stand-in graph Request got no answer.
package com.facebook;

public class FacebookRequestError {
	/**
	 * Only a message is kept, whereas the SDK class also carries an error code and a category.
	 */
	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "{FacebookRequestError: errorMessage: " + errorMessage + "}";
	}
}
