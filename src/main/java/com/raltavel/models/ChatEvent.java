/*
 * Holds a chat record (id, epoch in seconds and message). It is filled from JSON or copied from
 * another event, and can render its age as short relative text.
 */
package com.raltavel.models;

import android.util.Log;

import com.raltavel.globals.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatEvent
{
	public int event_id;
	public long epoch;
	public String message;

	public ChatEvent()
	{

	}

	public ChatEvent(JSONObject json)
	{
		updateWithJSON(json);
	}

	/**
	 * Keys are read in order. A missing or mistyped key throws and is logged, and that field and
	 * the ones after it keep their old values.
	 */
	public void updateWithJSON(JSONObject json)
	{
		try
		{
			event_id = json.getInt("event_id");
			epoch = json.getLong("epoch");
			message = json.getString("message");
		}
		catch (JSONException e)
		{
			Log.w(getClass().getSimpleName(), e.toString());
		}
	}

	public void updateWithChatEvent(ChatEvent c)
	{
		event_id = c.event_id;
		message = c.message;
		epoch = c.epoch;
	}

	public String getDateTextForChat()
	{
		Date now = new Date();
		// epoch is in seconds, so it is scaled to milliseconds.
		Date chatDate = new Date(epoch * 1000);

		long diff = (now.getTime() - chatDate.getTime()) / 1000;

		if (diff < 0)
		{
			// A chat stamped in the future counts as just posted.
			diff = 0;
		}

		String timeText;
		if (diff < Constants.SECONDS_PER_MINUTE)
		{
			timeText = "1m ago";
		}
		else if (diff < Constants.SECONDS_PER_HOUR)
		{
			if (diff >= Constants.SECONDS_PER_MINUTE && diff < 2 * Constants.SECONDS_PER_MINUTE)
			{
				timeText = "1m ago";
			}
			else
			{
				// Integer division floors, so a diff of two and a half SECONDS_PER_MINUTE gives 2m
				// ago.
				timeText = String.valueOf(diff / Constants.SECONDS_PER_MINUTE) + "m ago";
			}
		}
		else if (diff < Constants.SECONDS_PER_DAY)
		{
			if (diff >= Constants.SECONDS_PER_HOUR && diff < 2 * Constants.SECONDS_PER_HOUR)
			{
				timeText = "1h ago";
			}
			else
			{
				timeText = String.valueOf(diff / Constants.SECONDS_PER_HOUR) + "h ago";
			}
		}
		else
		{
			// Anything a day or older falls back to an absolute clock time and date in the device
			// zone, with AM/PM lowered.
			final SimpleDateFormat sdf = new SimpleDateFormat("h:mma MM/dd/yy", Locale.US);
			sdf.setTimeZone(TimeZone.getDefault());
			timeText = sdf.format(chatDate);
			timeText = timeText.replace("AM", "am")
				.replace("PM", "pm");
		}
		return timeText;
	}
}
