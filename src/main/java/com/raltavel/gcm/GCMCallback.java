/*
 * Declares the two callbacks for a registration-id request: success or error.
 */
package com.raltavel.gcm;

public interface GCMCallback {

	public void sendRegIdToBackend(String regid);

	public void regIdError(String msg);
}
