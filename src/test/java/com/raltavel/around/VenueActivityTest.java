/*
 * Tests the venue screen under Robolectric: what a visitor sees and the links it opens, the
 * owner's controls, adding, refusing and deleting posts, and uploading a new venue photo. Every
 * test goes through open, which registers a merchant and venue on the test server, seeds posts,
 * and signs the merchant in only as owner. open also sets the app's current scene the way settings
 * load it, fixes a location and starts the activity, recording sceneId for later asserts. row
 * forces a fixed layout so list rows exist as child views, and opened reads the web-view intent a
 * click started.
 */
package com.raltavel.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevan.lib.ImagePickerActivity;
import com.raltavel.managers.MapDataManager;
import com.raltavel.managers.MerchantUserManager;
import com.raltavel.managers.MyLocationManager;
import com.raltavel.models.MerchantUser;
import com.raltavel.models.Scene;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The venue screen and its owner's posts and photo. */
public class VenueActivityTest extends AppTest
{
	/**
	 * Server id of the venue registered by the last open; compared with the scene_id stored with
	 * new posts.
	 */
	private int sceneId;

	/** A merchant and its venue registered on the server, with posts; the venue made current as the app does. */
	private VenueActivity open(boolean asOwner, String website, String... posts) throws Exception
	{
		Scene scene = new Scene();
		scene.name = "Blue Door Cafe";
		scene.latitude = 37.7;
		scene.longitude = -122.4;
		scene.address_line_1 = "1 Market St";
		scene.address_line_2 = "San Francisco, CA";
		scene.description = "Coffee and cake";
		scene.phone_number = "(415) 555-0100";
		scene.hours_line_1 = "Mon-Fri 7-5";
		scene.hours_line_3 = "Sat 9-2";
		scene.website = website;
		scene.twitter = "bluedoor";
		scene.yelp = "www.yelp.com/biz/blue-door";
		MerchantUser merchant = new MerchantUser();
		merchant.email = "owner@bluedoor.example";
		merchant.password = "hash";
		// One call registers both merchant and venue. The reply's scene_data holds the new
		// scene_id, and its user_data is what signs the owner in.
		JSONObject reply = call("register-merchant-and-scene", "user_data", merchant.toString(), "scene_data", scene.toString());
		sceneId = reply.getJSONObject("scene_data").getInt("scene_id");
		// Gives the seeded posts distinct, increasing times in the order given, starting five
		// minutes in the past.
		long epoch = System.currentTimeMillis() / 1000 - 300;
		for (String post : posts)
		{
			call("create-chat", "message", post, "scene_id", String.valueOf(sceneId), "epoc", String.valueOf(epoch++));
		}
		JSONObject userData = reply.getJSONObject("user_data");
		// Only an owner is stored as the local merchant user; a visitor leaves it unset, and the
		// tests expect the owner controls hidden then.
		if (asOwner)
		{
			MerchantUserManager.getInstance().updateLocalUserData(userData);
		}
		// As "my venue" in the settings loads it: the scene with its posts.
		MapDataManager.getInstance().currentScene = new Scene(call("load-scene-for-user", "user_id", userData.getString("user_id")));
		// Connects the location client and lets it settle before the fix. The distance is then
		// taken from 37.8, -122.4, 0.1 degree of latitude north of the venue, which the screen
		// shows as 6.9 miles.
		MyLocationManager.getInstance().connectLocationClient(RuntimeEnvironment.getApplication());
		idle();
		fix(37.8, -122.4);
		// Started last, so the current scene and the location are both in place when the screen
		// first fills itself.
		VenueActivity activity = Robolectric.buildActivity(VenueActivity.class).setup().get();
		idle();
		return activity;
	}

	/**
	 * Generic so callers get the view type they assign to without a cast.
	 */
	private static <T extends View> T view(Activity activity, int id)
	{
		return activity.findViewById(id);
	}

