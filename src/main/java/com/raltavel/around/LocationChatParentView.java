/*
 * Binds one location chat to a row view. The constructor looks up the child views once and routes
 * taps on its three buttons to a LocationParentActionListener. setDisplayData stores a chat and
 * rewrites every field from it, so the same view can be rebound to another chat. Images load off
 * the UI thread through ImageLoader, and which buttons show depends on whether the logged-in user
 * wrote the chat.
 */
package com.raltavel.around;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevan.lib.ImageLoader;
import com.drarevan.lib.ui.CustomImageButton;
import com.raltavel.custom_views.ScalableImageView;
import com.raltavel.managers.UserManager;
import com.raltavel.models.LocationChat;
import com.raltavel.models.User;

public class LocationChatParentView
{
	private View view;
	
	private ScalableImageView locationChatImageView;
	private ImageView iconImageView, moodImageView;
	private TextView messageTextView, nameTextView, dateTextView, foursquareLocTextView;
	private CustomImageButton largeCommentBtn, smallCommentBtn, smallDeleteBtn;
	
	private LocationChat chatToDisplay;
	
	/**
	 * One shared handler tells the buttons apart by identity: either comment button means create
	 * and the delete button means delete. Nothing happens while listener is null.
	 */
	private final OnClickListener onClickListener = new OnClickListener()
	{		
		@Override
		public void onClick(View view)
		{
			if (view == largeCommentBtn || view == smallCommentBtn)
			{
				if (listener != null)
				{
					listener.didClickCreateBtn();
				}
			}
			else if (view == smallDeleteBtn)
			{
				if (listener != null)
				{
					listener.didClickDeleteBtn();
				}
			}
		}
	};
	
	// Listener
	public interface LocationParentActionListener
	{
		public void didClickCreateBtn();
		
		public void didClickDeleteBtn();
	}
	/**
	 * Optional; set it after construction to receive button taps.
	 */
	public LocationParentActionListener listener;
	
	public LocationChatParentView(View view)
	{
		this.view = view;
		
		locationChatImageView = (ScalableImageView) view.findViewById(R.id.location_chat_imageView);
		
		iconImageView = (ImageView) view.findViewById(R.id.fragment_parent_iconImageView);
		moodImageView = (ImageView) view.findViewById(R.id.fragment_parent_moodIconImageView);
		messageTextView = (TextView) view.findViewById(R.id.fragment_parent_messageTextView);
		nameTextView = (TextView) view.findViewById(R.id.fragment_parent_nameDistTextView);
		dateTextView = (TextView) view.findViewById(R.id.fragment_parent_dateTextView);
		foursquareLocTextView = (TextView) view.findViewById(R.id.fragment_parent_foursquareLocTextView);
		
		largeCommentBtn = (CustomImageButton) view.findViewById(R.id.fragment_parent_largeCommentBtn);
		smallCommentBtn = (CustomImageButton) view.findViewById(R.id.fragment_parent_smallCommentBtn);
		smallDeleteBtn = (CustomImageButton) view.findViewById(R.id.fragment_parent_smallDeleteBtn);
		
		largeCommentBtn.setOnClickListener(onClickListener);
		smallCommentBtn.setOnClickListener(onClickListener);
		smallDeleteBtn.setOnClickListener(onClickListener);
	}
	
	public View getView()
	{
		return this.view;
	}
	
	// Sets the data to be displayed in this cell.
	public void setDisplayData(LocationChat chatToDisplay)
	{
		this.chatToDisplay = chatToDisplay;
		refreshUI();
	}
	
	// Refreshes the UI with the current chat's data.
	private void refreshUI()
	{
		// A null chat changes nothing, so the view keeps whatever it showed before.
		if (this.chatToDisplay != null)
		{
			if (this.chatToDisplay.user != null)
			{
				ImageLoader.getInstance().offthreadedImageForPath(this.chatToDisplay.user.getFacebookAvatarURL(), iconImageView, null);				
				nameTextView.setText(this.chatToDisplay.user.name);
			}
			else
			{
				// No author: the last chat's name and avatar must not stay.
				clearOldData();
				nameTextView.setText("");
			}
			
			if (this.chatToDisplay.foursquareName != null && !this.chatToDisplay.foursquareName.equals(""))
			{
				// The underline starts at index 1 so the leading @ stays plain: for "@Cafe" the
				// span covers indices 1 to 5, which is only Cafe.
				SpannableString content = new SpannableString("@" + this.chatToDisplay.foursquareName);
				content.setSpan(new UnderlineSpan(), 1, content.length(), 0);
				foursquareLocTextView.setText(content);
			}
			else
			{
				foursquareLocTextView.setText("");
			}
			
			// With no image path, the placeholder replaces any image left from a chat shown
			// earlier.
			if (this.chatToDisplay.imagePath != null && this.chatToDisplay.imagePath.length() > 0)
			{
				ImageLoader.getInstance().offthreadedImageForPath(this.chatToDisplay.imagePath, locationChatImageView, null);
			}
			else
			{
				locationChatImageView.setImageResource(R.drawable.transparent_placeholder);
			}
			
			moodImageView.setImageResource(this.chatToDisplay.getIconResource());
			messageTextView.setText(this.chatToDisplay.message);
			dateTextView.setText("Updated " + this.chatToDisplay.getDateTextForChat());
			
			// Updating buttons
			User currentUser = UserManager.getInstance().currentUser;
			if (currentUser != null)
			{
				// The author gets the small comment and delete buttons. Everyone else, including a
				// logged-out viewer, gets only the large comment button. INVISIBLE keeps each
				// hidden button's space in the layout.
				if (currentUser.user_id == chatToDisplay.user_id)
				{
					smallCommentBtn.setVisibility(View.VISIBLE);
					smallDeleteBtn.setVisibility(View.VISIBLE);
					
					largeCommentBtn.setVisibility(View.INVISIBLE);
				}
				else
				{
					smallCommentBtn.setVisibility(View.INVISIBLE);
					smallDeleteBtn.setVisibility(View.INVISIBLE);
					
					largeCommentBtn.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				smallCommentBtn.setVisibility(View.INVISIBLE);
				smallDeleteBtn.setVisibility(View.INVISIBLE);
				
				largeCommentBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// Resets the avatar to the default icon.
	public void clearOldData()
	{
		iconImageView.setImageResource(R.drawable.icon);
	}
}
