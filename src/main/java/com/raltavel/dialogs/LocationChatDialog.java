/*
 * Builds the post composer: five icon buttons, each picking an icon name and a preset message,
 * plus a nearby-place picker, a camera trigger and a Facebook switch. onCreate binds the views and
 * preselects the first icon, and every tap then routes through onClick. The place list is fetched
 * once from the current location through foursquareClient. Its success callback caches the list in
 * fLocations and opens a picker that sets selectedLocation. Posting passes the text, icon and
 * place to the listener, optionally starts a Facebook wall post, and then closes the dialog.
 */
package com.raltavel.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevan.lib.network.BaseClient;
import com.raltavel.around.R;
import com.raltavel.around.clients.FoursquareClient;
import com.raltavel.managers.FacebookManager;
import com.raltavel.managers.MyLocationManager;
import com.raltavel.models.FoursquareLocation;

import java.util.ArrayList;

/**
 * This is the dialog that appears that allows you to choose an icon and message to go with your chat post
 */

public class LocationChatDialog extends Dialog implements View.OnClickListener {

	/**
	 * Maximum number of nearby places requested in one Foursquare lookup.
	 */
	private static final int FOURSQUARE_LOCATION_LIMIT = 25;

    private ImageButton messageOneBtn, messageTwoBtn, messageThreeBtn, messageFourBtn, messageFiveBtn;
	private Button postButton, cancelButton;
	/**
	 * Icon name produced by getIconStringFromResourceId. It is null after deselectAllButtons until
	 * a recognised button is selected.
	 */
	private String selectedIcon;
	private EditText messageEditText;
	private ImageButton selectedBtn;
    private Switch facebookSwitch;
    private ImageView cameraImageView, mapPinImageView;

    public Bitmap cameraBtnImage;
    /**
     * Set by the caller after a photo is chosen. A non-empty path makes the Facebook post use the
     * photo instead of the icon.
     */
    public String selectedImagePath;

	private ProgressDialog progressDialog;

	public LocationChatDialogListener listener;
	private ArrayList<FoursquareLocation> fLocations;
	/**
	 * Stays null until the user picks an entry from the place list. It is passed as-is to the
	 * listener, and its name, or null, is passed to Facebook.
	 */
	public FoursquareLocation selectedLocation = null;

	private TextView fSquareLocationTextView;

    public interface LocationChatDialogListener
    {
    	public void didSubmitPost(String msg, String icon, FoursquareLocation fLocation);
        public void didSelectCameraButton();
    }

    /**
     * Uses cameraImageView, which is only bound in onCreate, so this must be called after the
     * dialog has been created.
     */
    public void setCameraBtnImage(Bitmap btnImage)
    {
        cameraBtnImage = btnImage;
        cameraImageView.setImageBitmap(btnImage);
    }

    public LocationChatDialog(Context context) {
        super(context);
    }

