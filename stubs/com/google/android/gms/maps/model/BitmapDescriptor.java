// Stand-in for the Google Maps Android API v2 BitmapDescriptor: a marker image, kept as the drawable resource id it came from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** Not in the real API: lets tests see which drawable a marker shows. */
	public int getResourceId() {
		return resourceId;
	}
}
