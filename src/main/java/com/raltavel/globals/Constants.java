/*
 * Holds app-wide settings: the server address, the shared-preferences file name, default values
 * and time conversions. Everything is final except DEBUG, which code can change at run time.
 */
package com.raltavel.globals;

public class Constants {
	
	public static boolean DEBUG = true;
	/**
	 * FacebookManager appends an image path to this to form the image URL of a posted object.
	 */
	public static final String BASE_URL = "http://203.0.113.76/app/";
	
	/**
	 * Statute mile in metres, for converting distances.
	 */
	public static final float METERS_PER_MILE = 1609.344f;
	
	public static final String RATE_LINK = "http://m.applabs.example";
	public static final int RATE_POPUP_VIEW_COUNT = 20;
	
	public static final String MAX_CHAR_COUNT = "MAX_CHAR_COUNT";
	public static final int DEFAULT_MAX_CHAR_COUNT = 60;
	
	public static final String ZOOM_LEVEL = "ZOOM_LEVEL";
	public static final int DEFAULT_ZOOM_LEVEL = 15;
	
	public static final String MAP_REFRESH_FREQUENCY = "MAP_REFRESH_FREQUENCY";
	public static final int DEFAULT_MAP_REFRESH_FREQUENCY = 5000;
	
	/**
	 * Both user managers open this preferences file to save and load the logged-in user.
	 */
	public static final String SHARED_PREFS_NAME = "com.raltavel.around";
	
	/**
	 * 60 * 60 * 24 = 86400.
	 */
	public static final int SECONDS_PER_DAY = 60 * 60 * 24;
	public static final int SECONDS_PER_HOUR = 60 * 60;
	public static final int SECONDS_PER_MINUTE = 60;
}
