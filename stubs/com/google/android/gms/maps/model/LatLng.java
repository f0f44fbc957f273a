// Stand-in for the Google Maps Android API v2 LatLng: a point in degrees (latitude clamped to +-90, longitude wrapped into [-180, 180)).
package com.google.android.gms.maps.model;

/**
 * No equals here, so two points with the same coordinates are unequal, unlike the real LatLng.
 */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = Math.max(-90, Math.min(90, latitude));
		if (-180 <= longitude && longitude < 180) {
			this.longitude = longitude;
		} else {
			this.longitude = ((longitude - 180) % 360 + 360) % 360 - 180;
		}
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
