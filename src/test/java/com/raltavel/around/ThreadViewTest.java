/*
 * Drives the map screen under Robolectric against the test server to check the panel that shows
 * one location thread. The tests cover opening it from a pin, reading its header and reply rows,
 * polling for replies, closing it, replying with the checks that guard a reply, deleting one's own
 * thread, and replying while offline. Each test seeds the server with calls and then goes through
 * openThreadFromPin. That method fills map, googleMap and thread, which text, replies,
 * openReplyDialog and the gesture helpers read, so those work only after it. drainRequests joins
 * the app's background queue before server state is asserted.
 */
package com.raltavel.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.raltavel.around.array_adapters.LocationCellArrayAdapter;
import com.raltavel.custom_views.LocationChatLayout;
import com.raltavel.dialogs.EditTextDialog;
import com.raltavel.models.LocationChat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The thread view over the map: open, poll, close; reply; delete; offline. */
public class ThreadViewTest extends AppTest
{
	/**
	 * Set by openThreadFromPin for the current test; null before it runs.
	 */
	private MapActivity map;
	private GoogleMap googleMap;
	private LocationChatLayout thread;

	/**
	 * Places the thread at the coordinates the map is later fixed to and returns the server's
	 * event_id, which reply sends as parent_id.
	 */
	private int post(int userId, String message) throws Exception
	{
		return call("create-location-chat", "user_id", "" + userId, "message", message, "latitude", "0.001",
			"longitude", "0.001", "icon", "icon_food").getInt("event_id");
	}

	/**
	 * Posts a reply straight to the server, outside the app, so the panel shows it only once the
	 * app fetches the thread again.
	 */
	private void reply(int threadId, int userId, String message) throws Exception
	{
		call("send-location-chat", "parent_id", "" + threadId, "user_id", "" + userId, "message", message);
	}

