// Stand-in for Google Play services GoogleCloudMessaging: register() hands out a new random registration token (GCMClass keeps it).
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	/** Stands for a network call: call it off the main thread. */
	public String register(String... senderIds) throws IOException {
		// Sender ids are ignored; each call returns a fresh random UUID.
		return UUID.randomUUID().toString();
	}
}
