/*
 * Represents a user-posted chat pinned to a coordinate. It can be tagged with a venue, a mood icon
 * key and an image, and it carries its poster's User. It parses from JSON on top of the base event
 * fields, maps its icon key to drawables for the map and the list, and caches its distance in
 * miles to a given center.
 */
package com.raltavel.models;

import android.location.Location;
import android.util.Log;

import com.raltavel.around.R;
import com.raltavel.globals.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationChat extends ChatEvent
{
	/**
	 * Icon keys as they arrive in the icon field; both icon methods compare against these.
	 */
	public static final String kEmojiPoppin = "icon_poppin";
	public static final String kEmojiFood = "icon_food";
	public static final String kEmojiDrinks = "icon_drinks";
	public static final String kEmojiMusic = "icon_music";
	public static final String kEmojiDead = "icon_dead";

	/**
	 * True only for instances built with the no-argument constructor; createEmptyChat leaves it
	 * false.
	 */
	public boolean isEmpty;
	public int parent_id;
	public int user_id;
	public double latitude;
	public double longitude;
	public User user;
	public String icon;
	public String foursquareName;
	public String foursquareId;
	public double foursquareLatitude;
	public double foursquareLongitude;
	public String imagePath;
	public double distanceToMapCenter;

	/**
	 * Builds a placeholder chat with -1 ids, zero coordinates and blank strings. It carries every
	 * key updateWithJSON requires, so parsing runs to completion.
	 */
	public static LocationChat createEmptyChat(int user_id, long epoch)
	{
		JSONObject chatJSON = new JSONObject();
		try
		{
			chatJSON.put("user_id", user_id);
			chatJSON.put("parent_id", -1);
			chatJSON.put("epoch", epoch);
			chatJSON.put("message", "");
			chatJSON.put("event_id", -1);
			chatJSON.put("latitude", 0.0);
			chatJSON.put("longitude", 0.0);
			chatJSON.put("icon", "");
			chatJSON.put("foursquareName", "");
			chatJSON.put("foursquareId", "");
			chatJSON.put("foursquareLat", 0.0);
			chatJSON.put("foursquareLng", 0.0);
			chatJSON.put("image_path", "");
		}
		catch (JSONException e)
		{
			Log.w("LocationChat", e.toString());
		}

		return new LocationChat(chatJSON);
	}

	public LocationChat()
	{
		this.isEmpty = true;
	}

	public LocationChat(JSONObject json)
	{
		super(json);
		// super(json) already ran this override once. If user info was present, user was built
		// then, so this pass updates it in place.
		updateWithJSON(json);
	}

	@Override
	public void updateWithJSON(JSONObject json)
	{
		try
		{
			parent_id = json.getInt("parent_id");
			user_id = json.getInt("user_id");
			latitude = json.getDouble("latitude");
			longitude = json.getDouble("longitude");
			icon = json.getString("icon");
			foursquareName = json.getString("foursquareName");
			foursquareId = json.getString("foursquareId");
			foursquareLatitude = json.getDouble("foursquareLat");
			foursquareLongitude = json.getDouble("foursquareLng");
			// image_path is optional; without it imagePath keeps its previous value.
			if (json.has("image_path"))
			{
				imagePath = json.getString("image_path");
			}

			if (User.jsonHasUserInfo(json))
			{
				// Reuses the existing User object so that other references to it see the new data.
				if (user == null)
				{
					user = new User(json);
				}
				else
				{
					user.updateData(json);
				}
			}
		}
		catch (JSONException e)
		{
			Log.w(getClass().getSimpleName(), e.toString());
		}

		// Runs even after a failure above, so the base fields still refresh.
		super.updateWithJSON(json);
	}

	/**
	 * This is an overload, not an override: it runs only when the argument's static type is
	 * LocationChat. user is shared by reference, while the venue fields and distance stay as they
	 * were.
	 */
	public void updateWithChatEvent(LocationChat c)
	{
		parent_id = c.parent_id;
		latitude = c.latitude;
		longitude = c.longitude;
		user_id = c.user_id;
		user = c.user;
		icon = c.icon;
		imagePath = c.imagePath;

		super.updateWithChatEvent(c);
	}

	public int getMapIconResource()
	{
		int iconResourceID = R.drawable.mappin_poppin;
		if (icon != null)
		{
			// Null, unknown or poppin keys keep the poppin pin; for example, icon_drinks gives
			// mappin_drinks.
			if (!icon.equals(kEmojiPoppin))
			{
				if (icon.equals(kEmojiFood))
				{
					iconResourceID = R.drawable.mappin_food;
				}
				else if (icon.equals(kEmojiDrinks))
				{
					iconResourceID = R.drawable.mappin_drinks;
				}
				else if (icon.equals(kEmojiMusic))
				{
					iconResourceID = R.drawable.mappin_music;
				}
				else if (icon.equals(kEmojiDead))
				{
					iconResourceID = R.drawable.mappin_lame;
				}
			}
		}
		return iconResourceID;
	}

	public int getIconResource()
	{
		if (icon != null)
		{
			if (icon.equals(kEmojiPoppin))
			{
				return R.drawable.icon_poppin;
			}
			else if (icon.equals(kEmojiFood))
			{
				return R.drawable.icon_food;
			}
			else if (icon.equals(kEmojiDrinks))
			{
				return R.drawable.icon_drinks;
			}
			else if (icon.equals(kEmojiMusic))
			{
				return R.drawable.icon_music;
			}
			else if (icon.equals(kEmojiDead))
			{
				return R.drawable.icon_dead;
			}
		}

		// Null or unknown keys fall back to the poppin map pin, not the list icon.
		return R.drawable.mappin_poppin;
	}

	public double calculateDistanceToMapCenter(Location centerLoc)
	{
		if (centerLoc != null)
		{
			Location chatLocation = new Location("");
			chatLocation.setLatitude(latitude);
			chatLocation.setLongitude(longitude);
			// distanceTo gives meters, and dividing by METERS_PER_MILE yields miles. A null center
			// leaves the cached value unchanged.
			distanceToMapCenter = centerLoc.distanceTo(chatLocation) / Constants.METERS_PER_MILE;
		}

		return distanceToMapCenter;
	}

}
