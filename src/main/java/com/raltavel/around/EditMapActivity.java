/*
 * Lets the user move the current scene's map position. It opens on the scene held by
 * MapDataManager and drops a single pin there, and each map tap moves both the pin and the pending
 * LatLng. Saving asks for confirmation, then sends the scene id and the pending coordinates
 * through UpdateSceneLocationClient. Its success callback writes the returned coordinates back
 * into the scene and closes the screen if it is still in the foreground. Its failure callback only
 * reports the error.
 */
package com.raltavel.around;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import com.drarevan.lib.network.BaseClient;
import com.raltavel.around.clients.UpdateSceneLocationClient;
import com.raltavel.managers.MapDataManager;
import com.raltavel.models.GoogleMapWrapper;
import com.raltavel.models.Scene;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class EditMapActivity extends BaseActivity implements GoogleMap.OnMapClickListener
{
	/**
	 * Zoom applied when a scene is opened; it replaces the 12 set during map setup.
	 */
	private static final float ZOOM_LEVEL = 19f;
	
	private GoogleMapWrapper googleMapWrapper;
	
	/**
	 * Set in onStart and cleared in onStop, so the save callback finishes the screen only while it
	 * is visible. A reply that arrives after onStop leaves the screen open.
	 */
	public Activity activeActivity 		= null;
	
	private Scene sceneToEdit;
	/**
	 * Position that a save will send. It starts at the scene's stored coordinates and is replaced
	 * on every map tap.
	 */
	private LatLng currentLatLng;
	
	/**
	 * Both callbacks dismiss the progress dialog opened by saveNewSceneLocation before reporting
	 * the outcome.
	 */
	private final UpdateSceneLocationClient updateSceneLocationClient = new UpdateSceneLocationClient(new BaseClient.Command()
	{
		@Override
		public void execute(Object param)
		{
			dismissProgressDialog();
			
			showToast("Successfully Updated your venue's location.");
			
			if (param != null)
			{
				JSONObject jsonSource = (JSONObject) param;
				
				try
				{
					double newLat = jsonSource.getDouble("latitude");
					double newLng = jsonSource.getDouble("longitude");
					
					// sceneToEdit points to the same object that MapDataManager's currentScene
					// held at creation, so this update is seen by any code still holding that
					// object.
					if (sceneToEdit != null)
					{
						sceneToEdit.latitude = newLat;
						sceneToEdit.longitude = newLng;
					}
					
					if (activeActivity != null)
					{
						activeActivity.finish();
					}
				}
				catch (JSONException e)
				{
					// A reply missing either coordinate ends here: the scene keeps its old values
					// and the screen stays open, even though the success toast was already shown.
					Log.w(getClass().getSimpleName(), e.toString());
				}
			}
		}
	}, new BaseClient.Command()
	{
		@Override
		public void execute(Object param)
		{
			dismissProgressDialog();
			
			Log.w(getClass().getSimpleName(), param.toString());
			showToast("There was an error updating your Venue's Location. Please check your internet connection and try again later.");
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_map);
		
		// The map must exist before a marker can be placed or the camera zoomed below.
		setUpMapIfNeeded();
		
		sceneToEdit = MapDataManager.getInstance().currentScene;
		
		if (sceneToEdit != null)
		{
			currentLatLng = new LatLng(sceneToEdit.latitude, sceneToEdit.longitude);
			placeMarkerAtLoc(currentLatLng);
			
			googleMapWrapper.currentZoomLevel = ZOOM_LEVEL;
			googleMapWrapper.zoomMapToLocation(sceneToEdit.getLocation());
		}
		else
		{
			Log.w(getClass().getSimpleName(), "SceneToEdit was null");
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false keeps the options menu from being shown.
		return false;
	}

	private void setUpMapIfNeeded()
	{
		if (googleMapWrapper == null)
		{
			googleMapWrapper = new GoogleMapWrapper();
		}

		// The map is wired only once: this activity is registered for taps, the my-location layer
		// is turned off and a starting zoom of 12 is set.
		if (googleMapWrapper.getMap() == null)
		{
			GoogleMap map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_edit_map_google_map)).getMap();
			map.setOnMapClickListener(this);

			googleMapWrapper.setMap(map);
			googleMapWrapper.getMap().setMyLocationEnabled(false);
			
			googleMapWrapper.currentZoomLevel = 12f;
		}
	}
	
	private void placeMarkerAtLoc(LatLng latLng)
	{
		if (sceneToEdit == null)
		{
			Log.w(getClass().getSimpleName(), "SceneToEdit was null");
		}
		else
		{
			GoogleMap googleMap = googleMapWrapper.getMap();
			
			// Clearing first keeps exactly one marker on the map, so the pin always shows the
			// position a save would send.
			googleMap.clear ();
			
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(latLng);
			markerOptions.title(sceneToEdit.name);
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.button_map_pin));
			
			googleMap.addMarker(markerOptions);
		}
	}
	
	public void saveBtnClicked(View v)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle("Change Venue Location?");

		// The dialog cannot be cancelled, so the user must answer Yes or No. Yes starts the save
		// before the dialog closes.
		alertDialogBuilder.setMessage("Your Venue's location on the map will now be changed to where the marker is currently placed. The address of the venue will remain unchanged. Are you sure you want to do this?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				saveNewSceneLocation();
				dialog.cancel();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});

		alertDialogBuilder.show();
	}
	
	public void cancelBtnClicked(View v)
	{
		finish();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		activeActivity = this;
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		
		activeActivity = null;
	}
	
	private void saveNewSceneLocation()
	{
		if (sceneToEdit == null)
		{
			Log.w(getClass().getSimpleName(), "SceneToEdit was null");
			return;
		}
		// The dialog stays up until one of the client's callbacks dismisses it.
		showProgressDialog(null, "Updating Location...",false);
		updateSceneLocationClient.updateSceneLocation(sceneToEdit.scene_id, currentLatLng.latitude, currentLatLng.longitude);
	}

	@Override
	public void onMapClick(LatLng latLng) 
	{
		currentLatLng = latLng;
		placeMarkerAtLoc(currentLatLng);
	}
}
