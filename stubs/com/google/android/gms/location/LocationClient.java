// Stand-in for Google Play services LocationClient: hands location requests on to Android's LocationManager (GPS provider for high accuracy).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * connect() reports onConnected (or onConnectionFailed when there is no LocationManager) on the main
 * looper. Each LocationListener is registered with LocationManager.requestLocationUpdates(provider,
 * interval, 0, ..., main looper); disconnect() unregisters them all.
 */
public class LocationClient implements GooglePlayServicesClient {
	private final Context context;
	private final ConnectionCallbacks connectionCallbacks;
	private final OnConnectionFailedListener connectionFailedListener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<LocationListener, android.location.LocationListener>();
	private boolean connecting;
	private boolean connected;

	private final Runnable finishConnecting = new Runnable() {
		@Override
		public void run() {
			connecting = false;
			if (locationManager() == null) {
				connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
				return;
			}
			connected = true;
			connectionCallbacks.onConnected(null);
		}
	};

	public LocationClient(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
		this.context = context;
		this.connectionCallbacks = connectionCallbacks;
		this.connectionFailedListener = connectionFailedListener;
	}

	public void connect() {
		if (connecting || connected) {
			return;
		}
		connecting = true;
		mainHandler.post(finishConnecting);
	}

	public void disconnect() {
		for (LocationListener listener : registered.keySet().toArray(new LocationListener[0])) {
			stopForwarding(listener);
		}
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * No connection check is made, where the SDK throws IllegalStateException before onConnected.
	 * The distance filter passed on is always 0.
	 */
	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		stopForwarding(listener);

		android.location.LocationListener forwarder = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		registered.put(listener, forwarder);

		String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		locationManager().requestLocationUpdates(provider, request.getInterval(), 0f, forwarder, Looper.getMainLooper());
	}

	private void stopForwarding(LocationListener listener) {
		android.location.LocationListener forwarder = registered.remove(listener);
		if (forwarder != null) {
			locationManager().removeUpdates(forwarder);
		}
	}

	private LocationManager locationManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
}
