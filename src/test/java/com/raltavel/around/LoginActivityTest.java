/*
 * Drives the login screen through Robolectric. Each test builds LoginActivity with launch(), which
 * keeps the activity and its tutorial pager in fields that the helpers read. The tests then check
 * the pager, button visibility, the app's shared preferences and the next started activity. The
 * AppTest server supplies the settings and records the users, friends and push tokens the Facebook
 * login sends, so the asserts check both sides. Tests that relaunch first clear UserManager's
 * in-memory user, so only the stored copy can route the launch to the map.
 */
package com.raltavel.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.raltavel.managers.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch, tutorial, Facebook login with push registration. */
public class LoginActivityTest extends AppTest
{
	private LoginActivity activity;
	private ViewPager pager;

	private void launch(Intent intent)
	{
		// setup() takes the activity through create, start and resume, so tests see it as shown on
		// screen. launch overwrites both fields, so the helpers always act on the latest launch.
		activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.activity_login_tutorialPager);
		idle();
	}

	private SharedPreferences prefs()
	{
		// This is the preferences file the activity writes its settings and registration id to. It
		// is read through the activity, so a launch must come first.
		return activity.getSharedPreferences("com.raltavel.around", Context.MODE_PRIVATE);
	}

	private View view(int id)
	{
		return activity.findViewById(id);
	}

	private void swipeTo(int page)
	{
		pager.setCurrentItem(page, true);
		idle();
	}

	private String nextStarted()
	{
		// The shadow hands out each started intent once, so a second call returns the next one or
		// null.
		Intent next = shadowOf(activity).getNextStartedActivity();
		// An explicit intent gives its class name and an implicit one, such as a share, gives its
		// action, so one string comparison covers both.
		return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
	}

	/** The slide image the pager shows at a page. */
	private int slideAt(int page)
	{
		// instantiateItem returns the fragment the adapter holds for that page, or creates it, so
		// the slide's view can be read without swiping there.
		Fragment slide = (Fragment) pager.getAdapter().instantiateItem(pager, page);
		ImageView image = (ImageView) slide.getView().findViewById(R.id.fragment_tutorial_slide_imageView);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private void assertLoginPage()
	{
		// Index 4 of five pages is the last tutorial page, where the login controls appear.
		assertEquals(4, pager.getCurrentItem());
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, view(R.id.activity_login_facebook_btn_fragment).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.activity_login_center_button).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.activity_login_skip_button).getVisibility());
	}

	private void tapFacebook()
	{
		view(R.id.facebookLoginBtn).performClick();
		idle();
	}

	@Test
	public void launchWritesSettingsAndAStoredUserOpensTheMap() throws Exception
	{
		server.mapRefreshSeconds = 12;
		server.defaultZoomLevel = 11;
		server.maxCharCount = 99;
		launch(null);
		// The server sends seconds and the app stores milliseconds: 12 s is saved as 12000.
		// waitFor is needed because the settings arrive after launch.
		waitFor(() -> prefs().getInt("MAP_REFRESH_FREQUENCY", 0) == 12000);
		assertEquals(11, prefs().getInt("ZOOM_LEVEL", 0));
		assertEquals(99, prefs().getInt("MAX_CHAR_COUNT", 0));
		// There is no stored user yet, so the first launch stays on the tutorial.
		assertNull(nextStarted());
		assertEquals(0, pager.getCurrentItem());

		signIn("5005", "Stored User");
		// Clearing the in-memory user leaves only the stored copy, so the map opening on relaunch
		// shows it was persisted.
		UserManager.getInstance().currentUser = null;
		launch(null);
		assertEquals(MapActivity.class.getName(), nextStarted());
	}

	@Test
	public void tutorialPagesAndButtons()
	{
		launch(null);
		assertEquals(R.drawable.slide_01, slideAt(0));
		// Pages 1 to 3 are plain slides, with the Facebook and skip buttons hidden.
		for (int page = 1; page < 4; page++)
		{
			swipeTo(page);
			assertEquals(View.GONE, view(R.id.activity_login_facebook_btn_fragment).getVisibility());
			assertEquals(View.GONE, view(R.id.activity_login_skip_button).getVisibility());
		}
		swipeTo(4);
		assertLoginPage();
		assertEquals(R.drawable.slide_05, slideAt(4));
		view(R.id.activity_login_center_button).performClick();
		assertEquals(SignupActivity.class.getName(), nextStarted());

		// Skip on the login page adds a sixth page and moves to it (index 5) instead of leaving
		// the screen.
		view(R.id.activity_login_skip_button).performClick();
		idle();
		assertEquals(5, pager.getCurrentItem());
		assertEquals(R.drawable.slide_06, slideAt(5));
		assertEquals(View.GONE, view(R.id.activity_login_facebook_btn_fragment).getVisibility());
		// On that extra page the center button shares the invitation text, and skip opens the map.
		view(R.id.activity_login_center_button).performClick();
		assertTrue(sharedText(activity).startsWith("Discover what is AROUND!"));
		view(R.id.activity_login_skip_button).performClick();
		assertEquals(MapActivity.class.getName(), nextStarted());

		// The toLogin extra opens the activity directly on the login page, with no swiping.
		launch(new Intent(activity, LoginActivity.class).putExtra("toLogin", true));
		assertLoginPage();
	}

	@Test
	public void facebookLoginStoresUserAndRegistersForPush() throws Exception
	{
		// The asserts below show the Facebook sign-in in this setup reporting this profile and two
		// friends, given as id:name pairs separated by commas.
		System.setProperty("facebook.user.id", "7007");
		System.setProperty("facebook.user.name", "Ann Lee");
		System.setProperty("facebook.friends", "8008:Bob Ray,9009:Cy Dee");
		launch(null);
		swipeTo(4);
		tapFacebook();
		// Registration finishes after the login reply, so this waits for both the locally stored
		// registration id and the token on the server.
		waitFor(() -> prefs().getString("registration_id", "").length() > 0 && !server.pushTokens.isEmpty());

		JSONObject user = server.users.get(0);
		assertEquals("7007", user.getString("profile_id"));
		assertEquals("Ann Lee", user.getString("name"));
		// Two friend entries in the property give two friends stored under the new user id.
		assertEquals(2, server.friends.get(user.getInt("user_id")).length());
		assertEquals(prefs().getString("registration_id", ""), server.pushTokens.get(user.getInt("user_id")));
		assertEquals(user.getInt("user_id"), UserManager.getInstance().currentUser.user_id);
		// After login the pager grows to six pages and lands on index 5, the same page skip
		// reaches.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(5, pager.getCurrentItem());
		assertEquals(View.GONE, view(R.id.activity_login_facebook_btn_fragment).getVisibility());
		// The progress dialog shown during login must have been dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		view(R.id.activity_login_skip_button).performClick();
		assertEquals(MapActivity.class.getName(), nextStarted());
		assertEquals(user.getInt("user_id"), UserManager.getInstance().currentUser.user_id);

		// The stored user survives a restart: the next launch goes to the map.
		UserManager.getInstance().currentUser = null;
		launch(null);
		assertEquals(MapActivity.class.getName(), nextStarted());
		assertEquals(user.getInt("user_id"), UserManager.getInstance().currentUser.user_id);
	}

	@Test
	public void offlineLaunchKeepsDefaultsRefusedSignInAndLoginErrorLeaveTheLoginPage() throws Exception
	{
		// With the server stopped no settings can be fetched, so the launch defaults stay: 5000
		// ms, zoom 15 and 60 characters, as checked at the end.
		server.stop();
		launch(null);
		swipeTo(4);
		tapFacebook();
		// Before the profile id is set the sign-in is refused, so no dialog opens, no toast
		// appears and the login page stays.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertLoginPage();

		System.setProperty("facebook.user.id", "7007");
		tapFacebook();
		// With an id the sign-in proceeds, but the login request fails against the stopped server
		// and shows the error toast.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There was an error logging in."));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertLoginPage();
		assertNull(UserManager.getInstance().currentUser);
		assertEquals(5000, prefs().getInt("MAP_REFRESH_FREQUENCY", 0));
		assertEquals(15, prefs().getInt("ZOOM_LEVEL", 0));
		assertEquals(60, prefs().getInt("MAX_CHAR_COUNT", 0));
	}
}
