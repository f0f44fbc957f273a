/*
 * Flattens the two chat kinds into one set of display fields so a feed can show user chats and
 * scene chats alike; isLocationChat tells which source filled the row.
 */
package com.raltavel.models;

/**
 * One display row built from either a LocationChat or an AChatEvent; dateText holds relative display
 * text, not seconds.
 */
public class FeedChat
{
	public int event_id;
	public int user_id;
	public String message;
	public String dateText;
	public String name;
	public String imagePath;
	public String locationChatImagePath;
	public int locationIcon;
	public double distance;
	public boolean isTwitter;
	public boolean isLocationChat;
	public Scene scene;

	public FeedChat(LocationChat locationChat)
	{
		event_id = locationChat.event_id;
		user_id = locationChat.user_id;
		message = locationChat.message;
		dateText = locationChat.getDateTextForChat();

		// A null or empty venue name shows the user name alone; otherwise the row reads
		// user@venue. Every branch needs locationChat.user to be non-null.
		if (locationChat.foursquareName == null)
		{
			name = locationChat.user.name;
		}
		else if (locationChat.foursquareName.length() < 1)
		{
			name = locationChat.user.name;
		}
		else
		{
			name = String.format("%s@%s", locationChat.user.name, locationChat.foursquareName);
		}
		// The avatar comes from the user's profile_id, while the chat's own attachment goes to
		// locationChatImagePath.
		imagePath = String.format("https://graph.facebook.com/%s/picture?type=large", locationChat.user.profile_id);
		locationIcon = locationChat.getIconResource();
		distance = locationChat.distanceToMapCenter;
		isTwitter = false;
		isLocationChat = true;
		scene = null;
		locationChatImagePath = locationChat.imagePath;
	}

	public FeedChat(AChatEvent aChat)
	{
		event_id = aChat.event_id;
		// aChat.scene must be set, because the scene supplies the owner, name, image and distance
		// for the row.
		user_id = aChat.scene.owner_id;
		message = aChat.message;
		dateText = aChat.getDateTextForChat();
		name = aChat.scene.name;
		imagePath = aChat.scene.image_path;
		// -1 marks that there is no mood icon; locationChatImagePath stays null for scene rows.
		locationIcon = -1;
		distance = aChat.scene.distanceToMapCenter;
		isTwitter = aChat.isTwitter;
		isLocationChat = false;
		scene = aChat.scene;
	}
}
