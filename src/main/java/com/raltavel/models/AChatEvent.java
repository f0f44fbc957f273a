/*
 * Represents a chat posted by a scene. It is parsed from JSON on top of the base event fields and
 * keeps a back-reference to its Scene, plus an editable flag for local drafts. Scene builds these
 * with the two-argument constructor, and createEmptyChat makes a blank editable one.
 */
package com.raltavel.models;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AChatEvent extends ChatEvent
{
	private static final String TAG = "AChatEvent";

	public int scene_id;
	public boolean isTwitter;
	public Scene scene;
	public boolean isChatEditable = false;

	public AChatEvent(JSONObject json)
	{
		super(json);
		// Parsing runs twice: once through the super constructor's call to this override, then
		// again here.
		updateWithJSON(json);
	}

	public AChatEvent(JSONObject json, Scene s)
	{
		super(json);
		updateWithJSON(json);

		scene = s;
	}

	public static AChatEvent createEmptyChat(Scene scene, long epoch)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("scene_id", scene.scene_id);
			json.put("epoch", epoch);
			json.put("message", "");
			json.put("event_id", -1);
			json.put("is_twitter", false);
		}
		catch (JSONException e)
		{
			Log.w(TAG, e.toString());
		}

		// updateWithJSON always clears isChatEditable, so the editable flag and the scene are set
		// only after construction.
		AChatEvent chat = new AChatEvent(json);
		chat.scene = scene;
		chat.isTwitter = false;
		chat.isChatEditable = true;
		return chat;
	}

	@Override
	public void updateWithJSON(JSONObject json)
	{
		try
		{
			scene_id = json.getInt("scene_id");
			// Only the integer 1 means true; 0, 2 or any other number gives false.
			isTwitter = json.getInt("is_twitter") == 1 ? true : false;
			isChatEditable = false;
		}
		catch (JSONException e)
		{
			Log.w(getClass().getSimpleName(), e.toString());
		}

		super.updateWithJSON(json);
	}

	public void updateWithChatEvent(AChatEvent c)
	{
		scene_id = c.scene_id;
		isTwitter = c.isTwitter;
		super.updateWithChatEvent(c);
	}
}
