// Stand-in for the Google Maps Android API v2 GoogleMap: keeps the camera, the markers and the listeners (nothing is drawn); a user's touch arrives through performMarkerClick / performMapClick.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera starts over (0, 0) at zoom 2; zoom stays within 2..21. moveCamera applies at once and
 * tells the OnCameraChangeListener. animateCamera applies at once too (no animation), then on the main
 * looper calls the CancelableCallback's onFinish and tells the OnCameraChangeListener; a camera change
 * made before that cancels it (onCancel). The view size is the map fragment's view once laid out,
 * else 320 x 470 pixels.
 */
public class GoogleMap {
	static final float MIN_ZOOM = 2;
	static final float MAX_ZOOM = 21;
	static final int DEFAULT_WIDTH = 320;
	static final int DEFAULT_HEIGHT = 470;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final SupportMapFragment fragment;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
	private boolean myLocationEnabled;
	private OnMarkerClickListener markerClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnMapClickListener mapClickListener;
	private Runnable pendingAnimation;
	private CancelableCallback pendingCallback;

	GoogleMap(SupportMapFragment fragment) {
		this.fragment = fragment;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		cancelPendingAnimation();
		applyCamera(update);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	public void animateCamera(CameraUpdate update) {
		animateCamera(update, null);
	}

	public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
		cancelPendingAnimation();
		applyCamera(update);
		pendingCallback = callback;
		pendingAnimation = new Runnable() {
			@Override
			public void run() {
				pendingAnimation = null;
				pendingCallback = null;
				if (callback != null) {
					callback.onFinish();
				}
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChange(camera);
				}
			}
		};
		mainHandler.post(pendingAnimation);
	}

	public Projection getProjection() {
		return new Projection(camera, viewWidth(), viewHeight());
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		// Only the flag is stored; no my-location dot or button is shown.
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	/** Not in the real API: the markers now shown, oldest first. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	/** Not in the real API: the user taps a shown marker; returns whether the listener consumed the tap. */
	public boolean performMarkerClick(Marker marker) {
		if (!markers.contains(marker) || markerClickListener == null) {
			return false;
		}
		// A false return only reaches the caller. The SDK would then centre the camera on the
		// marker and open its info window, which does not happen here.
		return markerClickListener.onMarkerClick(marker);
	}

	/** Not in the real API: the user taps the map (not a marker) at point. */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	private void applyCamera(CameraUpdate update) {
		CameraPosition next = update.apply(camera, viewWidth(), viewHeight());
		// Zoom is clamped to a fixed 2..21, where the SDK's maximum depends on the map type and
		// the place.
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
		camera = new CameraPosition(next.target, zoom);
	}

	private void cancelPendingAnimation() {
		if (pendingAnimation != null) {
			mainHandler.removeCallbacks(pendingAnimation);
			pendingAnimation = null;
			CancelableCallback cancelled = pendingCallback;
			pendingCallback = null;
			if (cancelled != null) {
				cancelled.onCancel();
			}
		}
	}

	/**
	 * Before layout, the 320 x 470 default is used, so newLatLngBounds works at once; the SDK
	 * throws IllegalStateException until the map has a size.
	 */
	private int viewWidth() {
		View view = fragment.getView();
		return view != null && view.getWidth() > 0 && view.getHeight() > 0 ? view.getWidth() : DEFAULT_WIDTH;
	}

	private int viewHeight() {
		View view = fragment.getView();
		return view != null && view.getWidth() > 0 && view.getHeight() > 0 ? view.getHeight() : DEFAULT_HEIGHT;
	}
}
