// Stand-in for the Google Maps Android API v2 UiSettings: which map controls and gestures are on (nothing is drawn, so the settings have no effect).
package com.google.android.gms.maps;

public final class UiSettings {
	UiSettings() {
	}

	/**
	 * Stored nowhere, so nothing can read it back; the real isMyLocationButtonEnabled can.
	 */
	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}
}
