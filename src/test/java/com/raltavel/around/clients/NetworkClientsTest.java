/*
 * Runs three of the app's clients against a StandInServer that is started before each test and
 * stopped after it. The server's origin goes into the app.server system property, which is cleared
 * again afterwards. Each client reports through the two commands: they store their argument in
 * succeeded or failed and set done. awaitReply waits for that flag and then clears it, so calls
 * within one test are awaited in turn, while succeeded and failed keep their last values.
 */
package com.raltavel.around.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.raltavel.models.LocationChat;
import com.raltavel.models.User;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/** The app's clients against the stand-in server: transport failure, error reply, success code. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientsTest
{
	private StandInServer server;
	private Object succeeded;
	private Object failed;
	/**
	 * Set by either command and cleared by awaitReply, so each wait sees only the reply to the
	 * latest call.
	 */
	private boolean done;

	private final BaseClient.Command success = new BaseClient.Command()
	{
		@Override
		public void execute(Object param)
		{
			succeeded = param;
			done = true;
		}
	};
	private final BaseClient.Command fail = new BaseClient.Command()
	{
		@Override
		public void execute(Object param)
		{
			failed = param;
			done = true;
		}
	};

	@Before
	public void startServer() throws Exception
	{
		server = StandInServer.start(0);
		System.setProperty("app.server", server.origin());
		PostRequester.setupBaseURL("http://203.0.113.10/api/", false);
	}

	@After
	public void stopServer()
	{
		server.stop();
		System.clearProperty("app.server");
	}

	/** Idles the main looper until a command ran (at most 10 s), then resets for the next call. */
	private void awaitReply() throws InterruptedException
	{
		// Each of up to 500 rounds sleeps 20 ms and then idles the main looper so that callbacks
		// posted to it run; 500 × 20 ms gives the 10 s limit.
		for (int i = 0; i < 500 && !done; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no reply", done);
		// Cleared so that the next awaitReply waits for a new reply instead of returning at once.
		done = false;
	}

	@Test
	public void refusedConnectionEndsInFail() throws Exception
	{
		// The server is stopped before the call, so there is nothing to connect to: the fail
		// command must get a String, and succeeded stays null.
		server.stop();
		new SettingsClient(success, fail).loadSettings();
		awaitReply();
		assertNull(succeeded);
		assertTrue(String.valueOf(failed), failed instanceof String);
	}

	@Test
	public void errorReplyEndsInFailAndShowsItsAlert() throws Exception
	{
		// An activity is set up first because the test then checks that the error reply raised an
		// AlertDialog.
		Robolectric.buildActivity(Activity.class).setup();
		new ForgotPasswordClient(success, fail).doPasswordRecover("nobody@example.com");
		awaitReply();
		assertNull(succeeded);
		assertTrue(String.valueOf(failed).startsWith("Error Code on Server"));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(alert);
		assertEquals("No account with this email", shadowOf(alert).getMessage().toString());
	}

	@Test
	public void successCodeReplyGivesNull() throws Exception
	{
		User user = new User();
		user.profile_id = "1001";
		user.name = "Dana";
		new LoginClient(success, fail).loginWithFacebook(user, new JSONArray());
		awaitReply();
		// The user id the server returned at login is passed on to createLocationChat.
		int userId = ((User) succeeded).user_id;

		LocationChatClient chats = new LocationChatClient(success, fail);
		chats.createLocationChat(userId, "Busy tonight", 37.7941, -122.3948, LocationChat.kEmojiPoppin, null, null);
		awaitReply();
		LocationChat thread = (LocationChat) succeeded;
		// The created chat comes back with parent_id 0, and its event_id is what
		// deleteLocationChatThread takes.
		assertEquals(0, thread.parent_id);

		chats.deleteLocationChatThread(thread.event_id);
		awaitReply();
		// A successful delete calls the success command with null, which replaces the LocationChat
		// left in succeeded. failed is never set in this test, and the server's locationChats list
		// must end empty.
		assertNull(succeeded);
		assertNull(failed);
		assertTrue(server.locationChats.isEmpty());
	}
}