	/** The map screen at the thread's place, its pins loaded, then the user taps the thread's pin. */
	private void openThreadFromPin(String message) throws Exception
	{
		map = Robolectric.buildActivity(MapActivity.class).setup().get();
		googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.activity_map_google_map)).getMap();
		thread = (LocationChatLayout) map.findViewById(R.id.activity_map_animatedLayout);
		// Moves the device to the thread's own coordinates before waiting for pins, so the loaded
		// pins include the posted thread.
		fix(0.001, 0.001);
		waitFor(() -> !googleMap.getMarkers().isEmpty());
		// Every test posts exactly one thread, so the first marker is that thread's pin.
		googleMap.performMarkerClick(googleMap.getMarkers().get(0));
		// Also waits on the header's message text, because the panel can be visible before the
		// list has laid out its header.
		waitFor(() -> thread.isVisible() && text(R.id.fragment_parent_messageTextView).equals(message));
		settle();
	}

	/** Lets the slide animation finish. */
	private static void settle()
	{
		// Half a second of main-looper time is allowed for the panel's open and close animations.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** A text of the thread's header ("" until the list has laid it out). */
	private String text(int id)
	{
		TextView view = (TextView) thread.findViewById(id);
		// A null view means the header is not attached yet, so callers that poll get "" instead of
		// an exception.
		return view == null ? "" : view.getText().toString();
	}

	/** The reply rows under the thread's header, as shown. */
	private List<String> replies()
	{
		ListView list = (ListView) thread.findViewById(R.id.activity_map_locationChatListView);
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Counting starts after the header views so only reply rows are read; a missing adapter
		// gives an empty list.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++)
		{
			// Each row is built fresh with no recycled view, so the result does not depend on what
			// the ListView has laid out.
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.cell_location_chat_messageTextView)).getText().toString());
		}
		return rows;
	}

	@Test
	public void threadOpensFromPinWithRepliesPollsAndClosesBySlider() throws Exception
	{
		int bob = user("200", "Bob");
		signIn("100", "Ann");
		int id = post(bob, "Tacos here");
		reply(id, bob, "Come early");
		openThreadFromPin("Tacos here");
		assertEquals("Bob", text(R.id.fragment_parent_nameDistTextView));
		assertEquals(List.of("Bob said: Come early"), replies());
		// A placeholder row, recycled by the list for a reply, shows that reply.
		ListView list = (ListView) thread.findViewById(R.id.activity_map_locationChatListView);
		// Builds a row from an adapter holding one blank LocationChat and passes it as convertView
		// for position 1, the first reply after the header; the reused row must show the reply,
		// not the blank values.
		View placeholder = new LocationCellArrayAdapter(map, R.layout.cell_location_chat,
			new ArrayList<LocationChat>(List.of(new LocationChat()))).getView(0, null, list);
		View row = list.getAdapter().getView(1, placeholder, list);
		assertEquals("Bob said: Come early",
			((TextView) row.findViewById(R.id.cell_location_chat_messageTextView)).getText().toString());

		reply(id, bob, "Sold out");
		// Advances the main looper eight seconds so the panel's periodic refresh can fetch the
		// reply posted outside the app.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		waitFor(() -> replies().size() == 2);
		assertEquals("Bob said: Sold out", replies().get(1));

		// A tap on the slider bar closes the panel, which ends INVISIBLE rather than GONE.
		thread.findViewById(R.id.activity_map_sliderImageView).performClick();
		settle();
		assertFalse(thread.isVisible());
		assertEquals(View.INVISIBLE, thread.getVisibility());
	}

	@Test
	public void swipeDownAndBackCloseTheThreadAndPollingStops() throws Exception
	{
		int ann = signIn("100", "Ann").user_id;
		int id = post(ann, "Quiet night");
		openThreadFromPin("Quiet night");

		// After the swipe closes the panel, a new reply and nine seconds of looper time must bring
		// no refetch: the layout is inactive and the list stays empty.
		swipeDownOnSlider();
		settle();
		assertFalse(thread.isVisible());
		reply(id, ann, "Still quiet");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		// Joins any request already queued, so a late refetch would show up before the checks
		// below.
		drainRequests();
		assertFalse(thread.layoutIsActive());
		assertTrue(replies().isEmpty());

		googleMap.performMarkerClick(googleMap.getMarkers().get(0));
		waitFor(() -> thread.isVisible() && replies().size() == 1);
		settle();
		// The first back press closes the open panel; only the second, with the panel closed,
		// moves the task to the back.
		pressBack();
		settle();
		assertFalse(thread.isVisible());
		assertFalse(shadowOf(map).isTaskMovedToBack());
		pressBack();
		assertTrue(shadowOf(map).isTaskMovedToBack());
	}

	@Test
	public void replyIsSentAndShownInTheThread() throws Exception
	{
		int bob = user("200", "Bob");
		int ann = signIn("100", "Ann").user_id;
		int id = post(bob, "Live band");
		openThreadFromPin("Live band");
		// No replies yet: the thread's message and its Reply button show at once.
		assertTrue(thread.findViewById(R.id.fragment_parent_messageTextView).isShown());
		assertTrue(thread.findViewById(R.id.fragment_parent_largeCommentBtn).isShown());

		EditTextDialog dialog = openReplyDialog();
		((EditText) dialog.findViewById(R.id.dialog_edit_editText)).setText("On my way");
		dialog.findViewById(R.id.dialog_edit_positiveBtn).performClick();
		waitFor(() -> replies().equals(List.of("Ann said: On my way")));
		assertEquals("Successfully sent your comment!", ShadowToast.getTextOfLatestToast());
		// Index 0 is the thread created by post, so the stored reply is at index 1.
		JSONObject stored = server.locationChats.get(1);
		assertEquals(id, stored.getInt("parent_id"));
		assertEquals(ann, stored.getInt("user_id"));
		assertEquals("On my way", stored.getString("message"));
	}

	@Test
	public void replyNeedsSignInTextAndFewerThanMaxChars() throws Exception
	{
		int bob = user("200", "Bob");
		post(bob, "Open mic");
		// Lowers the reply limit the app reads from its shared preferences to 10 before the screen
		// opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.raltavel.around", Context.MODE_PRIVATE).edit()
			.putInt("MAX_CHAR_COUNT", 10).commit();
		openThreadFromPin("Open mic");

		// With no one signed in, the Reply button shows a toast and starts the login activity with
		// toLogin set instead of opening a dialog.
		thread.findViewById(R.id.fragment_parent_largeCommentBtn).performClick();
		assertEquals("You must be logged in with your Facebook Account to do this!", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(map).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("toLogin", false));

		signIn("100", "Ann");
		EditTextDialog dialog = openReplyDialog();
		dialog.findViewById(R.id.dialog_edit_positiveBtn).performClick();
		assertEquals("Valid Message Not Entered!", ShadowToast.getTextOfLatestToast());

		dialog = openReplyDialog();
		((EditText) dialog.findViewById(R.id.dialog_edit_editText)).setText("0123456789");
		// Ten characters fail against a limit of 10 because a reply must be shorter than the
		// limit. The refused dialog is replaced by a new showing one that keeps the typed text.
		dialog.findViewById(R.id.dialog_edit_positiveBtn).performClick();
		assertEquals("Your message must be less than 10 characters long!", ShadowToast.getTextOfLatestToast());
		EditTextDialog again = (EditTextDialog) ShadowDialog.getLatestDialog();
		assertTrue(again != dialog && again.isShowing());
		assertEquals("0123456789", ((EditText) again.findViewById(R.id.dialog_edit_editText)).getText().toString());
		// Only the thread from post is on the server; none of the refused sends reached it.
		drainRequests();
		assertEquals(1, server.locationChats.size());
	}

	@Test
	public void ownThreadIsDeletedAndLeavesTheMap() throws Exception
	{
		int ann = signIn("100", "Ann").user_id;
		post(ann, "Free drinks");
		openThreadFromPin("Free drinks");

		View delete = thread.findViewById(R.id.fragment_parent_smallDeleteBtn);
		assertEquals(View.VISIBLE, delete.getVisibility());
		// The delete button shows because the signed-in user posted the thread. Deleting removes
		// the pin and the server record, and then the panel closes.
		delete.performClick();
		waitFor(() -> googleMap.getMarkers().isEmpty());
		assertTrue(server.locationChats.isEmpty());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Comment Thread!"));
		settle();
		assertFalse(thread.isVisible());
	}

	@Test
	public void offlineReplyIsNotSent() throws Exception
	{
		int bob = user("200", "Bob");
		signIn("100", "Ann");
		post(bob, "Rooftop party");
		openThreadFromPin("Rooftop party");

		EditTextDialog dialog = openReplyDialog();
		((EditText) dialog.findViewById(R.id.dialog_edit_editText)).setText("Which roof?");
		ConnectivityManager connectivity = (ConnectivityManager) map.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports the active network as Wi-Fi but disconnected, set after typing so only the send
		// sees the app as offline.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
			ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		dialog.findViewById(R.id.dialog_edit_positiveBtn).performClick();
		assertEquals("No Internet connection. Please check your connection and try again.", ShadowToast.getTextOfLatestToast());
		// The offline send closes the dialog and leaves the server list and the reply rows
		// untouched.
		assertFalse(dialog.isShowing());
		drainRequests();
		assertEquals(1, server.locationChats.size());
		assertTrue(replies().isEmpty());
	}

	private EditTextDialog openReplyDialog()
	{
		thread.findViewById(R.id.fragment_parent_largeCommentBtn).performClick();
		// The dialog is taken as the latest one Robolectric recorded, so this must directly follow
		// the click that opens it.
		return (EditTextDialog) ShadowDialog.getLatestDialog();
	}

	/** A quick downward fling that starts on the slider bar at the panel's top. */
	private void swipeDownOnSlider()
	{
		// Starts 10 px from the panel's top at its middle, moves 60 px down every 20 ms for five
		// steps, and lifts at 310 px after 100 ms. That is about 3 px per ms, fast enough to read
		// as a fling.
		long t = SystemClock.uptimeMillis();
		float x = thread.getWidth() / 2f;
		thread.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 5; i++)
		{
			thread.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
		}
		thread.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 310, 0));
	}

	private void pressBack()
	{
		// Sends both halves of a back key press through the activity's key dispatch.
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Waits until every request the app has started has answered (they run one after another), then runs the answers. */
	private static void drainRequests() throws Exception
	{
		// Queues a marker task on AsyncTask's serial executor. That executor runs tasks one at a
		// time in order, so the marker running means every earlier request has finished. It fails
		// if this takes over 10 seconds, and idle then runs the posted results.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		idle();
	}
}
