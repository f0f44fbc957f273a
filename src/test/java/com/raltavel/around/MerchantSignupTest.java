/*
 * Drives the merchant screens through their views: SignupActivity's form,
 * MerchantVenueInputActivity's venue editor and EditMapActivity's pin editor. The tests check the
 * toasts shown, the activities started and what the AppTest server stored. They expect the
 * geocoder to return fixed coordinates for the addresses used and to fail on 9 Nowhere Lane, so
 * the expected coordinates are the ones it gives. registeredVenue creates a merchant and venue on
 * the server and makes that Scene current in MapDataManager. The editors load that Scene and
 * update it in place on save.
 */
package com.raltavel.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarevan.lib.util.HashUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.raltavel.managers.MapDataManager;
import com.raltavel.managers.MerchantUserManager;
import com.raltavel.models.Scene;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Merchant sign-up, the venue editor and the venue's map position, run from their screens. */
public class MerchantSignupTest extends AppTest
{
	/**
	 * Toast shown when an address cannot be geocoded, in both sign-up and the venue editor.
	 */
	private static final String ADDRESS_ERROR = "Error Determining Address. Please make sure the address you entered is accurate!";

	private static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Fills the sign-up form and taps Sign up (the form's last view). */
	private static void signUp(SignupActivity a, String email, String line1, String line2, String password, String confirm)
	{
		type(a, R.id.activity_signup_emailEditText, email);
		type(a, R.id.activity_signup_address1EditText, line1);
		type(a, R.id.activity_signup_address2EditText, line2);
		type(a, R.id.activity_signup_passwordEditText, password);
		type(a, R.id.activity_signup_confirmPasswordEditText, confirm);
		ViewGroup form = (ViewGroup) a.findViewById(R.id.activity_signup_inputFieldLayout);
		// The Sign up button is reached as the last child of the form layout, so it must stay
		// last.
		form.getChildAt(form.getChildCount() - 1).performClick();
	}

	/** A merchant and venue registered on the server, the venue current on this device. */
	private Scene registeredVenue() throws Exception
	{
		Scene s = new Scene();
		s.name = "Blue Cup";
		s.address_line_1 = "1 Market St";
		s.address_line_2 = "San Francisco CA";
		s.latitude = 37.7941;
		s.longitude = -122.3948;
		// The venue is registered straight on the server with its coordinates, so no geocoding
		// happens here.
		JSONObject reply = call("register-merchant-and-scene", "user_data",
			"{\"email\":\"owner@bluecup.test\",\"password\":\"h\"}", "scene_data", s.toString());
		// The Scene is rebuilt from the reply so it carries the scene_id the server gave it. Tests
		// keep this object to see later saves applied to it.
		Scene scene = new Scene(reply.getJSONObject("scene_data"));
		MapDataManager.getInstance().currentScene = scene;
		return scene;
	}

	private static int topImage(TextView v)
	{
		// Index 1 of the compound drawables is the top one, the filter's icon; its resource id
		// tells on from off.
		return shadowOf(v.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void signUpRegistersMerchantAndOpensTheVenueEditor() throws Exception
	{
		SignupActivity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
		signUp(a, "owner@cafe.test", "600 Valencia St", "San Francisco CA", "secret", "secret");
		// Registration runs in the background, so the test waits until the new venue is current.
		waitFor(() -> MapDataManager.getInstance().currentScene != null);

		JSONObject merchant = server.merchants.get(0);
		// The server holds the salted SHA-256 hash of the password, not the text typed.
		assertEquals(HashUtils.sha256_Salted("secret"), merchant.getString("password"));
		JSONObject stored = server.scenes.get(0);
		// The coordinates come from geocoding the two address lines; the form has no position
		// fields.
		assertEquals(37.763, stored.getDouble("latitude"), 1e-6);
		assertEquals(-122.4216, stored.getDouble("longitude"), 1e-6);
		assertEquals("600 Valencia St", stored.getString("address_line_1"));
		// The venue is tied to the new merchant through owner_id.
		assertEquals(merchant.getInt("user_id"), stored.getInt("owner_id"));

		Scene current = MapDataManager.getInstance().currentScene;
		assertEquals(stored.getInt("scene_id"), current.scene_id);
		assertEquals("owner@cafe.test", MerchantUserManager.getInstance().currentUser.email);
		assertEquals(merchant.getInt("user_id"), MerchantUserManager.getInstance().currentUser.user_id);
		assertEquals("Successfully Created Your Account!", ShadowToast.getTextOfLatestToast());
		// Started Map, Venue, editor: the shadow hands them back last first.
		for (Class<?> started : new Class<?>[] { MerchantVenueInputActivity.class, VenueActivity.class, MapActivity.class })
		{
			assertEquals(started.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void eachSignUpCheckShowsItsToastAndSendsNothing() throws Exception
	{
		SignupActivity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
		String[][] cases = {
			{ "owner@cafe", "600 Valencia St", "San Francisco CA", "secret", "secret", "Invalid Email Address!" },
			{ "owner@cafe.test", "600 V", "San Francisco CA", "secret", "secret", "Please Enter a full Address using both Address lines!" },
			{ "owner@cafe.test", "600 Valencia St", "SF", "secret", "secret", "Please Enter a full Address using both Address lines!" },
			{ "owner@cafe.test", "600 Valencia St", "San Francisco CA", "ab", "ab", "Please Enter a Password!" },
			{ "owner@cafe.test", "600 Valencia St", "San Francisco CA", "secret", "secreT", "Passwords Do Not Match!" } };
		for (String[] c : cases)
		{
			// One screen is reused for every case, and the latest toast must be this case's.
			signUp(a, c[0], c[1], c[2], c[3], c[4]);
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
		}
		// Queued work runs before the server check, so a request started by any case would be
		// counted.
		idle();
		assertTrue(server.merchants.isEmpty());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void unknownAddressShowsItsToastAndRegistersNothing() throws Exception
	{
		SignupActivity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
		signUp(a, "owner@cafe.test", "9 Nowhere Lane", "Atlantis", "secret", "secret");
		// The geocoder fails on this address, so only the error toast follows and nothing is
		// registered.
		waitFor(() -> ADDRESS_ERROR.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.merchants.isEmpty());
		assertNull(MerchantUserManager.getInstance().currentUser);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void venueEditorSavesTheFormAfterGeocoding() throws Exception
	{
		// No current venue: a filled form is still sent, and the server's refusal is shown on the open form.
		MerchantVenueInputActivity blank = Robolectric.buildActivity(MerchantVenueInputActivity.class).setup().get();
		type(blank, R.id.actiivty_input_venueNameEditText, "Blue Cup");
		type(blank, R.id.actiivty_input_addressLine1EditText, "2000 Shattuck Ave");
		type(blank, R.id.actiivty_input_addressLine2EditText, "Berkeley CA");
		blank.findViewById(R.id.activity_input_barFilterTextView).performClick();
		blank.findViewById(R.id.activity_input_saveBtn).performClick();
		waitFor(() -> "Update Failed. Please check your internet connection and try again!".equals(ShadowToast.getTextOfLatestToast()));
		// A failed update keeps the form open for another try.
		assertFalse(blank.isFinishing());

		// From here on a registered venue is current, so the editor opens filled in from it.
		Scene scene = registeredVenue();
		MerchantVenueInputActivity a = Robolectric.buildActivity(MerchantVenueInputActivity.class).setup().get();
		EditText name = (EditText) a.findViewById(R.id.actiivty_input_venueNameEditText);
		View save = a.findViewById(R.id.activity_input_saveBtn);
		TextView bar = (TextView) a.findViewById(R.id.activity_input_barFilterTextView);
		TextView coffee = (TextView) a.findViewById(R.id.activity_input_coffeeFilterTextView);
		assertEquals("Blue Cup", name.getText().toString());
		assertEquals("San Francisco CA", ((EditText) a.findViewById(R.id.actiivty_input_addressLine2EditText)).getText().toString());
		// The bar filter starts on for this venue, and save is enabled.
		assertEquals(R.drawable.button_venue_bar_on, topImage(bar));
		assertTrue(save.isEnabled());
		// A press that the scrolling form takes over (a cancel, no release) leaves the filter undimmed.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		// After a cancel the pressed-state dimming is undone, so the icon carries no colour
		// filter.
		assertNull(bar.getCompoundDrawables()[1].getColorFilter());

		name.setText("");
		// An empty name disables save.
		assertFalse(save.isEnabled());
		name.setText("Blue Cup Cafe");
		bar.performClick();
		assertEquals(R.drawable.button_venue_bar_off, topImage(bar));
		// Turning bar off disables save and turning coffee on enables it again, so save depends on
		// the filter choice as well as the name.
		assertFalse(save.isEnabled());
		coffee.performClick();
		assertEquals(R.drawable.button_venue_coffee_on, topImage(coffee));
		assertTrue(save.isEnabled());

		EditText twitter = (EditText) a.findViewById(R.id.actiivty_input_twitterEditText);
		twitter.setText("b");
		twitter.append("luecup");
		// The field keeps an @ in front of the handle as it is typed, and the stored value below
		// drops it.
		assertEquals("@bluecup", twitter.getText().toString());
		// Ten digits typed with spaces are stored formatted as (555)-123-4567.
		type(a, R.id.actiivty_input_phoneNumberEditText, "555 123 4567");

		// An address the geocoder does not know: its toast, nothing sent, the form stays open.
		type(a, R.id.actiivty_input_addressLine1EditText, "9 Nowhere Lane");
		save.performClick();
		waitFor(() -> ADDRESS_ERROR.equals(ShadowToast.getTextOfLatestToast()));
		// The server still has the registered name, so nothing was sent.
		assertEquals("Blue Cup", server.scenes.get(0).getString("name"));
		assertFalse(a.isFinishing());

		type(a, R.id.actiivty_input_addressLine1EditText, "2000 Shattuck Ave");
		type(a, R.id.actiivty_input_addressLine2EditText, "Berkeley CA");
		save.performClick();
		// A successful save closes the editor.
		waitFor(a::isFinishing);
		JSONObject stored = server.scenes.get(0);
		assertEquals("Blue Cup Cafe", stored.getString("name"));
		assertEquals("bluecup", stored.getString("twitter"));
		assertEquals("(555)-123-4567", stored.getString("phone_number"));
		// Bar is 0 and coffee is 1, as toggled above.
		assertEquals(0, stored.getInt("bar_filter"));
		assertEquals(1, stored.getInt("coffee_filter"));
		assertEquals(37.8709, stored.getDouble("latitude"), 1e-6);
		// The current Scene is the same object, updated in place with the new name and the
		// geocoded position.
		assertSame(scene, MapDataManager.getInstance().currentScene);
		assertEquals("Blue Cup Cafe", scene.name);
		assertEquals(-122.2678, scene.longitude, 1e-6);
		assertEquals("Successfully Updated Venue Data!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapTapMovesThePinAndSaveStoresItAfterConfirming() throws Exception
	{
		Scene scene = registeredVenue();
		LatLng tap = new LatLng(37.7950, -122.3930);

		// Cancel closes without a request.
		EditMapActivity a = Robolectric.buildActivity(EditMapActivity.class).setup().get();
		// A tap before cancelling moves the pin only on screen.
		map(a).performMapClick(tap);
		((ViewGroup) a.findViewById(R.id.activity_edit_map_header)).getChildAt(0).performClick();
		assertTrue(a.isFinishing());
		idle();
		// Cancel sent nothing: the stored latitude is still the registered one.
		assertEquals(37.7941, server.scenes.get(0).getDouble("latitude"), 1e-6);

		a = Robolectric.buildActivity(EditMapActivity.class).setup().get();
		GoogleMap map = map(a);
		// The editor opens with the pin at the venue's stored position.
		assertEquals(37.7941, map.getMarkers().get(0).getPosition().latitude, 1e-6);
		map.performMapClick(tap);
		// The tap moves the one pin rather than adding another, and its title stays the venue
		// name.
		assertEquals(1, map.getMarkers().size());
		assertEquals(tap.latitude, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals("Blue Cup", map.getMarkers().get(0).getTitle());

		((ViewGroup) a.findViewById(R.id.activity_edit_map_header)).getChildAt(2).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Change Venue Location?", shadowOf(confirm).getTitle().toString());
		assertEquals(1, server.scenes.size());
		assertEquals(37.7941, server.scenes.get(0).getDouble("latitude"), 1e-6);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming saves the new position and closes the editor.
		waitFor(a::isFinishing);
		JSONObject stored = server.scenes.get(0);
		assertEquals(tap.latitude, stored.getDouble("latitude"), 1e-9);
		assertEquals(tap.longitude, stored.getDouble("longitude"), 1e-9);
		// The current Scene object also takes the new position.
		assertEquals(tap.latitude, scene.latitude, 1e-9);
		assertEquals(tap.longitude, scene.longitude, 1e-9);
	}

	private static GoogleMap map(EditMapActivity a)
	{
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.activity_edit_map_google_map)).getMap();
	}
}
