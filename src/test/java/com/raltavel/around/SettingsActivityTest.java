/*
 * Drives SettingsActivity through its controls: merchant log-in, log-out, sign-up and password
 * reset, the push notification switch, the invite and web page buttons, and the Facebook log-out.
 * Before each test, launchBase registers one merchant and venue on the AppTest server, and log-ins
 * with that email are checked against it. A test then calls open() to build the screen, which the
 * helpers reach through the activity field. Results are read from the server's records, the app's
 * shared preferences, the managers' current users, dialogs, toasts and started activities.
 */
package com.raltavel.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.drarevan.lib.util.HashUtils;
import com.facebook.Session;
import com.raltavel.managers.MapDataManager;
import com.raltavel.managers.MerchantUserManager;
import com.raltavel.managers.UserManager;
import com.raltavel.models.Scene;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen. */
public class SettingsActivityTest extends AppTest
{
	/**
	 * Set by open(), so the helpers act on the screen opened last.
	 */
	private SettingsActivity activity;

	@Before
	public void launchBase() throws Exception
	{
		Scene scene = new Scene();
		scene.name = "Blue Door";
		scene.yelp = scene.twitter = scene.open_table = "";
		// The password is stored already hashed with the salted SHA-256 that log-in compares
		// against, so typing secret42 matches it.
		call("register-merchant-and-scene", "user_data", new JSONObject().put("email", "owner@bluedoor.example")
			.put("password", HashUtils.sha256_Salted("secret42")).toString(), "scene_data", scene.toString());
	}

