// Stand-in for Google Play services LocationRequest: how often and how precisely LocationClient asks for fixes.
package com.google.android.gms.location;

public final class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;
	public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

	private long interval = 60 * 60 * 1000;
	private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	/** LocationManager has no fastest rate to pass this on to. */
	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	public LocationRequest setPriority(int priority) {
		// Any int is accepted, whereas the SDK rejects unknown priorities with
		// IllegalArgumentException.
		this.priority = priority;
		return this;
	}

	public long getInterval() {
		return interval;
	}

	public int getPriority() {
		return priority;
	}
}
