/*
 * Shows the venue held in MapDataManager's current scene and lets its owner edit it, replace its
 * image and post or delete chat messages. onCreate only binds views, and onStart fills them and
 * builds or refreshes an adapter over the scene's own chats list, so every add or remove on that
 * list is what the list view shows after notifyDataSetChanged. Three network clients report back
 * through success and failure commands. The fields eventToSend, eventToDelete and
 * imagePathBeforeUpdate carry the item in flight from the request to its callback. The new-post
 * layout is hidden while a draft is open and shown again once the draft is sent, removed or
 * deleted.
 */
package com.raltavel.around;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarevan.lib.ImageLoader;
import com.drarevan.lib.ImagePickerActivity;
import com.drarevan.lib.ImageUploader;
import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.InternetConnectedAgent;
import com.drarevan.lib.ui.CustomImageButton;
import com.raltavel.around.array_adapters.VenueCellArrayAdapter;
import com.raltavel.around.clients.CreateChatClient;
import com.raltavel.around.clients.DeleteChatClient;
import com.raltavel.around.clients.UpdateImageClient;
import com.raltavel.globals.Constants;
import com.raltavel.managers.MapDataManager;
import com.raltavel.managers.MerchantUserManager;
import com.raltavel.models.AChatEvent;
import com.raltavel.models.MerchantUser;
import com.raltavel.models.Scene;

import org.json.JSONException;

public class VenueActivity extends BaseActivity implements ImagePickerActivity.ImagePickerListener, VenueCellArrayAdapter.VenueCellListener {
	
	// Views
	private ImageView iconImageView;
	private TextView titleTextView;
	private TextView addressTextView;
	private TextView descriptionTextView;
	private TextView phoneNumberTextView;
	private TextView distanceTextView;
	private TextView websiteTextView;
	private TextView hoursTextView;
	private CustomImageButton editBtn;
	private CustomImageButton cameraBtn;
	private CustomImageButton twitterBtn;
	private CustomImageButton yelpBtn;
	private CustomImageButton openTableBtn;
	private RelativeLayout addNewPostLayout;
	private ListView listView;
	
	// Adapter
	private VenueCellArrayAdapter adapter;
	
	private Scene sceneToDisplay;
	private AChatEvent eventToSend;
	private AChatEvent eventToDelete;
	private String imagePathBeforeUpdate;
	
	public static int RESULT_LOAD_VENUE_IMAGE = 1001;
	public static Uri newVenueImageUri;
	
	// Update Image Client ==~--~-->>
	private final UpdateImageClient updateImageClient = new UpdateImageClient(new BaseClient.Command() {
		@Override
		public void execute(Object object) {
			dismissProgressDialog();
			// Reloads the icon from image_path, which updateSceneImage already switched to the new
			// URL before sending the request.
			ImageLoader.getInstance().offthreadedImageForPath(sceneToDisplay.image_path, iconImageView, null);
			showToast("Successfully Uploaded your new Venue Image!");
		}
	}, new BaseClient.Command() {
		@Override
		public void execute(Object object) {
			dismissProgressDialog();
			showToast("An error occurred while uploading your image. Please check your internet conneciton and try again!");
			Log.w(getClass().getSimpleName(), object.toString());
			// Puts back the path saved before the upload so the scene keeps pointing at its
			// previous image.
			sceneToDisplay.image_path = imagePathBeforeUpdate;
		}
	});
	
	// Create Chat Request to Server ==~-->>
	private final CreateChatClient createChatClient = new CreateChatClient(new BaseClient.Command() {
		@Override
		public void execute(Object object) {
			dismissProgressDialog();
			showToast("Successfully sent your message!");
			if (object != null) {
				AChatEvent sentEvent = (AChatEvent) object;
				if (eventToSend != null) {
					// Merges the server reply into the draft object already in the chats list, so
					// the cell keeps its place at the top; clearing isChatEditable locks it from
					// further editing.
					eventToSend.updateWithChatEvent(sentEvent);
					eventToSend.isChatEditable = false;
					adapter.notifyDataSetChanged();
					eventToSend = null;
				}
				// The post layout returns only when the reply carried an event; a null reply
				// leaves it hidden.
				addNewPostLayout.setVisibility(View.VISIBLE);
			}
		}
	}, new BaseClient.Command() {
		@Override
		public void execute(Object object) {
			dismissProgressDialog();
			showToast("An error occurred while sending your message. Please check your internet conneciton and try again!");
			Log.w(getClass().getSimpleName(), object.toString());
			// The draft stays tracked, so sending it again updates it.
		}
	});
	
