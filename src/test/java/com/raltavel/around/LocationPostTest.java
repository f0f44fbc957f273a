/*
 * Drives the comment flow end to end. A MapActivity is built under Robolectric, the comment button
 * opens a LocationChatDialog, and taps inside it pick a preset message, a venue from a list loaded
 * over the network and a camera photo through ImagePickerActivity. The first test checks
 * everything that leaves the device: the post and the uploaded image on the server, the two Graph
 * requests and the new pin on the map. The second checks three refusals, and that nothing reaches
 * the server. Dialog, toast and started-activity state is read through Robolectric shadows.
 */
package com.raltavel.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.drarevan.lib.ImagePickerActivity;
import com.facebook.Request;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.raltavel.dialogs.LocationChatDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A new location post from the map's comment button. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationPostTest extends AppTest
{
	private MapActivity map;
	private LocationChatDialog dialog;

	private void openMap()
	{
		// setup takes the activity through create, start and resume; idle then runs whatever they
		// posted.
		map = Robolectric.buildActivity(MapActivity.class).setup().get();
		idle();
	}

	private void openDialog()
	{
		map.findViewById(R.id.activity_map_commentBtn).performClick();
		// The latest dialog shown anywhere; the cast fails if the button opened some other dialog.
		dialog = (LocationChatDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
	}

	private void tap(int id)
	{
		dialog.findViewById(id).performClick();
		idle();
	}

	/** Camera button -> ImagePickerActivity -> "Take a Photo" -> the camera's result. */
	private void pickPhoto(int resultCode, Intent result)
	{
		tap(R.id.cameraImageView);
		Intent started = shadowOf(map).getNextStartedActivity();
		assertEquals(ImagePickerActivity.class.getName(), started.getComponent().getClassName());
		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, started).setup().get();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(picker).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Hands the camera's result to the picker's onActivityResult, as the system would.
		shadowOf(picker).receiveResult(camera, resultCode, result);
		idle();
		// The picker finishes whether the photo was taken or cancelled.
		assertTrue(picker.isFinishing());
	}

	private GoogleMap googleMap()
	{
		return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.activity_map_google_map)).getMap();
	}

	@Test
	public void postsMoodVenuePhotoAndFacebookFromTheMap() throws Exception
	{
		int userId = signIn("fb-ann", "Ann").user_id;
		System.setProperty("facebook.user.id", "fb-ann");
		openMap();
		fix(37.7950, -122.3940);
		// Passes at once if no dialog was shown; otherwise waits for the latest one to close.
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		// Nobody has posted yet, so the map starts without pins.
		assertEquals(0, googleMap().getMarkers().size());

		openDialog();
		// The third preset fills the message box and, as the posted chat shows, sets the icon
		// icon_drinks.
		tap(R.id.messageThreeImageButton);
		String text = "Drinks here are amazing...Drink up!";
		assertEquals(text, ((EditText) dialog.findViewById(R.id.dialog_location_chat_messageEditText)).getText().toString());

		tap(R.id.dialog_location_chat_locationTextView);
		// The venue list arrives over the network, so the test waits for a list dialog, not just
		// any alert.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		AlertDialog venues = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Harborlight Coffee", shadowOf(venues).getItems()[0].toString());
		assertEquals("Noodle Dock", shadowOf(venues).getItems()[1].toString());
		shadowOf(venues).clickOnItem(1);
		// The chosen venue's name is shown with a leading @.
		assertEquals("@Noodle Dock", ((TextView) dialog.findViewById(R.id.dialog_location_chat_locationTextView)).getText().toString());

		// The camera returns its thumbnail in the "data" extra. This 200 by 150 bitmap is uploaded
		// as 400 by 300, twice the size on each side.
		pickPhoto(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888)));
		String imagePath = dialog.selectedImagePath;
		// The path begins with the user's id, e.g. images/7_ for user 7.
		assertTrue(imagePath, imagePath.startsWith("images/" + userId + "_"));
		// The server keys uploads by request path, so the lookup adds the /api/ prefix.
		waitFor(() -> server.images.containsKey("/api/" + imagePath));
		byte[] jpeg = server.images.get("/api/" + imagePath);
		Bitmap uploaded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(400, uploaded.getWidth());
		assertEquals(300, uploaded.getHeight());

		tap(R.id.dialog_location_chat_facebook_switch);
		tap(R.id.dialog_location_chat_postBtn);
		// The dialog closes at once; the post and the Graph requests finish later, hence waitFor.
		assertFalse(dialog.isShowing());
		waitFor(() -> server.locationChats.size() == 1 && Request.postedToGraph.size() == 2);
		JSONObject chat = server.locationChats.get(0);
		assertEquals(text, chat.getString("message"));
		assertEquals("icon_drinks", chat.getString("icon"));
		assertEquals(userId, chat.getInt("user_id"));
		assertEquals(0, chat.getInt("parent_id"));
		assertEquals("Noodle Dock", chat.getString("foursquareName"));
		assertEquals("sf0002", chat.getString("foursquareId"));
		assertEquals(37.7931, chat.getDouble("foursquareLat"), 1e-6);
		assertEquals(imagePath, chat.getString("image_path"));

		// The toast comes once the server has replied, so the new pin should be on the map by
		// then.
		waitFor(() -> "Successfully sent your comment!".equals(ShadowToast.getTextOfLatestToast()));
		Marker pin = null;
		for (Marker marker : googleMap().getMarkers())
		{
			// Other pins may exist; the new one is found by the drinks pin that the chosen preset
			// selects.
			if (marker.getIcon().getResourceId() == R.drawable.mappin_drinks)
			{
				pin = marker;
			}
		}
		// The pin sits at the device's fix, not at the venue's coordinates sent with the post
		// (latitude 37.7931).
		assertEquals(37.7950, pin.getPosition().latitude, 1e-6);
		assertEquals(-122.3940, pin.getPosition().longitude, 1e-6);

		JSONObject posted = new JSONObject(Request.postedToGraph.get(0).getParameters().getString("object"));
		// The Graph object's title is the message with the venue appended; a second request then
		// posts the action.
		assertEquals(text + "@Noodle Dock", posted.getString("title"));
		assertTrue(posted.getString("image"), posted.getString("image").endsWith("/" + imagePath));
		assertEquals("me/exampleapp:post", Request.postedToGraph.get(1).getGraphPath());
	}

	@Test
	public void cancelledPickerSignedOutAndNoFixAreRefused() throws Exception
	{
		openMap();
		map.findViewById(R.id.activity_map_commentBtn).performClick();
		// Signed out, the button only shows a toast and opens no comment dialog.
		assertEquals("You must be logged in with your Facebook Account to do this!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof LocationChatDialog);

		signIn("fb-bo", "Bo");
		openDialog();
		pickPhoto(Activity.RESULT_CANCELED, null);
		// A cancelled camera gets the upload-error toast and leaves no image path.
		assertEquals("Error Uploading Image. Please check your Internet Connection and Try Again!", ShadowToast.getTextOfLatestToast());
		assertNull(dialog.selectedImagePath);

		tap(R.id.dialog_location_chat_postBtn);
		// With no fix, the post is refused on the device, and the server receives no chat.
		assertEquals("Unable to find your location! Could not post comment", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals(0, server.locationChats.size());
	}
}