	/**
	 * Field initialisers run before the constructor body, so the client exists from construction
	 * on. The first command receives the fetched list and caches it, so later taps skip the
	 * network, then opens the picker. The second command only clears the spinner and leaves
	 * fLocations null, so the next tap retries.
	 */
	private final FoursquareClient foursquareClient = new FoursquareClient(
    		new BaseClient.Command() {
				@Override
				public void execute(Object param) {
					dismissProgressDialog();
					fLocations = (ArrayList<FoursquareLocation>) param;
					displayFoursquareSelectionDialog();
				}
			}, 
			new BaseClient.Command() {
				@Override
				public void execute(Object param) {
					dismissProgressDialog();
				}
			}
			);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_location_chat);
		postButton = (Button) findViewById(R.id.dialog_location_chat_postBtn);
		cancelButton = (Button) findViewById(R.id.dialog_location_chat_cancelBtn);
		messageOneBtn = (ImageButton) findViewById(R.id.messageOneImageButton);
		messageTwoBtn = (ImageButton) findViewById(R.id.messageTwoImageButton);
		messageThreeBtn = (ImageButton) findViewById(R.id.messageThreeImageButton);
		messageFourBtn = (ImageButton) findViewById(R.id.messageFourImageButton);
		messageFiveBtn = (ImageButton) findViewById(R.id.messageFiveImageButton);
		messageEditText = (EditText) findViewById(R.id.dialog_location_chat_messageEditText);
        facebookSwitch = (Switch) findViewById(R.id.dialog_location_chat_facebook_switch);
        cameraImageView = (ImageView) findViewById(R.id.cameraImageView);
		mapPinImageView = (ImageView) findViewById(R.id.icon_map_pin_locationTextView);
		fSquareLocationTextView = (TextView) findViewById(R.id.dialog_location_chat_locationTextView);

		// Set Click Listeners
		postButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		messageOneBtn.setOnClickListener(this);
		messageTwoBtn.setOnClickListener(this);
		messageThreeBtn.setOnClickListener(this);
		messageFourBtn.setOnClickListener(this);
		messageFiveBtn.setOnClickListener(this);
		fSquareLocationTextView.setOnClickListener(this);
		
		// Select Default
		deselectAllButtons();
		// Selecting the first icon by default also fills messageEditText with its preset text and
		// sets selectedIcon to icon_poppin.
		selectButton(messageOneBtn);

        // Other Click Listeners
        cameraImageView.setOnClickListener(this);
		mapPinImageView.setOnClickListener(this);
     
    }
    
    private void deselectAllButtons() {
    	messageOneBtn.setImageResource(R.drawable.button_poppin_emoji_off);
    	messageTwoBtn.setImageResource(R.drawable.button_food_emoji_off);
    	messageThreeBtn.setImageResource(R.drawable.button_drinks_emoji_off);
    	messageFourBtn.setImageResource(R.drawable.button_music_emoji_off);
    	messageFiveBtn.setImageResource(R.drawable.button_dead_emoji_off);
    	
        selectedBtn = null;
        selectedIcon = null;
    }
    
    private void selectButton(ImageButton button) {
    	deselectAllButtons();
    	
    	// Setup Data for Selected Button
    	selectedBtn = button;
    	 // -1 and null mark a button that matched none of the five. The guard below then only logs
    	 // a warning and leaves selectedIcon null.
    	 int resId = -1;
    	 String msg = null;
    	if(selectedBtn == messageOneBtn) {
    		resId = R.drawable.button_poppin_emoji_on;
    		msg = "Place is hopping! Come Over!";
    	}
    	else if(selectedBtn == messageTwoBtn) {
    		resId = R.drawable.button_food_emoji_on;
    		msg = "Yum Yum! Delicious!";
    	}
    	else if(selectedBtn == messageThreeBtn) {
    		resId = R.drawable.button_drinks_emoji_on;
    		msg = "Drinks here are amazing...Drink up!";
    	}
    	else if(selectedBtn == messageFourBtn) {
    		resId = R.drawable.button_music_emoji_on;
    		msg = "Rockin beats!";
    	}
    	else if(selectedBtn == messageFiveBtn) {
    		resId = R.drawable.button_dead_emoji_on;
    		msg = "This place is dead right now...";
    	}
    	
    	// Update UI
    	if(resId != -1 && msg != null) {
    		// The on drawable and the icon name both come from the same resId. The preset message
    		// replaces any text the user has already typed, so switching icons after editing
    		// discards the edit.
    		selectedBtn.setImageResource(resId);
    		
    		// Get the String Name for the Icon
    		selectedIcon = getIconStringFromResourceId(resId);
    		
    		// Set the pre-defined text
    		messageEditText.setText(msg);
    	}
    	else Log.w(getClass().getSimpleName(), "No Image/Message found for selected button");
    }
    
    /**
     * Maps each on drawable to the icon name sent with the post. Any other id, including an off
     * drawable, yields null.
     */
    private String getIconStringFromResourceId(int resId) {
    	String icon = null;
    	
    	switch(resId) {
    	case R.drawable.button_dead_emoji_on: icon = "icon_dead"; break;
    	case R.drawable.button_poppin_emoji_on: icon = "icon_poppin"; break;
    	case R.drawable.button_food_emoji_on: icon = "icon_food"; break;
    	case R.drawable.button_drinks_emoji_on: icon = "icon_drinks"; break;
    	case R.drawable.button_music_emoji_on: icon = "icon_music"; break;
    	}
    	
    	return icon;
    }

		private void showToast(String msg) {
		final Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
    
	//
    // Progress Dialog
    //
	
	private void showProgressDialog(String title, String msg, boolean cancel) {
		// Clears any earlier spinner first, so only one ProgressDialog is referenced and none is
		// left showing without a handle.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(getContext());
		progressDialog.setTitle(title);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(cancel);
		progressDialog.show();
	}
	
	/**
	 * Null-safe, so both fetch callbacks can call it even after the user has cancelled the spinner
	 * or it was never shown.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	// 
    // Foursquare Location Lookup
    //
    
    private void displayFoursquareSelectionDialog() {
		// Labels are the place names in list order, so the tapped index maps straight back into
		// fLocations. For example, tapping the third label selects fLocations.get(2).
		int len = fLocations.size();
		CharSequence[] locationList = new CharSequence[len];
		
		for(int i=0; i<len; i++) {
			locationList[i] = fLocations.get(i).name;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("Choose A Location");
		builder.setItems(locationList,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// The chosen place is shown as "@" plus its name, for example "@Central
						// Park".
						selectedLocation = fLocations.get(item);
						fSquareLocationTextView.setText("@" + selectedLocation.name);
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	public void onClick (View v)
	{
		// ImageButton is a subclass of ImageView, so it must be tested first. Otherwise the icon
		// taps would fall into the ImageView branch and match neither image.
		if(v instanceof ImageButton)
		{
			selectButton((ImageButton) v);
		}
		else if(v instanceof ImageView)
		{
			ImageView imageView = (ImageView) v;
			if(imageView == cameraImageView)
			{
				if(listener != null)
					listener.didSelectCameraButton();
			}
			else if(imageView == mapPinImageView) {
				fetchAndDisplayFoursquareLocations();
			}
		}
		else if(v instanceof Button)
		{
			Button btn = (Button) v;
			if(btn == cancelButton)
			{
				this.dismiss();
			}
			else if(btn == postButton)
			{
				if(listener != null)
				{
					// The Facebook post sits inside the listener check, so with no listener
					// neither the callback nor the Facebook post happens, while the dialog still
					// closes.
					listener.didSubmitPost(messageEditText.getText().toString(), selectedIcon, selectedLocation);

                    if (facebookSwitch.isChecked())					{
                        // Post with the selected photo if there is one, otherwise with the icon
                        if (selectedImagePath != null && selectedImagePath.length() > 0)
                        {
                            // Both variants get the current edited text and the place name, or
                            // null when no place was chosen.
                            FacebookManager.getInstance().StartWallPostSequenceWithImagePath(messageEditText.getText().toString(), selectedImagePath, selectedLocation != null ? selectedLocation.name : null);
                        }
                        else
                        {
                            FacebookManager.getInstance().StartWallPostSequence(messageEditText.getText().toString(), selectedIcon, selectedLocation != null ? selectedLocation.name : null);

                        }

					}
				}

				this.dismiss();

			}
		}
		else if (v == fSquareLocationTextView) {
			fetchAndDisplayFoursquareLocations();
		}
	}
	
	private void fetchAndDisplayFoursquareLocations() {
		// A list cached from an earlier successful fetch is shown directly, with no new lookup and
		// no location check.
		if(fLocations == null) {
			Location myLocation = MyLocationManager.getInstance().getMyLocation();
			// Without a location fix no request is made, only a toast is shown, and fLocations
			// stays null so the next tap tries again.
			if(myLocation != null) {
				showProgressDialog(null, "Loading Foursquare Locations...", true);
				// The spinner is cancelable, but a late success still runs the callback, which
				// then opens the picker anyway.
				foursquareClient.fetchNearbyLocations(myLocation.getLatitude(), myLocation.getLongitude(), FOURSQUARE_LOCATION_LIMIT);
			}
			else showToast("Could not find your location. Please enable your GPS and try again!");
		}
		else displayFoursquareSelectionDialog();
	}


}
