package com.raltavel.around.array_adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltavel.around.R;
import com.raltavel.models.LocationChat;

import java.util.ArrayList;

//The purpose of this class is to be the ArrayAdapter that drives the location chats
//This adheres to the view holder pattern
public class LocationCellArrayAdapter extends ArrayAdapter<LocationChat> {
	
	//// Instance variables ////
	private Context context;
	private int layoutResourceId;
	private ArrayList<LocationChat> data = null;
	
	//// Constructors ////
	public LocationCellArrayAdapter(Context context, int layoutResourceId, ArrayList<LocationChat> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
	}
	
	//// Override methods ////
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		LocationChatCell cell;

		// A recycled placeholder row has no cell, so it is replaced too.
		if (row == null || row.getTag() == null) {
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			cell = new LocationChatCell();
			cell.messageTextView = (TextView) row.findViewById(R.id.cell_location_chat_messageTextView);
			row.setTag(cell);
		} else {
			cell = (LocationChatCell) row.getTag();
		}

		// A null entry leaves the recycled row showing whatever it showed before.
		LocationChat dataToDisplay = data.get(position);
		if (dataToDisplay != null) {
			if (dataToDisplay.isEmpty) {
				//An empty chat is shown as a blank placeholder view
				row = new TextView(getContext());
				row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));	
			} else {
				String messageText = dataToDisplay.user.name + " said: ";
				SpannableStringBuilder str = new SpannableStringBuilder(messageText + dataToDisplay.message);
				ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(28, 180, 150));
				// Only the "name said: " prefix is colored. For the name "Ann" that is the first
				// 10 characters, and the message keeps the default color.
				str.setSpan(fcs, 0, messageText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				
				cell.messageTextView.setText(str);
			}
		}
		
		return row;
	}

	//// Private static class ////
	private static class LocationChatCell
	{	
		public TextView messageTextView;
	}

}