	private void open()
	{
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private void click(int id)
	{
		activity.findViewById(id).performClick();
	}

	private int visibility(int id)
	{
		return activity.findViewById(id).getVisibility();
	}

	private void logIn(String password)
	{
		((EditText) activity.findViewById(R.id.activity_settings_emailEditText)).setText("owner@bluedoor.example");
		((EditText) activity.findViewById(R.id.activity_settings_passwordEditText)).setText(password);
		// Child 0 of the logged-out layout is the log-in button.
		clickIn(R.id.activity_settings_loggedOutLayout, 0);
	}

	/** The merchant buttons have no ids: the first or second button of their layout. */
	private void clickIn(int layout, int index)
	{
		((ViewGroup) activity.findViewById(layout)).getChildAt(index).performClick();
	}

	private SharedPreferences prefs()
	{
		// Read through the application rather than the activity, so preferences can be set before
		// open().
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.raltavel.around", Context.MODE_PRIVATE);
	}

	@Test
	public void merchantLogsInOpensVenueLogsOutAndSignsUp() throws Exception
	{
		open();
		assertEquals(View.VISIBLE, visibility(R.id.activity_settings_editTextLayout));
		assertEquals(View.GONE, visibility(R.id.activity_settings_loggedInLayout));

		// Child 1 of the logged-out layout opens merchant sign-up.
		clickIn(R.id.activity_settings_loggedOutLayout, 1);
		assertEquals(SignupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		logIn("secret42");
		waitFor(() -> MerchantUserManager.getInstance().currentUser != null);
		assertEquals("owner@bluedoor.example", MerchantUserManager.getInstance().currentUser.email);
		// The logged-in merchant is saved in preferences under MerchantUser, so a later screen
		// finds it.
		assertTrue(prefs().getString("MerchantUser", "").contains("owner@bluedoor.example"));
		assertEquals(View.GONE, visibility(R.id.activity_settings_editTextLayout));
		assertEquals(View.VISIBLE, visibility(R.id.activity_settings_loggedInLayout));

		// Child 0 of the logged-in layout makes the merchant's venue current, opens the venue
		// screen and closes settings.
		clickIn(R.id.activity_settings_loggedInLayout, 0);
		waitFor(() -> activity.isFinishing());
		assertEquals(VenueActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Blue Door", MapDataManager.getInstance().currentScene.name);

		// Back on a fresh Settings screen the stored merchant shows the logged-in controls.
		open();
		assertEquals(View.VISIBLE, visibility(R.id.activity_settings_loggedInLayout));
		// Child 1 logs out, but only after a confirmation dialog.
		clickIn(R.id.activity_settings_loggedInLayout, 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to Log Out?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(MerchantUserManager.getInstance().currentUser);
		// Log-out clears both the in-memory merchant and the stored copy.
		assertFalse(prefs().contains("MerchantUser"));
		assertEquals(View.VISIBLE, visibility(R.id.activity_settings_editTextLayout));
	}

	@Test
	public void wrongPasswordLeavesTheForm() throws Exception
	{
		open();
		logIn("secret43");
		// A wrong password brings the server's message in an alert and keeps the form.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
			&& "Wrong password".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertNull(MerchantUserManager.getInstance().currentUser);
		assertEquals(View.VISIBLE, visibility(R.id.activity_settings_editTextLayout));

		// With the server unreachable the failed login is told in a toast.
		server.stop();
		// Resetting toasts stops an earlier toast from satisfying the wait below.
		ShadowToast.reset();
		logIn("secret42");
		waitFor(() -> "There was an error logging in. Please try again!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(MerchantUserManager.getInstance().currentUser);
	}

	private void resetPassword(String email)
	{
		click(R.id.activity_settings_forgotPasswordBtn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_edit_editText)).setText(email);
		// The dialog's positive button sends the reset request only for an address that passes the
		// local check.
		dialog.findViewById(R.id.dialog_edit_positiveBtn).performClick();
	}

	@Test
	public void forgotPasswordSendsTheMailAndShowsTheMessage() throws Exception
	{
		open();
		resetPassword("owner@bluedoor.example");
		// The server records each address a reset mail went to.
		waitFor(() -> !server.passwordMails.isEmpty() && ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("[owner@bluedoor.example]", server.passwordMails.toString());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("We've sent an email to owner@bluedoor.example"));
	}

	@Test
	public void badOrUnknownEmailSendsNoMail() throws Exception
	{
		open();
		// An empty address and one with a leading space fail the local check and never reach the
		// server.
		for (String bad : new String[] { "", " owner@bluedoor.example" })
		{
			ShadowToast.reset();
			resetPassword(bad);
			assertEquals("Valid email not entered, Please try again!", ShadowToast.getTextOfLatestToast());
		}
		resetPassword("nobody@bluedoor.example");
		// Requests go out one after another: had a bad address been sent, its reply would have come first.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("No account with this email", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// An unknown address gets the server's reply and no mail.
		assertTrue(server.passwordMails.isEmpty());
	}

	@Test
	public void pushSwitchSavesTheTokenOnlyForASignedInUser() throws Exception
	{
		prefs().edit().putString("registration_id", "gcm-token-7").commit();
		open();
		// With no signed-in user the switch changes nothing, so the preference is never written.
		click(R.id.activity_settings_notificationsSwitch);
		assertFalse(prefs().contains("push_notifications"));

		int userId = signIn("1001", "Dana").user_id;
		click(R.id.activity_settings_notificationsSwitch);
		// Switching on sends the stored registration id for this user and records 1 in
		// preferences.
		waitFor(() -> "gcm-token-7".equals(server.pushTokens.get(userId)));
		assertEquals(1, prefs().getInt("push_notifications", -1));

		click(R.id.activity_settings_notificationsSwitch);
		// Switching off removes the token on the server and records 0.
		waitFor(() -> !server.pushTokens.containsKey(userId));
		assertEquals(0, prefs().getInt("push_notifications", -1));
	}

	@Test
	public void inviteSharesPagesOpenAndFacebookButtonLogsOutOrOpensLogin() throws Exception
	{
		// A profile id and an open Facebook session give the log-out below a session to close.
		System.setProperty("facebook.user.id", "1001");
		Session.openActiveSession(null, true, null);
		signIn("1001", "Dana");
		open();
		click(R.id.activity_settings_inviteFriendsBtn);
		assertTrue(sharedText(activity).startsWith("Discover what is AROUND!"));

		// Each button opens WebViewActivity. Building it with the started intent shows which page
		// it loads.
		int[] buttons = { R.id.activity_settings_faqBtn, R.id.activity_settings_websiteBtn, R.id.activity_settings_suggestFeatureBtn };
		String[] pages = { "http://203.0.113.10/app/FAQ.php", "http://203.0.113.10/app/Website.php", "https://help.example/hc/en-us/requests/new" };
		for (int i = 0; i < buttons.length; i++)
		{
			click(buttons[i]);
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
			assertEquals(pages[i], shadowOf((WebView) web.findViewById(R.id.activity_web_view_webView)).getLastLoadedUrl());
		}

		// With a user signed in, the Facebook button logs out: it clears the user and stored
		// UserData, closes the session, shows a toast and closes the screen.
		click(R.id.activity_settings_facebookLogoutBtn);
		assertNull(UserManager.getInstance().currentUser);
		assertFalse(prefs().contains("UserData"));
		assertFalse(Session.getActiveSession().isOpened());
		assertEquals("You've been logged out of Facebook in AROUND!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		open();
		// On a fresh screen with no user, the same button opens the login screen straight at its
		// login page through toLogin, and settings closes.
		click(R.id.activity_settings_facebookLogoutBtn);
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("toLogin", false));
		assertTrue(activity.isFinishing());
	}
}
