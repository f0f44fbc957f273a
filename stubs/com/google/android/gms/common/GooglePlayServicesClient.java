// Stand-in for Google Play services GooglePlayServicesClient: the callbacks of a client's connection.
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Declares none of the connect, disconnect or isConnected methods that the SDK interface has.
 */
public interface GooglePlayServicesClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
