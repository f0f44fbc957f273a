/*
 * Represents a venue profile with address, hours, links and category filters, plus the AChatEvent
 * list posted under it and cached distances in miles. updateDataFromJSON fills the profile and
 * merges incoming chats by event_id. toJSONObject writes the profile without chats, so the two
 * copy methods differ only in whether the chat list is taken over.
 */
package com.raltavel.models;

import android.location.Location;
import android.util.Log;

import com.raltavel.managers.MyLocationManager;
import com.raltavel.globals.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scene
{
	public int scene_id;
	public int owner_id;
	public int map_number;
	public String name;
	public String image_path;
	public double latitude;
	public double longitude;
	public String address_line_1;
	public String address_line_2;
	public String description;
	public String phone_number;
	public String hours_line_1;
	public String hours_line_2;
	public String hours_line_3;
	public String hours_line_4;
	public String website;
	public String yelp;
	public String twitter;
	public String open_table;
	public boolean bar_filter;
	public boolean food_filter;
	public boolean coffee_filter;
	public boolean store_filter;

	/**
	 * Each chat's scene field points back at the scene that owns this list.
	 */
	public ArrayList<AChatEvent> chats;
	public double distanceToUser;
	public double distanceToMapCenter;

	public Scene()
	{
		baseInit();
	}

	public Scene(JSONObject json)
	{
		baseInit();
		updateDataFromJSON(json);
	}

	private void baseInit()
	{
		chats = new ArrayList<AChatEvent>();
		scene_id = -1;
		name = "";
		owner_id = -1;
		image_path = "";
		latitude = 0;
		longitude = 0;
		address_line_1 = "";
		address_line_2 = "";
		description = "";
		phone_number = "";
		hours_line_1 = "";
		hours_line_2 = "";
		hours_line_3 = "";
		hours_line_4 = "";
		website = "";
		yelp = "";
		twitter = "";
		open_table = "";
		// New scenes start with only the bar filter on.
		bar_filter = true;
		food_filter = false;
		coffee_filter = false;
		store_filter = false;
	}

	/**
	 * Populate an existing scene instance with data from a json object. The variables
	 * will override any previous ones. Keep in mind that updating a scene with
	 * a json object that does not have a list of chats in JSONArray form through
	 * the "chats" variable will not create a new list of AChat instances inside the
	 * scene.
	 */
	public void updateDataFromJSON(JSONObject json)
	{
		try
		{
			scene_id = json.getInt("scene_id");
			name = json.getString("name");
			owner_id = json.getInt("owner_id");
			image_path = json.getString("image_path");
			// Only the presence of latitude is checked; once it exists, longitude is required too.
			if (json.has("latitude"))
			{
				latitude = json.getDouble("latitude");
				longitude = json.getDouble("longitude");
			}
			address_line_1 = json.getString("address_line_1");
			address_line_2 = json.getString("address_line_2");
			description = json.getString("description");
			phone_number = json.getString("phone_number");
			hours_line_1 = json.getString("hours_line_1");
			hours_line_2 = json.getString("hours_line_2");
			hours_line_3 = json.getString("hours_line_3");
			hours_line_4 = json.getString("hours_line_4");
			website = json.getString("website");
			yelp = json.getString("yelp");
			twitter = json.getString("twitter");
			open_table = json.getString("open_table");
			// Filters travel as integers where only 1 means on; toJSONObject writes 1 or 0 back.
			bar_filter = json.getInt("bar_filter") == 1 ? true : false;
			food_filter = json.getInt("food_filter") == 1 ? true : false;
			coffee_filter = json.getInt("coffee_filter") == 1 ? true : false;
			store_filter = json.getInt("store_filter") == 1 ? true : false;
			if (json.has("chats"))
			{
				ArrayList<AChatEvent> newOrUpdatedChats = new ArrayList<AChatEvent>();
				JSONArray chatDicts = json.getJSONArray("chats");
				int length = chatDicts.length();
				for (int i = 0; i < length; i++)
				{
					JSONObject chatDict = chatDicts.getJSONObject(i);
					boolean isNewChat = true;

					// Built before matching, and dropped if an existing chat has the same
					// event_id.
					AChatEvent newChat = new AChatEvent(chatDict, this);

					for (AChatEvent chat : chats)
					{
						// A match is updated in place, so references to that chat stay valid.
						if (chat.event_id == newChat.event_id)
						{
							isNewChat = false;
							chat.updateWithJSON(chatDict);
							newOrUpdatedChats.add(chat);
							break;
						}
					}

					// A repeated event_id within one payload is added once, then matched and
					// updated by the later entry.
					if (isNewChat)
					{
						newOrUpdatedChats.add(newChat);
						chats.add(newChat);
					}
				}

				// Remove chats that are no longer in the received list
				ArrayList<AChatEvent> chatsToRemove = new ArrayList<AChatEvent>();
				// contains compares with equals, which neither chat class overrides, so the check
				// is by identity. Example: held ids [1,2] with incoming [2,3] gives [2,3], where 2
				// is the same object and 1 is dropped.
				for (AChatEvent chat : chats)
				{
					if (!newOrUpdatedChats.contains(chat))
					{
						chatsToRemove.add(chat);
					}
				}

				chats.removeAll(chatsToRemove);
			}
		}
		catch (JSONException e)
		{
			// A missing or mistyped key stops parsing here. Later fields keep their old values,
			// and if this happens mid-merge, chats absent from the payload are not removed.
			Log.w(getClass().getSimpleName(), e.toString());
		}
	}

	/**
	 * Serializes the profile only; chats and distances are left out.
	 */
	public JSONObject toJSONObject()
	{
		JSONObject scene = new JSONObject();
		try
		{
			scene.put("scene_id", scene_id);
			scene.put("name", name);
			scene.put("owner_id", owner_id);
			scene.put("image_path", image_path);
			scene.put("latitude", latitude);
			scene.put("longitude", longitude);
			scene.put("address_line_1", address_line_1);
			scene.put("address_line_2", address_line_2);
			scene.put("description", description);
			scene.put("phone_number", phone_number);
			scene.put("hours_line_1", hours_line_1);
			scene.put("hours_line_2", hours_line_2);
			scene.put("hours_line_3", hours_line_3);
			scene.put("hours_line_4", hours_line_4);
			scene.put("website", website);
			scene.put("yelp", yelp);
			scene.put("twitter", twitter);
			scene.put("open_table", open_table);
			scene.put("bar_filter", bar_filter ? 1 : 0);
			scene.put("food_filter", food_filter ? 1 : 0);
			scene.put("coffee_filter", coffee_filter ? 1 : 0);
			scene.put("store_filter", store_filter ? 1 : 0);
		}
		catch (JSONException e)
		{
			Log.w(getClass().getSimpleName(), e.toString());
		}

		return scene;
	}

	@Override
	public String toString()
	{
		return toJSONObject().toString();
	}

	/**
	 * Update the profile data from another scene, leaving the chats untouched.
	 */
	public void updateProfileDataOnly(Scene scene)
	{
		// The chats stay untouched because toJSONObject has no chats key, so the merge is skipped.
		JSONObject json = scene.toJSONObject();
		updateDataFromJSON(json);
	}

	/**
	 * Update all data, including the chats, from another scene.
	 */
	public void updateFromScene(Scene scene)
	{
		JSONObject json = scene.toJSONObject();
		updateDataFromJSON(json);

		// Takes the other scene's list object itself and repoints every chat to this scene, so
		// both scenes share one list whose chats now belong here.
		this.chats = scene.chats;
		for (AChatEvent chat : this.chats)
		{
			// Point each chat at this scene
			chat.scene = this;
		}
	}

	public double calculateDistanceToUser()
	{
		Location myLoc = MyLocationManager.getInstance()
			.getMyLocation();

		// Without a known device location, the previous value (initially 0) is returned.
		if (myLoc != null)
		{
			Location scene = new Location("");
			scene.setLatitude(latitude);
			scene.setLongitude(longitude);
			distanceToUser = myLoc.distanceTo(scene) / Constants.METERS_PER_MILE;
		}

		return distanceToUser;
	}

	public double calculateDistanceToMapCenter(Location centerLoc)
	{
		if (centerLoc != null)
		{
			Location scene = new Location("");
			scene.setLatitude(latitude);
			scene.setLongitude(longitude);
			// Converts meters to miles; a null center keeps the cached value.
			distanceToMapCenter = centerLoc.distanceTo(scene) / Constants.METERS_PER_MILE;
		}

		return distanceToMapCenter;
	}

	public Location getLocation()
	{
		// Returns a fresh Location on each call, so callers may change it freely.
		Location loc = new Location("");
		loc.setLatitude(latitude);
		loc.setLongitude(longitude);
		return loc;
	}

}
