/*
 * Binds AChatEvent items to list rows for the venue chat list, caching each row's child views in a
 * VenueCell holder stored as the row's tag. getView fills a row from the item at its position and
 * attaches listeners that forward taps, delete or share actions and the keyboard's done action to
 * the public cellListener. The isInEditMode flag switches the top-right button between share and
 * delete. For editable items, one shared TextWatcher copies typed text back into the data list.
 */
package com.raltavel.around.array_adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevan.lib.ImageLoader;
import com.drarevan.lib.ui.CustomImageButton;
import com.raltavel.around.R;
import com.raltavel.models.AChatEvent;

import java.util.ArrayList;

//The purpose of this class is to be the ArrayAdapter that drives the list of venue chats
//This adheres to the view holder pattern
public class VenueCellArrayAdapter extends ArrayAdapter<AChatEvent> {
	
	//// Instance variables ////
	private Context context;
	private int layoutResourceId;
	private ArrayList<AChatEvent> data = null;
	/**
	 * Read when a row is bound, to pick the button icon, and again on each tap, to pick the
	 * action. After it changes, taps follow the new value at once, but icons only change once rows
	 * are bound again.
	 */
	public boolean isInEditMode = false;
	/**
	 * May be null, in which case every tap and editor action is ignored.
	 */
	public VenueCellListener cellListener;
	
	//// Nested interface ////
	public interface VenueCellListener {
		public void cellWasClicked(AChatEvent chatEvent);
		public void shareBtnWasClicked(AChatEvent chatEvent);
		/**
		 * Only called while isInEditMode is true.
		 */
		public void deleteBtnWasClicked(AChatEvent chatEvent);
		/**
		 * Called when the message field reports IME_ACTION_DONE.
		 */
		public void doneBtnWasClicked(AChatEvent chatEvent);
	}
	
	//// Constructors ////
	public VenueCellArrayAdapter(Context context, int layoutResourceId, ArrayList<AChatEvent> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
	}
	
	//// Override methods ////
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		VenueCell cell;

		if (row == null) {
			// The cast requires context to be an Activity; attachToRoot false lets the list add
			// the row itself.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			cell = new VenueCell();
			cell.mapNumTextView = (TextView) row.findViewById(R.id.cell_venue_mapNumTextView);
			cell.iconImageView = (ImageView) row.findViewById(R.id.cell_venue_iconImageView);
			cell.messageEditText = (EditText) row.findViewById(R.id.cell_venue_messageEditText);
			cell.messageTextView = (TextView) row.findViewById(R.id.cell_venue_messageTextView);
			cell.nameAndDistTextView = (TextView) row.findViewById(R.id.cell_venue_nameDistTextView);
			cell.dateTextView = (TextView) row.findViewById(R.id.cell_venue_dateTextView);
			cell.topRightBtn = (CustomImageButton) row.findViewById(R.id.cell_venue_topRightBtn);
			cell.twitterImageView = (ImageView) row.findViewById(R.id.cell_venue_twitterImageView);
			row.setTag(cell);
		} else {
			cell = (VenueCell) row.getTag();
		}
		
		// When the list is empty the error is logged and the row is returned unbound.
		if (data.size() >= position && data.size() != 0) {
			final AChatEvent dataToDisplay = data.get(position);
			
			//Listens for cell clicks
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cellListener != null) {
						cellListener.cellWasClicked(dataToDisplay);
					}
				}
			});
			
			//Listens for clicks for share button, or delete button if view is in edit mode
			cell.topRightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is checked at tap time, not when the listener is created.
					if (isInEditMode) {
						if (cellListener != null) {
							cellListener.deleteBtnWasClicked(dataToDisplay);
						}
					} else {
						if (cellListener != null) {
							cellListener.shareBtnWasClicked(dataToDisplay);
						}
					}
				}
			});
			
			//Listens for clicks with the confirmation button on keyboard
			cell.messageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						if (cellListener != null) {
							cellListener.doneBtnWasClicked(dataToDisplay);
						}
					}
					// Returning false leaves the action unconsumed, so the system's default
					// handling of the key still runs.
					return false;
				}
			});
			
			// A null item keeps the new listeners but leaves the row's content as a recycled row
			// last showed it.
			if (dataToDisplay != null) {
				ImageLoader.getInstance().offthreadedImageForPath(dataToDisplay.scene.image_path, cell.iconImageView, null);
				
				cell.mapNumTextView.setText(Integer.toString(dataToDisplay.scene.map_number));
				cell.messageTextView.setText(dataToDisplay.message);
				// For example, a scene named "Park" at a distance of 2.345 gives "Park (2.3mi)".
				cell.nameAndDistTextView.setText(String.format("%s (%.1fmi)", dataToDisplay.scene.name, dataToDisplay.scene.distanceToUser));
				cell.dateTextView.setText(dataToDisplay.getDateTextForChat());
				
				if (isInEditMode) {
					cell.topRightBtn.setImageResource(R.drawable.button_delete_post_small);
				} else {
					cell.topRightBtn.setImageResource(R.drawable.icon_share);
				}
				
				//If the chat is editable, find the editable text view and display it
				if (dataToDisplay.isChatEditable) {
					cell.messageTextView.setVisibility(View.GONE);
					
					cell.messageEditText.setVisibility(View.VISIBLE);
					// Focus moves to the edit field so the user can type into it straight away.
					cell.messageEditText.requestFocus();
					
					// The same watcher instance is shared by all rows. Removing it before adding
					// keeps at most one copy on this field, even after repeated binds of a
					// recycled row.
					cell.messageEditText.removeTextChangedListener(newChatTextWatcher);
					cell.messageEditText.addTextChangedListener(newChatTextWatcher);
				} else {
					cell.messageTextView.setVisibility(View.VISIBLE);
					cell.messageEditText.setVisibility(View.GONE);
					
					// The watcher is detached so a recycled row that is no longer editable stops
					// writing into the data list.
					cell.messageEditText.removeTextChangedListener(newChatTextWatcher);
				}
				
				if (dataToDisplay.isTwitter) {
					cell.twitterImageView.setImageResource(R.drawable.twitter);
				} else {
					cell.twitterImageView.setImageResource(android.R.color.transparent);
				}
				
				// The edit field is cleared only when the message is exactly empty; otherwise a
				// recycled field keeps its earlier text.
				if (dataToDisplay.message.equals("")) {
					cell.messageEditText.setText("");
				}
			}
		}
		else {
			//Setting data at this point is pointless, because the data's not even available
			Log.e(getClass().getSimpleName(), "ERROR: NO DATA");
		}

		return row;
	}
	
	//// Listeners ////
	private final TextWatcher newChatTextWatcher = new TextWatcher() {
         // Whichever row's field changed, the text is written to the message of the list's first
         // item.
         public void afterTextChanged(Editable s) {
         	AChatEvent chatEvent = data.get(0);
        	chatEvent.message = s.toString();
         }
         // No work is needed before or during a change; only afterTextChanged acts.
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
         public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

	//// Private static class ////
	private static class VenueCell
	{	
		public TextView mapNumTextView;
		public ImageView iconImageView;
		public EditText messageEditText;
		public TextView messageTextView;
		public TextView nameAndDistTextView;
		public TextView dateTextView;
		public CustomImageButton topRightBtn;
		public ImageView twitterImageView;
	}

}
