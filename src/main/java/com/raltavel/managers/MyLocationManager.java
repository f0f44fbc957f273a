/*
 * Wraps a Google Play services LocationClient as a single shared location source.
 * connectLocationClient stores the caller's context, builds the client once and connects it.
 * onConnected then subscribes to updates with REQUEST. Each new fix is stored and pushed to the
 * registered observers in the order they were added. Connection failures are handled through the
 * stored context, which must be an Activity if a resolution is offered.
 */
package com.raltavel.managers;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public class MyLocationManager implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {
	
	private static MyLocationManager instance = null;
	
	/**
	 * Asks for updates about every 30 s, never faster than every 5 s, at high accuracy.
	 */
	private final static LocationRequest REQUEST = LocationRequest.create()
			.setInterval(30000)         // 30 Seconds
	        .setFastestInterval(5000)    // 5 seconds
	        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	/**
	 * Used for error toasts and cast to Activity in onConnectionFailed. The most recent
	 * connectLocationClient caller sets it.
	 */
	public Context currentContext;
	
	public float currentZoomLevel;
	    
	/**
	 * Built once from the application context, so it does not keep the activity that created it
	 * alive.
	 */
	private LocationClient locationClient;

	private Location myLocation;
	
	private ArrayList<MyLocationUpdatedObserver> locationUpdateObservers;
	
	private MyLocationManager(){
		locationUpdateObservers = new ArrayList<MyLocationManager.MyLocationUpdatedObserver>();
	}
	
	public static synchronized MyLocationManager getInstance(){
		if (instance == null){
			instance = new MyLocationManager();
		}
		return instance;
	}
	
	/**
	 * Request code for the resolution activity. The result comes back to that activity's
	 * onActivityResult carrying this code.
	 */
	private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	
	public Location getMyLocation() {
		return myLocation;
	}
	
	/**
	 * After this, getMyLocation returns null until the next update arrives.
	 */
	public void clearMyLocation(){
		myLocation = null;
	}

	@Override
	public void onConnected(Bundle dataBundle) {
		// Updates are only requested after a successful connection, and every reconnect subscribes
		// again.
		locationClient.requestLocationUpdates(REQUEST, this);
	}

	@Override
	public void onDisconnected() {
		
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Google Play services can resolve some errors it detects.
        // If the error has a resolution, try sending an Intent to
        // start a Google Play services activity that can resolve
        // error.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
            	connectionResult.startResolutionForResult((Activity)currentContext, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                // Log the error
                e.printStackTrace();
            }
        } else {
            // If no resolution is available, show the error code
            // to the user in a toast.
        	Toast.makeText(currentContext, "ERROR: " + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	public void onLocationChanged(Location location) {
		// Note the current location for this object
		this.myLocation = location;
		this.updateObserversOfLocationChange();
	}

	public void connectLocationClient(Context context) {
		 currentContext = context;
		 setUpLocationClientIfNeeded();
		 // An existing connection is dropped first so that connect triggers onConnected again and
		 // the subscription is renewed.
		 if(locationClient.isConnected()){
			 locationClient.disconnect();
		 }
		 locationClient.connect();
	}
	
	public void disconnectLocationClient(){
		// The client may never have been built, because it needs a context.
		if(locationClient != null && locationClient.isConnected()){
			locationClient.disconnect();
		}
	}
	
	private void setUpLocationClientIfNeeded(){
		if(locationClient == null){
			if(currentContext != null)
			locationClient = new LocationClient(this.currentContext.getApplicationContext(), this, this);
		}
	}
	
	private void updateObserversOfLocationChange(){
		// All observers receive the same Location object.
		for (MyLocationUpdatedObserver observer : locationUpdateObservers) {
			observer.onLocationChanged(this.myLocation);
		}
	}
	
	/**
	 * Removing first prevents duplicate registration and moves the observer to the end of the
	 * order.
	 */
	public void addObserver(MyLocationUpdatedObserver observer){
		this.locationUpdateObservers.remove(observer);
		this.locationUpdateObservers.add(observer);
	}
	
	public void removeObserver(MyLocationUpdatedObserver observer){
		this.locationUpdateObservers.remove(observer);
	}
	
	public static interface MyLocationUpdatedObserver{
		public void onLocationChanged(Location newLoc);
	}

}
