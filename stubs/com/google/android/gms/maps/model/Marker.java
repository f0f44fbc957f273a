// Stand-in for the Google Maps Android API v2 Marker: a pin shown on a GoogleMap until remove() or GoogleMap.clear().
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	/**
	 * Fixed at creation; the real Marker can be moved and retitled through setPosition and
	 * setTitle.
	 */
	private final LatLng position;
	private final String title;
	private final BitmapDescriptor icon;
	private final List<Marker> shownOn;

	/** Made by GoogleMap.addMarker; shownOn is that map's list of shown markers. */
	public Marker(MarkerOptions options, List<Marker> shownOn) {
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.icon = options.getIcon();
		this.shownOn = shownOn;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	/** Not in the real API: lets tests see which drawable the pin shows. */
	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void remove() {
		shownOn.remove(this);
	}
}
