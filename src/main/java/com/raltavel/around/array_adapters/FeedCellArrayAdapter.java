/*
 * Binds FeedChat items to list rows for the feed, reusing recycled rows through a FeedCell holder
 * kept in each row's tag. getView inflates a row and caches its child views only when no recycled
 * row is given, then fills it from the item at the requested position. Each item is styled in one
 * of two ways depending on isLocationChat. Row taps and share-button taps go to the public
 * cellListener, which callers may set at any time.
 */
package com.raltavel.around.array_adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarevan.lib.ImageLoader;
import com.drarevan.lib.ui.CustomImageButton;
import com.raltavel.around.R;
import com.raltavel.models.FeedChat;

import java.util.ArrayList;

//The purpose of this class is to be the ArrayAdapter that drives the feed
//This adheres to the view holder pattern
public class FeedCellArrayAdapter extends ArrayAdapter<FeedChat> {
	
	//// Instance variables ////
	private Context context;
	/**
	 * Layout inflated for each new row; it must contain every cell_feed view id that getView looks
	 * up.
	 */
	private int layoutResourceId;
	/**
	 * The same list passed to the super constructor; getView reads items from it directly by
	 * position.
	 */
	private ArrayList<FeedChat> data = null;
	/**
	 * May stay null, in which case row and button taps are ignored.
	 */
	public FeedCellListener cellListener;
	
	//// Nested interface ////
	public interface FeedCellListener {
		/**
		 * Receives the item that was bound to the tapped row at its most recent getView call.
		 */
		public void cellWasClicked(FeedChat feedChat);
		/**
		 * Only called for items whose isLocationChat is false.
		 */
		public void shareBtnWasClicked(FeedChat feedChat);
	}
	
	//// Constructors ////
	public FeedCellArrayAdapter(Context context, int layoutResourceId, ArrayList<FeedChat> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
	}
	
	//// Override methods ////
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		FeedCell cell;

		if (row == null) {
			// The cast requires context to be an Activity. Passing parent with attachToRoot false
			// gives the row the list's layout params without adding it to the list twice.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			// The child views are looked up once per inflated row and stored as the row's tag, so
			// recycled rows skip findViewById.
			cell = new FeedCell();
			cell.containerLayout = (RelativeLayout) row.findViewById(R.id.cell_feed_containterLayout);
			cell.mapNumImageView = (ImageView) row.findViewById(R.id.cell_feed_postNumBgImageView);
			cell.mapNumTextView = (TextView) row.findViewById(R.id.cell_feed_mapNumTextView);
			cell.iconImageView = (ImageView) row.findViewById(R.id.cell_feed_iconImageView);
			cell.messageTextView = (TextView) row.findViewById(R.id.cell_feed_messageTextView);
			cell.nameAndDistTextView = (TextView) row.findViewById(R.id.cell_feed_nameDistTextView);
			cell.dateTextView = (TextView) row.findViewById(R.id.cell_feed_dateTextView);
			cell.topRightBtn = (CustomImageButton) row.findViewById(R.id.cell_feed_topRightButton);
			cell.centerRightBtn = (ImageView) row.findViewById(R.id.cell_feed_centerRightImageView);
			cell.feedImageView = (ImageView) row.findViewById(R.id.feed_chat_imageView);
			row.setTag(cell);

		} else {
			cell = (FeedCell) row.getTag();
		}

		// When the list is empty the row is returned without binding, so a recycled row keeps
		// whatever it showed before.
		if (data.size() >= position && data.size() != 0) {
			final FeedChat dataToDisplay = data.get(position);
			
			boolean newData = true;
			// A recycled row that last showed an item with the same event_id keeps its text and
			// images, so images are not requested again; only the click listeners below are
			// refreshed.
			if (cell.feedChat != null && cell.feedChat.event_id == dataToDisplay.event_id) {
				newData = false;
			}
			
			//Listens for cell clicks
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cellListener != null) {
						cellListener.cellWasClicked(dataToDisplay);
					}
				}
			});
			
			//Listens for share button click
			cell.topRightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Location chats show a comment icon in this button, and taps on it are not
					// forwarded.
					if (cellListener != null && !dataToDisplay.isLocationChat) {
						cellListener.shareBtnWasClicked(dataToDisplay);
					}
				}
			});
			
			if (newData) {
				// Stored before binding so the next getView on this row can compare its event_id.
				cell.feedChat = dataToDisplay;
				
				//Image that's part of the post
				if (dataToDisplay.locationChatImagePath != null && dataToDisplay.locationChatImagePath.length() > 0) {
					ImageLoader.getInstance().offthreadedImageForPath(dataToDisplay.locationChatImagePath, cell.feedImageView, null);
				} else {
					// Set to transparent so a recycled row does not keep the previous post's
					// picture.
					cell.feedImageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
				}
				
				//Various text
				cell.messageTextView.setText(dataToDisplay.message);
				cell.dateTextView.setText(dataToDisplay.dateText);
				
				ImageLoader.getInstance().offthreadedImageForPath(dataToDisplay.imagePath, cell.iconImageView, null); 
				
				//Decide UI depending on whether chat is comment or post
				if (dataToDisplay.isLocationChat) {
					// Location chats hide the map number, show only the name and take the center
					// icon from the item's locationIcon resource.
					cell.containerLayout.setBackgroundResource(R.drawable.bg_userticket);
					cell.topRightBtn.setImageResource(R.drawable.icon_comment);
					cell.centerRightBtn.setImageResource(dataToDisplay.locationIcon);
					
					cell.mapNumImageView.setVisibility(View.GONE);
					cell.mapNumTextView.setVisibility(View.GONE);
					cell.nameAndDistTextView.setText(dataToDisplay.name);
					
				} else {
					cell.containerLayout.setBackgroundResource(R.drawable.button_post_bg);
					cell.topRightBtn.setImageResource(R.drawable.icon_share);
					
					cell.mapNumImageView.setVisibility(View.VISIBLE);
					cell.mapNumTextView.setVisibility(View.VISIBLE);
					
					cell.mapNumTextView.setText(Integer.toString(dataToDisplay.scene.map_number));
					// For example, a scene named "Park" at a distance of 2.345 gives "Park
					// (2.3mi)".
					cell.nameAndDistTextView.setText(String.format("%s (%.1fmi)", dataToDisplay.scene.name, dataToDisplay.scene.distanceToUser));
					
					if (dataToDisplay.isTwitter) {
						cell.centerRightBtn.setImageResource(R.drawable.twitter);
					} else {
						// The transparent resource blanks the slot so a recycled row does not keep
						// an earlier twitter icon.
						cell.centerRightBtn.setImageResource(android.R.color.transparent);
					}
				}
			}
		}
		else {
			//Setting data at this point is pointless, because the data's not even available
			Log.e(getClass().getSimpleName(), "ERROR: NO DATA");
		}

		// The row is returned whether or not it was bound.
		return row;
	}

	//// Private static class ////
	private static class FeedCell
	{	
		public RelativeLayout containerLayout;
		public ImageView iconImageView;
		public ImageView mapNumImageView;
		public TextView mapNumTextView;
		public TextView messageTextView;
		public TextView nameAndDistTextView;
		public TextView dateTextView;
		public CustomImageButton topRightBtn;
		public ImageView centerRightBtn;
		public ImageView feedImageView;
		
		/**
		 * Last item bound to this row; it is null until the first bind and is used for the
		 * event_id comparison.
		 */
		public FeedChat feedChat;

	}
	

}
