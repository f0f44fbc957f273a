// Stand-in for the Google Maps Android API v2 VisibleRegion: the left corners of the map view on the ground and the bounds of the view.
package com.google.android.gms.maps.model;

/**
 * Has no nearRight or farRight, unlike the real VisibleRegion.
 */
public final class VisibleRegion {
	public final LatLng nearLeft;
	public final LatLng farLeft;
	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLng nearLeft, LatLng farLeft, LatLngBounds latLngBounds) {
		this.nearLeft = nearLeft;
		this.farLeft = farLeft;
		this.latLngBounds = latLngBounds;
	}
}
