/*
 * Tests the map screen against the AppTest server. Helpers seed venues through merchant
 * registration and threads through location chats. openMap writes the refresh and zoom settings,
 * builds MapActivity and keeps the activity and its GoogleMap in fields the other helpers read.
 * Most tests start from mapAroundUser, whose call to fix() gives the position that triggers the
 * first load. Pins are then found by their numbered title, and the feed is read row by row through
 * the list's adapter. Timers are driven by idling the main looper for a set time, and restarts
 * through the activity controller.
 */
package com.raltavel.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.raltavel.custom_views.VenueSlidingLayout;
import android.view.MotionEvent;
import android.os.SystemClock;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.raltavel.custom_views.LocationChatLayout;
import com.raltavel.gcm.GCMIntentService;
import com.raltavel.managers.MapDataManager;
import com.raltavel.models.Scene;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map screen: location, pins, feed, filters, taps, re-centre, push and the rate prompt. */
public class MapActivityTest extends AppTest
{
	/**
	 * The centre of the test area; seeded places are offsets from it. At this latitude 0.001
	 * degree is about 0.069 miles north–south and about 0.055 miles east–west.
	 */
	private static final double LAT = 37.7749, LNG = -122.4194;
	/**
	 * REFRESH_MS is the reload period handed to the map through preferences, so idling the looper
	 * for it forces one refresh. ZOOM is the level the camera must use around the user.
	 */
	private static final int REFRESH_MS = 30000, ZOOM = 12;

	private MapActivity activity;
	private GoogleMap map;
	/**
	 * Counts the venues seeded in a test, so each merchant gets its own email: m1, m2 and so on.
	 */
	private int sceneCount;

	/** A merchant's venue (with a post when post is not null); returns its scene id. */
	private int scene(String name, double lat, double lng, String post) throws Exception
	{
		Scene scene = new Scene();
		scene.name = name;
		scene.latitude = lat;
		scene.longitude = lng;
		JSONObject merchant = new JSONObject().put("email", "m" + (++sceneCount) + "@example.com").put("password", "x");
		// One call registers the merchant and its venue, and the venue id is read back from the
		// reply's scene_data.
		int id = call("register-merchant-and-scene", "user_data", merchant.toString(), "scene_data", scene.toJSONObject().toString())
			.getJSONObject("scene_data").getInt("scene_id");
		if (post != null)
			call("create-chat", "message", post, "scene_id", "" + id, "epoc", "" + System.currentTimeMillis() / 1000);
		return id;
	}

	/** A thread started by another user; returns its id. */
	private int thread(String message, double lat, double lng, String icon) throws Exception
	{
		// Threads belong to a user made through user(), not to the device's own user. The reply's
		// event_id is the thread id.
		return call("create-location-chat", "user_id", "" + user("p1", "Ann"), "message", message, "latitude", "" + lat,
			"longitude", "" + lng, "icon", icon).getInt("event_id");
	}

