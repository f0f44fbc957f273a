package com.raltavel.gcm;

public abstract interface GCMCallback {

	public abstract void sendRegIdToBackend(String regid);

	public abstract void regIdError(String msg);
}
