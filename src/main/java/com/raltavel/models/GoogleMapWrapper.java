/*
 * Wraps one GoogleMap and moves its camera to a given point, to the device location from
 * MyLocationManager, or so that a set of points fits in view. The zoom methods animate the camera,
 * while the moveMapCamera methods jump at once. Forms without a zoom argument use
 * currentZoomLevel; the others take an explicit level. The my-location variants also depend on
 * setMap having turned on the location layer they test.
 */
package com.raltavel.models;

import android.location.Location;

import com.raltavel.managers.MyLocationManager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

/**
 * Most methods do nothing while no map is set; MoveMapToShowLocations, getHeightOfMap and
 * convertLocToCameraPos require one. currentZoomLevel is 0 until a caller sets it.
 */
public class GoogleMapWrapper
{
	public float currentZoomLevel;
	private GoogleMap map;

	public void setMap(GoogleMap m)
	{
		// Passing null detaches the map, so later camera calls do nothing.
		map = m;

		if (map != null)
		{
			// The my-location layer is turned on because the MyLocation methods act only while
			// isMyLocationEnabled is true. The built-in location button, zoom controls, compass
			// and rotation are then switched off.
			map.setMyLocationEnabled(true);
			map.getUiSettings()
				.setMyLocationButtonEnabled(false);
			map.getUiSettings()
				.setZoomControlsEnabled(false);
			map.getUiSettings()
				.setCompassEnabled(false);
			map.getUiSettings()
				.setRotateGesturesEnabled(false);
		}
	}

	public GoogleMap getMap()
	{
		return map;
	}

	public void zoomMapToLocation(final Location loc)
	{
		if (map != null)
		{
			LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
			// Until a caller sets currentZoomLevel, this asks for zoom 0.
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, currentZoomLevel));
		}
	}

	public void zoomMapToLocationAtMapZoom(Location loc)
	{
		if (map != null)
		{
			LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
			// newLatLng only pans, so the map keeps whatever zoom it already has.
			map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
		}
	}

	public void zoomMapToLocation(final Location loc, float zoomLevel)
	{
		if (map != null)
		{
			LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
		}
	}

	public void zoomMapToMyLocation(GoogleMap.CancelableCallback callback)
	{
		Location myLocation = MyLocationManager.getInstance()
			.getMyLocation();
		// Does nothing, and never invokes callback, when the map, the location layer or a known
		// device location is missing.
		if (map != null && map.isMyLocationEnabled() && myLocation != null)
		{
			LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, currentZoomLevel), callback);
		}
	}

	public void zoomMapToMyLocation(float zoomLevel)
	{
		Location myLocation = MyLocationManager.getInstance()
			.getMyLocation();
		if (map != null && map.isMyLocationEnabled() && myLocation != null)
		{
			LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
		}
	}

	public void moveMapCameraToLocation(Location loc)
	{
		if (map != null)
		{
			LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, currentZoomLevel));
		}
	}

	public void moveMapCameraToLocation(Location loc, float zoomLevel)
	{
		if (map != null)
		{
			LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
		}
	}

	public void moveMapCameraToMyLocation()
	{
		Location myLocation = MyLocationManager.getInstance()
			.getMyLocation();
		if (map != null && map.isMyLocationEnabled() && myLocation != null)
		{
			LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, currentZoomLevel));
		}
	}

	public void moveMapCameraToMyLocation(float zoomLevel)
	{
		Location myLocation = MyLocationManager.getInstance()
			.getMyLocation();
		if (map != null && map.isMyLocationEnabled() && myLocation != null)
		{
			LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
		}
	}

	public void MoveMapToShowLocations(ArrayList<LatLng> latLngs)
	{
		// Two or more points are fitted into view with null entries skipped; a single point is
		// only panned to, keeping the current zoom.
		if (latLngs.size() != 1)
		{
			LatLngBounds.Builder builder = LatLngBounds.builder();

			LatLng loc;
			for (int x = 0; x < latLngs.size(); x++)
			{
				loc = latLngs.get(x);
				if (loc != null)
				{
					builder.include(loc);
				}
			}

			// The padded form of newLatLngBounds needs the map view to have been laid out already;
			// 100 is the padding in pixels.
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
			map.moveCamera(cu);
		}
		else
		{
			LatLng latLng = latLngs.get(0);
			map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
		}
	}

	public Location getMapCameraLocation()
	{
		Location mapCameraLoc;
		// Uses the camera target when a map is set; otherwise falls back to the device location,
		// which may be null.
		if (map != null)
		{
			mapCameraLoc = new Location("");
			mapCameraLoc.setLatitude(map.getCameraPosition().target.latitude);
			mapCameraLoc.setLongitude(map.getCameraPosition().target.longitude);
		}
		else
		{
			mapCameraLoc = MyLocationManager.getInstance()
				.getMyLocation();
		}

		return mapCameraLoc;
	}

	public float getHeightOfMap()
	{
		// Requires a map. Measures the distance in meters along the left edge of the visible
		// region, from its far corner to its near corner, which is the on-screen vertical span.
		Projection projection = map.getProjection();

		LatLng cornerTopLeft = projection.getVisibleRegion().farLeft;
		LatLng cornerBottomLeft = projection.getVisibleRegion().nearLeft;

		Location topLeftLoc = new Location("");
		topLeftLoc.setLatitude(cornerTopLeft.latitude);
		topLeftLoc.setLongitude(cornerTopLeft.longitude);

		Location bottomLeftLoc = new Location("");
		bottomLeftLoc.setLatitude(cornerBottomLeft.latitude);
		bottomLeftLoc.setLongitude(cornerBottomLeft.longitude);

		return topLeftLoc.distanceTo(bottomLeftLoc);
	}

	public CameraPosition convertLocToCameraPos(Location loc)
	{
		LatLng pos = new LatLng(loc.getLatitude(), loc.getLongitude());
		// Keeps the current zoom; tilt and bearing come out as zero.
		return CameraPosition.fromLatLngZoom(pos, map.getCameraPosition().zoom);
	}
}