	/** Opens the map with the saved settings, as after launch. */
	private ActivityController<MapActivity> openMap(Intent intent)
	{
		// commit() writes synchronously, so the values are in place before the activity reads them
		// on create.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.raltavel.around", Context.MODE_PRIVATE).edit()
			.putInt("MAP_REFRESH_FREQUENCY", REFRESH_MS).putInt("ZOOM_LEVEL", ZOOM).commit();
		ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
		activity = controller.get();
		// The map is taken from the fragment after setup, once the fragment exists.
		map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_map_google_map)).getMap();
		return controller;
	}

	/**
	 * Seeds 21 venues (one 10 miles away, outside the view) and two threads (one 20 miles away, posted last so that
	 * the server's newest-first order differs from the distance order), opens the map and gives the fix: the first
	 * load is around the user.
	 */
	private void mapAroundUser() throws Exception
	{
		// Outer is 0.145 degree south, about 0.145 × 69 ≈ 10 miles away, beyond the view at zoom
		// 12.
		scene("Outer", LAT - 0.145, LNG, "Outer news");
		// Bar is 0.039 × 69 ≈ 2.7 miles north, the farthest venue in view.
		scene("Bar", LAT + 0.039, LNG, "Bar post");
		// Shops are added farthest first, from k = 17 at 0.0315 degree (≈ 2.2 miles) down to k = 0
		// at 0.006 (≈ 0.4 miles), so numbering by distance differs from creation order.
		for (int k = 17; k >= 0; k--)
			scene("Shop" + k, LAT + 0.006 + k * 0.0015, LNG, null);
		// Cafe is 0.0044 × 69 ≈ 0.3 miles away, the nearest venue and so pin 1.
		scene("Cafe", LAT + 0.0044, LNG, "Cafe post");
		// Tacos is 0.0274 degree east, about 1.5 miles; Far away is 0.366 west, about 20 miles.
		thread("Tacos here", LAT, LNG + 0.0274, "icon_food");
		thread("Far away", LAT, LNG - 0.366, "icon_music");

		openMap(null);
		fix(LAT, LNG);
		// 21 venues plus 2 threads give 23 pins. waitFor is needed because the load follows the
		// position asynchronously.
		waitFor(() -> map.getMarkers().size() == 23);
		assertEquals(ZOOM, map.getCameraPosition().zoom, 0);
	}

	/** The feed's rows as the list shows them: their messages. */
	private List<String> feed()
	{
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < feedCount(); i++)
			rows.add(((TextView) feedRow(i).findViewById(R.id.cell_feed_messageTextView)).getText().toString());
		return rows;
	}

	private int feedCount()
	{
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.activity_map_feedListView)).getAdapter();
		// No adapter is set until the first load, so an unloaded feed counts as empty.
		return adapter == null ? 0 : adapter.getCount();
	}

	private View feedRow(int i)
	{
		ListView list = activity.findViewById(R.id.activity_map_feedListView);
		// getView with a null convert view builds a fresh row each time, so rows the list has not
		// laid out can still be read and clicked.
		return list.getAdapter().getView(i, null, list);
	}

	private Marker pin(String title)
	{
		// Pins are matched by title, the number shown on them; a missing title fails the test.
		for (Marker marker : map.getMarkers())
			if (marker.getTitle().equals(title))
				return marker;
		throw new AssertionError("no pin " + title);
	}

	private String openThreadText() throws Exception
	{
		LocationChatLayout layout = activity.findViewById(R.id.activity_map_animatedLayout);
		// The thread panel opens only after its data loads, so this waits until it is visible
		// before reading the parent message.
		waitFor(() -> layout.isVisible());
		return ((TextView) layout.findViewById(R.id.fragment_parent_messageTextView)).getText().toString();
	}

	private static AlertDialog ratePrompt()
	{
		// Every dialog shown so far is scanned, not just the latest, since others may open after
		// the prompt. Null means no prompt has appeared.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && "Rate AROUND".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
				return (AlertDialog) dialog;
		return null;
	}

	@Test
	public void mapShowsNumberedPinsAndFeedOfTheViewAndRefreshes() throws Exception
	{
		mapAroundUser();
		// Venue pins are numbered by distance: the Cafe at 0.3 miles is 1, and the Bar at 2.7
		// miles is 20 after the 18 shops.
		assertEquals(LAT + 0.0044, pin("1").getPosition().latitude, 1e-9);
		assertEquals(R.drawable.button_map_pin1, pin("1").getIcon().getResourceId());
		assertEquals(LAT + 0.039, pin("20").getPosition().latitude, 1e-9);
		// There is one drawable per pin number, so pin 20's id is looked up by name.
		assertEquals(activity.getResources().getIdentifier("button_map_pin20", "drawable", activity.getPackageName()),
			pin("20").getIcon().getResourceId());
		assertEquals(LAT - 0.145, pin("21").getPosition().latitude, 1e-9);
		// The 21st venue, past 20, gets a plain dot instead of a number.
		assertEquals(R.drawable.button_map_pin_dot, pin("21").getIcon().getResourceId());
		// Thread pins are numbered after all venues, nearest first: 22 is Tacos at 1.5 miles and
		// 23 is Far away at 20. Their icon follows the icon name sent with the thread.
		assertEquals(R.drawable.mappin_food, pin("22").getIcon().getResourceId());
		assertEquals(R.drawable.mappin_music, pin("23").getIcon().getResourceId());
		// In view only, nearest first (0.3, 1.5, 2.7 miles); the venue 10 miles and the thread 20 miles away are left out.
		assertEquals(List.of("Cafe post", "Tacos here", "Bar post"), feed());

		// 0.2 miles away: less than a mile from the Cafe's post, and nearer.
		thread("New here", LAT - 0.003, LNG, "icon_poppin");
		// Idling for one refresh period lets the periodic reload run and pick up the new thread.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(REFRESH_MS));
		waitFor(() -> map.getMarkers().size() == 24);
		assertEquals(List.of("New here", "Cafe post", "Tacos here", "Bar post"), feed());
	}

	@Test
	public void noFixTimesOutAndNoActivityNearby() throws Exception
	{
		scene("Lone Bar", LAT, LNG + 1.2, "Hello");
		ActivityController<MapActivity> controller = openMap(null);
		// The location wait shows a progress dialog until a position arrives.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// 15 seconds without a position ends the wait with the toast below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals("Could Not Find Your Location! Please check your LocaitonSettings and Try Again!", ShadowToast.getTextOfLatestToast());

		// Left and reopened before any fix; a late fix 65 miles from the only venue: past 50 miles and no thread near.
		controller.pause().stop().restart().resume();
		idle();
		fix(LAT, LNG);
		// Only the lone venue exists, so there is one pin.
		waitFor(() -> map.getMarkers().size() == 1);
		// The toast follows the load, so idle() runs again once the pins are in.
		idle();
		assertEquals("AROUND does not yet have activity in your area. Be the first to post!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void filtersRedrawPinsAndFeed() throws Exception
	{
		mapAroundUser();
		activity.findViewById(R.id.activity_map_place_filterBtn).performClick();
		// The place filter keeps only the 21 venue pins and only venue posts in the feed.
		assertEquals(21, map.getMarkers().size());
		assertEquals(List.of("Cafe post", "Bar post"), feed());

		activity.findViewById(R.id.activity_map_people_filterBtn).performClick();
		// People keeps the two thread pins and the one thread in view.
		assertEquals(2, map.getMarkers().size());
		assertEquals(R.drawable.mappin_food, pin("1").getIcon().getResourceId());
		assertEquals(List.of("Tacos here"), feed());
		// Under People the thread pins count from 1.
		map.performMarkerClick(pin("1"));
		assertEquals("Tacos here", openThreadText());

		activity.findViewById(R.id.activity_map_all_filterBtn).performClick();
		assertEquals(23, map.getMarkers().size());
		// All brings every pin back, but the feed still has only the three posts in view.
		assertEquals(3, feedCount());
	}

	@Test
	public void pinOrFeedCellOpensVenueOrThreadAndShares() throws Exception
	{
		mapAroundUser();
		// Pin 1 is the Cafe. Tapping a venue pin makes it the current scene and opens the venue
		// screen.
		map.performMarkerClick(pin("1"));
		assertEquals(VenueActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Cafe", MapDataManager.getInstance().currentScene.name);

		// Row 1 is the Tacos thread, second by distance. A thread row opens its panel over the
		// map, not a new screen.
		feedRow(1).performClick();
		assertEquals("Tacos here", openThreadText());

		// Row 2 is the Bar post; its top-right button shares the message with the venue name.
		feedRow(2).findViewById(R.id.cell_feed_topRightButton).performClick();
		String text = sharedText(activity);
		assertTrue(text, text.contains("Bar post @ Bar"));
	}

	@Test
	public void reorientMovesCameraBackToUser() throws Exception
	{
		mapAroundUser();
		// The camera is moved far off and zoomed out, so both the target and the zoom must change
		// back.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(38.5, -121.5), 8));
		activity.findViewById(R.id.activity_map_reorientBtn).performClick();
		// The button restores the user's position and the configured zoom, not the zoom last in
		// use.
		assertEquals(new LatLng(LAT, LNG).toString(), map.getCameraPosition().target.toString());
		assertEquals(ZOOM, map.getCameraPosition().zoom, 0);
	}

	@Test
	public void feedDrawerFollowsTheFingerAndSnapsOpenNearTheTop() throws Exception
	{
		mapAroundUser();
		VenueSlidingLayout drawer = (VenueSlidingLayout) activity.findViewById(R.id.activity_map_slidingLayout);
		// A 140-pixel drag up leaves the top margin at 100, so the drawer started 240 down and
		// follows the finger.
		drag(drawer, -140);
		assertEquals(100, drawer.getLayoutTopMargin());
		// Another 80 pixels would leave 20, near enough the top that the drawer snaps fully open
		// to 0.
		drag(drawer, -80);
		assertEquals(0, drawer.getLayoutTopMargin());
	}

	/** A finger on the drawer's tab moved by dy pixels and lifted. */
	private static void drag(View drawer, int dy)
	{
		long now = SystemClock.uptimeMillis();
		// The press lands at y = 5, on the drawer's tab at its top edge. The move and lift come 50
		// and 100 ms later, at 5 + dy.
		drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
		drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 5 + dy, 0));
		drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 5 + dy, 0));
	}

	@Test
	public void pushNotificationOpensItsThreadOnce() throws Exception
	{
		// The thread must exist on the server so the notification's parent id can be opened later.
		int id = thread("Tacos here", LAT, LNG, "icon_food");
		// Sent as GCM delivers it; the receiver starts the service with the message's extras.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
			.addCategory("com.raltavel.around").putExtra("parent_id", "" + id).putExtra("message", "Bo replied to your post"));
		// Lets the broadcast reach its receiver, which starts the service.
		idle();
		Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), push.getComponent().getClassName());
		assertEquals("" + id, push.getStringExtra("parent_id"));
		// The started service is only recorded, so it is run here by hand on the same intent.
		Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Bo replied to your post", shadowOf(notification).getContentText());
		// The notification's pending intent holds the intent that opens the map on the thread.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();

		ActivityController<MapActivity> controller = openMap(open);
		// The loading dialog is kept so the test can check after a restart that it is no longer
		// showing.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("Tacos here", openThreadText());
		// Opening the thread resets the pending parent id to -1, so a later start of the map does
		// not open it again.
		assertEquals(-1, GCMIntentService.pendingParentId);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// After Back and a full restart, the cleared id means the thread is not loaded again, so
		// the old loading dialog is not showing.
		controller.pause().stop().restart().resume();
		assertFalse(loading.isShowing());
	}

	@Test
	public void ratePromptAfterTwentyMapStartsOpensTheLink() throws Exception
	{
		ActivityController<MapActivity> controller = openMap(null);
		// openMap was start 1. Each pass checks there is no prompt yet, then restarts. The loop
		// ends on the 20th start, the first one that shows the prompt.
		for (int start = 2; start <= 20; start++)
		{
			assertEquals(null, ratePrompt());
			controller.pause().stop().restart().resume();
		}
		AlertDialog prompt = ratePrompt();
		// The positive button opens the app's page through a view intent.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("http://m.app-landing.example", rate.getDataString());
	}

}
