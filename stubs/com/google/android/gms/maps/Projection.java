// Stand-in for the Google Maps Android API v2 Projection: the ground the map view shows, from camera target + zoom + view size (web mercator, no tilt or bearing).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * The world is 256 * 2^zoom pixels square; the camera target sits in the middle of the view, so the
 * view's corners lie half its width and height away from it in world pixels.
 */
public class Projection {
	static final double TILE_SIZE = 256;

	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	/**
	 * The SDK class also has toScreenLocation and fromScreenLocation, which are absent here.
	 */
	public VisibleRegion getVisibleRegion() {
		double world = worldSize(camera.zoom);
		double centreX = x(camera.target.longitude) * world;
		double centreY = y(camera.target.latitude) * world;

		double west = longitude((centreX - width / 2.0) / world);
		double east = longitude((centreX + width / 2.0) / world);
		double north = latitude((centreY - height / 2.0) / world);
		double south = latitude((centreY + height / 2.0) / world);

		LatLng nearLeft = new LatLng(south, west);
		return new VisibleRegion(nearLeft, new LatLng(north, west), new LatLngBounds(nearLeft, new LatLng(north, east)));
	}

	static double worldSize(double zoom) {
		return TILE_SIZE * Math.pow(2, zoom);
	}

	/** Longitude to a fraction of the world's width, 0 at -180. */
	static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	/** Latitude to a fraction of the world's height, 0 at the top (about 85.05 degrees north). */
	static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		double fraction = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
		return Math.max(0, Math.min(1, fraction));
	}

	static double longitude(double x) {
		return x * 360 - 180;
	}

	static double latitude(double y) {
		double clamped = Math.max(0, Math.min(1, y));
		return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - clamped) * 2 * Math.PI)) - Math.PI / 2);
	}
}
