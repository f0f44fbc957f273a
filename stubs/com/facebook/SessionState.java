// Stand-in for the Facebook SDK 3 SessionState enum: the states the stand-in Session passes through.
package com.facebook;

public enum SessionState {
	/**
	 * The SDK enum also has CREATED, CREATED_TOKEN_LOADED and OPENING.
	 */
	OPENED,
	OPENED_TOKEN_UPDATED,
	CLOSED_LOGIN_FAILED,
	CLOSED;

	public boolean isOpened() {
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}
}