	// Delete Chat Request to Server ~>->>->>
	private final DeleteChatClient deleteChatClient = new DeleteChatClient(new BaseClient.Command() {
		@Override
		public void execute(Object object) {
			dismissProgressDialog();
			showToast("Successfully deleted the message!");
			if (eventToDelete != null) {
				// Removes by object identity from the same list the adapter wraps.
				sceneToDisplay.chats.remove(eventToDelete);
				adapter.notifyDataSetChanged();
				eventToDelete = null;
			}
			// The post button stays hidden while a draft is pending.
			if (eventToSend == null) {
				addNewPostLayout.setVisibility(View.VISIBLE);
			}
		}
	}, new BaseClient.Command() {
		@Override
		public void execute(Object object) {
			dismissProgressDialog();
			showToast("An error occurred while deleting your message. Please check your internet conneciton and try again!");
			Log.w(getClass().getSimpleName(), object.toString());
			// Clears the pending item so a later successful delete cannot remove it by mistake.
			eventToDelete = null;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue);
		
		// The scene is read once here; if it is null, onStart skips all setup and the views stay
		// empty.
		sceneToDisplay = MapDataManager.getInstance().currentScene;
		
		iconImageView = (ImageView) findViewById(R.id.activity_venue_iconImageView);
		titleTextView = (TextView) findViewById(R.id.activity_venue_titleTextView);
		addressTextView = (TextView) findViewById(R.id.activity_venue_addressTextView);
		descriptionTextView = (TextView) findViewById(R.id.activity_venue_descriptionTextView);
		phoneNumberTextView = (TextView) findViewById(R.id.activity_venue_phoneNumberTextView);
		distanceTextView = (TextView) findViewById(R.id.activity_venue_distanceTextView);
		websiteTextView = (TextView) findViewById(R.id.activity_venue_websiteTextView);
		hoursTextView = (TextView) findViewById(R.id.activity_venue_hoursTextView);
		editBtn = (CustomImageButton) findViewById(R.id.activity_venue_editBtn);
		cameraBtn = (CustomImageButton) findViewById(R.id.activity_venue_cameraBtn);
		twitterBtn = (CustomImageButton) findViewById(R.id.activity_venue_twitterBtn);
		yelpBtn = (CustomImageButton) findViewById(R.id.activity_venue_yelpBtn);
		openTableBtn = (CustomImageButton) findViewById(R.id.activity_venue_openTableBtn);
		addNewPostLayout = (RelativeLayout) findViewById(R.id.activity_venue_addNewPostLayout);
		listView = (ListView) findViewById(R.id.activity_venue_listView);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No options menu
		return false;
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    if(sceneToDisplay != null) {	    	
	    	boolean isUserOwner = isUserOwner();
	    	
	    	// The adapter is built only on the first start; later starts, for example returning
	    	// from the edit screen, just refresh edit mode and redraw.
	    	if(adapter == null) {
	    		adapter = new VenueCellArrayAdapter(this, R.layout.cell_venue, sceneToDisplay.chats);
	    		adapter.isInEditMode = isUserOwner;
	    		adapter.cellListener = this;
	    		listView.setAdapter(adapter);
	    	} else {
	    		adapter.isInEditMode = isUserOwner;
	    		adapter.notifyDataSetChanged();
	    	}
	    	
        	if(isUserOwner()) {
        		editBtn.setVisibility(View.VISIBLE);
        		cameraBtn.setVisibility(View.VISIBLE);
        		addNewPostLayout.setVisibility(View.VISIBLE);
        	} else {
        		editBtn.setVisibility(View.GONE);
        		cameraBtn.setVisibility(View.GONE);
        		addNewPostLayout.setVisibility(View.GONE);
        	}
	    	
    		// Fill info into Views
    		sceneToDisplay.calculateDistanceToUser();
    		// A length of 1 or less counts as no link, so a single-character value disables the
    		// button; these fields are dereferenced without a null check.
    		twitterBtn.setEnabled((sceneToDisplay.twitter.length() > 1));
    		yelpBtn.setEnabled((sceneToDisplay.yelp.length() > 1));
    		openTableBtn.setEnabled((sceneToDisplay.open_table.length() > 1));
    		websiteTextView.setClickable(sceneToDisplay.website.length() > 1);
    		
    		ImageLoader.getInstance().offthreadedImageForPath(sceneToDisplay.image_path, iconImageView, null);
    		titleTextView.setText(sceneToDisplay.name);
    		addressTextView.setText(sceneToDisplay.address_line_1 + "\n" + sceneToDisplay.address_line_2);
    		descriptionTextView.setText(sceneToDisplay.description);
    		phoneNumberTextView.setText(sceneToDisplay.phone_number);
    		// Uses the default locale's formatting, so 2.36 becomes "2.4 miles from you".
    		distanceTextView.setText(String.format("%.1f", sceneToDisplay.distanceToUser) + " miles from you");
    		
    		// Cleared first so a second onStart does not append to the previous hours; if
    		// hours_line_1 is empty, a later line is appended after "" and the text starts with a
    		// newline, e.g. "\nMon 9-5".
    		hoursTextView.setText("");
    		setHoursTextView(sceneToDisplay.hours_line_1, true);
    		setHoursTextView(sceneToDisplay.hours_line_2, false);
    		setHoursTextView(sceneToDisplay.hours_line_3, false);
    		setHoursTextView(sceneToDisplay.hours_line_4, false);
    		
    		if(sceneToDisplay.website.length() > 1) {
    			websiteTextView.setVisibility(View.VISIBLE);
    		} else {
    			websiteTextView.setVisibility(View.INVISIBLE);
    		}
	    }
	}
	
	public void editBtnClicked(View v) {
		Intent intent = new Intent(this, MerchantVenueInputActivity.class);
		startActivity(intent);
	}
	
	public void cameraBtnClicked(View v) {
		// The listener is registered statically before the picker starts, which is how
		// didPickImage reaches this activity.
		ImagePickerActivity.setListener(this);
		Intent intent = new Intent(this, ImagePickerActivity.class);
		startActivity(intent);
	}
	
	public void twitterBtnClicked(View v) {
    	displayWebViewActivity("twitter.com/" + sceneToDisplay.twitter);
    }
	
	public void yelpBtnClicked(View v) {
    	displayWebViewActivity(sceneToDisplay.yelp);
    }
	
	public void openTableBtnClicked(View v) {
    	displayWebViewActivity(sceneToDisplay.open_table);
    }
	
	public void websiteBtnClicked(View v) {
    	displayWebViewActivity(sceneToDisplay.website);
    }
	
	public void addNewPostBtnClicked(View v) {
		addNewPostLayout.setVisibility(View.GONE);
		// The epoch is in whole seconds, not milliseconds.
		eventToSend = AChatEvent.createEmptyChat(sceneToDisplay, System.currentTimeMillis() / 1000);
		// Inserted at index 0 so the new draft appears as the first cell.
		sceneToDisplay.chats.add(0, eventToSend);
		adapter.notifyDataSetChanged();
	}
	
	private void setHoursTextView(String hoursText, boolean isStart) {
		if(hoursText != null && !"".equals(hoursText)) {
			if(isStart) {
				hoursTextView.setText(hoursText);
			} else {
				hoursTextView.setText(hoursTextView.getText().toString() + "\n" + hoursText);
			}
		}
	}
	
	private boolean isUserOwner() {
		MerchantUser merchantUser = MerchantUserManager.getInstance().currentUser;
	    // Without a logged-in merchant the viewer is never the owner.
	    return (merchantUser != null && sceneToDisplay.owner_id == merchantUser.user_id);
	}
	
	private void displayWebViewActivity(String url) {
		if (InternetConnectedAgent.isConnectedToInternetWithNotification(this))
    	{
			// Prefix a scheme when the link has none
			if(!url.contains("http://") && !url.contains("https://")) {
				url = "http://" + url;
			}
			Intent intent = new Intent(this, WebViewActivity.class);
	    	intent.putExtra("websiteToLoad", url);
	    	startActivity(intent);
    	}
	}
	
	private void updateSceneImage(String imageURL) {
    	if (InternetConnectedAgent.isConnectedToInternetWithNotification(this)) {
    		showProgressDialog("Please Wait..", "Uploading Your Image...", false);
    		// The path is set before the request so that the success callback reloads the icon
    		// from the new URL; a failure restores the old path.
    		imagePathBeforeUpdate = sceneToDisplay.image_path;
    		sceneToDisplay.image_path = imageURL;
    		updateImageClient.updateSceneWithImageURL(sceneToDisplay, imageURL);
        }
	}

	// Image Picker Listener Methods
	// --
	@Override
	public void didPickImage(Bitmap image) {
		
		if(image == null) {
			// Error occurred!
			showToast("Error Uploading Image. Please check your Internet Connection and Try Again!");
		} else {
			try {
				// The upload runs on the calling thread and returns the URL that is then stored on
				// the scene; a JSON error while parsing the reply ends in the toast below.
				String imageUrl = ImageUploader.getInstance().saveImageToServer(image, MerchantUserManager.getInstance().currentUser.user_id);
				updateSceneImage(imageUrl);
			} catch (JSONException e) {
				// Error occurred!
				showToast("Error Uploading Image. Please check your Internet Connection and Try Again!");
			}
		}
		
	}

	// VenueCellListener methods
	// --
	@Override
	public void doneBtnWasClicked(AChatEvent chatEventToSend) {
		if (InternetConnectedAgent.isConnectedToInternetWithNotification(this))
    	{
			// Send updated chat message to server
			SharedPreferences preferences = getApplicationContext().getSharedPreferences("com.raltavel.around", Context.MODE_PRIVATE);
			// The limit comes from shared preferences when present, else from the constant;
			// because the test is >=, a limit of 100 rejects a 100-character message and accepts
			// 99.
			int maxChar = preferences.getInt("MAX_CHAR_COUNT", Constants.DEFAULT_MAX_CHAR_COUNT);
			if (chatEventToSend.message.length() >= maxChar) 
			{
				showToast("Your message must be less than " + maxChar + " characters long!");
			}
			else if (chatEventToSend.message.equals("")) 
			{
				// An empty message discards the draft locally with no request and reopens the post
				// layout.
				sceneToDisplay.chats.remove(chatEventToSend);
				adapter.notifyDataSetChanged();
				addNewPostLayout.setVisibility(View.VISIBLE);
			}
			else 
			{
				// eventToSend, not this parameter, is what the success command updates with the
				// server's reply.
				createChatClient.createChat(chatEventToSend.message, chatEventToSend.scene_id, chatEventToSend.epoch);
        		showProgressDialog(null, "Sending Message...", false);
			}
    	}
		
	}

	@Override
	public void deleteBtnWasClicked(AChatEvent chatEventToDelete) {
		// An event_id of -1 is removed locally with no server request.
		if(chatEventToDelete.event_id == -1) {
			sceneToDisplay.chats.remove(chatEventToDelete);
			adapter.notifyDataSetChanged();
			addNewPostLayout.setVisibility(View.VISIBLE);
		} else {
			if (InternetConnectedAgent.isConnectedToInternetWithNotification(this))
	    	{
	    		// Stored so the success command knows which list entry to drop.
	    		eventToDelete = chatEventToDelete;
	    		deleteChatClient.deleteChat(eventToDelete);
	    		showProgressDialog(null, "Deleting Message...", false);
	    	}
		}
	}

	@Override
	public void shareBtnWasClicked(AChatEvent chatEvent) {
		String link = "http://m.around.example";
		// Builds text such as "Check this out!\nHello @ Cafe \n Sent via AROUND \n (link)" from
		// the message and its scene name.
		String post = String.format("Check this out!\n%s @ %s \n Sent via AROUND \n (%s)", chatEvent.message, chatEvent.scene.name, link);
		Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, post);
        sendIntent.setType("text/plain");
        // The chooser lets the user pick any app that accepts plain text.
        startActivity(Intent.createChooser(sendIntent, "AROUND!"));
	}

	@Override
	public void cellWasClicked(AChatEvent chatEvent) {
		// Currently doing nothing...
	}
	
}