	private static View row(VenueActivity activity, int index)
	{
		// Forces a measure and layout at 320 by 400 px so the list creates its row views;
		// getChildAt then returns the index-th on-screen row.
		ListView list = view(activity, R.id.activity_venue_listView);
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 400);
		return list.getChildAt(index);
	}

	private static String opened(Activity activity)
	{
		// Requires the next started activity to be WebViewActivity and returns the address passed
		// in its websiteToLoad extra.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("websiteToLoad");
	}

	@Test
	public void visitorSeesTheVenueOpensItsLinksAndSharesAPost() throws Exception
	{
		VenueActivity activity = open(false, "", "Live jazz tonight");

		assertEquals("Blue Door Cafe", ((TextView) view(activity, R.id.activity_venue_titleTextView)).getText().toString());
		assertEquals("1 Market St\nSan Francisco, CA", ((TextView) view(activity, R.id.activity_venue_addressTextView)).getText().toString());
		assertEquals("Coffee and cake", ((TextView) view(activity, R.id.activity_venue_descriptionTextView)).getText().toString());
		assertEquals("(415) 555-0100", ((TextView) view(activity, R.id.activity_venue_phoneNumberTextView)).getText().toString());
		assertEquals("6.9 miles from you", ((TextView) view(activity, R.id.activity_venue_distanceTextView)).getText().toString());
		assertEquals("Mon-Fri 7-5\nSat 9-2", ((TextView) view(activity, R.id.activity_venue_hoursTextView)).getText().toString());
		// An empty website leaves the website text INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, view(activity, R.id.activity_venue_websiteTextView).getVisibility());
		assertFalse(view(activity, R.id.activity_venue_openTableBtn).isEnabled());
		// A visitor gets no owner controls.
		assertEquals(View.GONE, view(activity, R.id.activity_venue_editBtn).getVisibility());
		assertEquals(View.GONE, view(activity, R.id.activity_venue_cameraBtn).getVisibility());
		assertEquals(View.GONE, view(activity, R.id.activity_venue_addNewPostLayout).getVisibility());

		// Both social buttons open the in-app web view: the Twitter handle is appended to the
		// Twitter address, and the Yelp value, given without a scheme, gets http prefixed.
		assertTrue(view(activity, R.id.activity_venue_twitterBtn).performClick());
		assertEquals("http://twitter.com/bluedoor", opened(activity));
		view(activity, R.id.activity_venue_yelpBtn).performClick();
		assertEquals("http://www.yelp.com/biz/blue-door", opened(activity));

		View post = row(activity, 0);
		assertEquals("Live jazz tonight", ((TextView) post.findViewById(R.id.cell_venue_messageTextView)).getText().toString());
		post.findViewById(R.id.cell_venue_topRightBtn).performClick();
		// On a visitor's row the corner button shares text naming both the post and the venue.
		String shared = sharedText(activity);
		assertTrue(shared, shared.contains("Live jazz tonight @ Blue Door Cafe"));
	}

	@Test
	public void ownerAddsAPostWithDoneAndDeletesIt() throws Exception
	{
		VenueActivity activity = open(true, "https://bluedoor.example", "Old news");
		assertEquals(View.VISIBLE, view(activity, R.id.activity_venue_editBtn).getVisibility());
		assertEquals(View.VISIBLE, view(activity, R.id.activity_venue_cameraBtn).getVisibility());
		View websiteText = view(activity, R.id.activity_venue_websiteTextView);
		assertEquals(View.VISIBLE, websiteText.getVisibility());
		websiteText.performClick();
		assertEquals("https://bluedoor.example", opened(activity));

		// Adding a post hides the add bar and puts an editable draft row at the top of the list.
		view(activity, R.id.activity_venue_addNewPostBtn).performClick();
		assertEquals(View.GONE, view(activity, R.id.activity_venue_addNewPostLayout).getVisibility());
		EditText draft = row(activity, 0).findViewById(R.id.cell_venue_messageEditText);
		assertEquals(View.VISIBLE, draft.getVisibility());
		draft.setText("Happy hour 5-7");
		// The first send fails (no server there); done again on the same draft sends it.
		System.setProperty("app.server", "http://127.0.0.1:1");
		draft.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("An error occurred while sending"));
		// The retry reaching the server shows the app reads this property per request, not once at
		// start.
		System.setProperty("app.server", server.origin());
		draft.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor(() -> "Successfully sent your message!".equals(ShadowToast.getTextOfLatestToast()));
		// The seeded post plus the new one, which is at index 1 and carries this venue's scene_id.
		assertEquals(2, server.sceneChats.size());
		JSONObject stored = server.sceneChats.get(1);
		assertEquals("Happy hour 5-7", stored.getString("message"));
		assertEquals(sceneId, stored.getInt("scene_id"));
		// Once the post is saved, the row shows the message as text, its edit box is gone, and the
		// add bar returns.
		View saved = row(activity, 0);
		assertEquals("Happy hour 5-7", ((TextView) saved.findViewById(R.id.cell_venue_messageTextView)).getText().toString());
		assertEquals(View.GONE, saved.findViewById(R.id.cell_venue_messageEditText).getVisibility());
		assertEquals(View.VISIBLE, view(activity, R.id.activity_venue_addNewPostLayout).getVisibility());

		// On the owner's saved row the same corner button deletes instead of sharing; only the new
		// post leaves the server and one row remains.
		saved.findViewById(R.id.cell_venue_topRightBtn).performClick();
		waitFor(() -> "Successfully deleted the message!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.sceneChats.size());
		assertEquals("Old news", server.sceneChats.get(0).getString("message"));
		ListView list = view(activity, R.id.activity_venue_listView);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void ownerDraftsTooLongEmptyOrNeverSavedStayOffTheServer() throws Exception
	{
		// No posts are seeded, so the draft is the only row and the counts of 1 and 0 follow it
		// alone.
		VenueActivity activity = open(true, "");
		ListView list = view(activity, R.id.activity_venue_listView);

		// Too long: the limit (60 until settings say otherwise) is told and the draft stays.
		view(activity, R.id.activity_venue_addNewPostBtn).performClick();
		EditText draft = row(activity, 0).findViewById(R.id.cell_venue_messageEditText);
		draft.setText("x".repeat(60));
		// Sixty characters fail against the default limit of 60 because a message must be shorter
		// than the limit; the draft row stays.
		draft.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Your message must be less than 60 characters long!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());

		// Empty: dropped with no request.
		draft.setText("");
		// Done on an empty draft removes the row and brings the add bar back without any request.
		draft.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, view(activity, R.id.activity_venue_addNewPostLayout).getVisibility());

		// Deleting a draft the server never saved (event_id -1) drops it locally.
		view(activity, R.id.activity_venue_addNewPostBtn).performClick();
		// A fresh draft has no server id, so delete drops it locally with no confirmation dialog
		// and no request.
		row(activity, 0).findViewById(R.id.cell_venue_topRightBtn).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, view(activity, R.id.activity_venue_addNewPostLayout).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(server.sceneChats.isEmpty());
	}

	@Test
	public void ownerTakesANewVenuePhoto() throws Exception
	{
		VenueActivity activity = open(true, "");
		// The camera button starts ImagePickerActivity, which the test runs itself. It picks item
		// 1 of the picker's chooser dialog, then answers the activity that choice starts with a 64
		// by 48 bitmap in the data extra.
		view(activity, R.id.activity_venue_cameraBtn).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(picker).getNextStartedActivity();
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		waitFor(() -> "Successfully Uploaded your new Venue Image!".equals(ShadowToast.getTextOfLatestToast()));
		// The upload stores an image_path on the venue beginning with images/, the owner's user id
		// and an underscore, and the server keeps the image under /api/ plus that path.
		String path = server.scenes.get(0).getString("image_path");
		assertTrue(path, path.startsWith("images/" + MerchantUserManager.getInstance().currentUser.user_id + "_"));
		assertTrue(server.images.containsKey("/api/" + path));
		ImageView icon = view(activity, R.id.activity_venue_iconImageView);
		// The icon goes from the default image (48 px) to the uploaded photo (64 px).
		waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64);
	}
}
