/*
 * A process-wide holder for the active filter, created on first use and starting at ALL.
 * getInstance is synchronized, so two threads cannot create two instances; tests reset it by
 * clearing the instance field.
 */
package com.raltavel.managers;

/**
 * Holds which kinds of map entries are shown: all, places (venues) only or people (location
 * posts) only.
 */
public class FilterManager {

	public enum FilterType {
		ALL, PLACES, PEOPLE
	}

	private static FilterManager instance = null;

	private FilterType activeFilter = FilterType.ALL;

	private FilterManager(){
	}

	public static synchronized FilterManager getInstance(){
		if (instance == null){
			instance = new FilterManager();
		}
		return instance;
	}

	public FilterType getActiveFilter(){
		return activeFilter;
	}

	public void setActiveFilter(FilterType filter){
		activeFilter = filter;
	}
}
