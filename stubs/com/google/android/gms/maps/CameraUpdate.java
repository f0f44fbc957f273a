// Stand-in for the Google Maps Android API v2 CameraUpdate: a camera move (new target, new zoom, or bounds to fit) that a GoogleMap applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
	private final LatLng target;
	private final Float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	/** zoom null keeps the current zoom; bounds, when set, decides target and zoom. */
	CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	/** The camera after this update, for a map view of width x height pixels. */
	CameraPosition apply(CameraPosition current, int width, int height) {
		if (bounds != null) {
			return fitBounds(width, height);
		}
		return new CameraPosition(target, zoom != null ? zoom : current.zoom);
	}

	/** Centres the bounds (in mercator) at the largest zoom that shows them inside the padded view. */
	private CameraPosition fitBounds(int width, int height) {
		double west = Projection.x(bounds.southwest.longitude);
		double east = Projection.x(bounds.northeast.longitude);
		if (east < west) {
			east += 1;
		}
		double top = Projection.y(bounds.northeast.latitude);
		double bottom = Projection.y(bounds.southwest.latitude);

		double usableWidth = Math.max(1, width - 2 * padding);
		double usableHeight = Math.max(1, height - 2 * padding);
		double zoomForWidth = log2(usableWidth / (Projection.TILE_SIZE * (east - west)));
		double zoomForHeight = log2(usableHeight / (Projection.TILE_SIZE * (bottom - top)));

		LatLng centre = new LatLng(Projection.latitude((top + bottom) / 2), Projection.longitude((west + east) / 2));
		return new CameraPosition(centre, (float) Math.min(zoomForWidth, zoomForHeight));
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
