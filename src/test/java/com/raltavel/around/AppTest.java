/*
 * Gives every app test the same start. A server is started on a free loopback port before each
 * test and stopped after it, the app is pointed at it through the app.server property, and the
 * listed singletons' instance fields are cleared by reflection, so each getInstance builds a fresh
 * object. call, user and signIn seed the server over plain HTTP as another device would. idle,
 * waitFor, fix and sharedText drive and inspect the Robolectric side. Requests run on real threads
 * and report through the main looper, so tests alternate actions with waitFor.
 */
package com.raltavel.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.drarevan.lib.ImageLoader;
import com.drarevan.lib.ImageUploader;
import com.facebook.Session;
import com.raltavel.gcm.GCMIntentService;
import com.raltavel.managers.FacebookManager;
import com.raltavel.managers.FilterManager;
import com.raltavel.managers.MapDataManager;
import com.raltavel.managers.MerchantUserManager;
import com.raltavel.managers.MyLocationManager;
import com.raltavel.managers.UserManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Base of the app's tests: a fresh stand-in server on loopback that app.server points every request
 * at, and the app's singletons and static state reset (Robolectric keeps statics between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	protected StandInServer server;

	@Before
	public void startServerAndReset() throws Exception
	{
		server = StandInServer.start(0);
		// Set before initBaseFeatures runs, so the base URL built there points at this test's
		// server.
		System.setProperty("app.server", server.origin());
		for (Class<?> c : new Class<?>[] { UserManager.class, MerchantUserManager.class, MapDataManager.class,
			MyLocationManager.class, FilterManager.class, FacebookManager.class, ImageLoader.class, ImageUploader.class })
		{
			// Each class must declare a static field named instance, or getDeclaredField throws
			// and every test fails in setup.
			setStatic(c, "instance", null);
		}
		setStatic(LoginActivity.class, "didInitBase", false);
		// What the launcher sets up at app start (base URL, image loader), for tests that open a later screen directly.
		LoginActivity.initBaseFeatures(RuntimeEnvironment.getApplication().getResources().getDrawable(R.drawable.icon));
		// Otherwise a thread left pending by an earlier test would be opened by the next map
		// started.
		GCMIntentService.pendingParentId = -1;
		Session.clearStandInState();
	}

	@After
	public void stopServer()
	{
		server.stop();
		System.clearProperty("app.server");
		// Facebook properties a test may set (LocationPostTest sets facebook.user.id); cleared so
		// that none carries over into the next test.
		System.clearProperty("facebook.user.id");
		System.clearProperty("facebook.user.name");
		System.clearProperty("facebook.friends");
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception
	{
		Field f = c.getDeclaredField(name);
		// setAccessible allows non-public fields; the null target works because the fields are
		// static.
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs what is due on the main looper. */
	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (requests run on real threads), at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(20);
			idle();
		}
		// A wait that runs out fails the test with "timed out" instead of returning quietly.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Seeds the server as another device would: a form POST to an app endpoint, its JSON reply. */
	protected JSONObject call(String endpoint, String... namesAndValues) throws Exception
	{
		StringBuilder body = new StringBuilder();
		// Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException
		// at the last name. Example: ("a", "x y", "b", "1") gives a=x+y&b=1.
		for (int i = 0; i < namesAndValues.length; i += 2)
		{
			body.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
				.append(URLEncoder.encode(namesAndValues[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(server.origin() + "/api/" + endpoint).openConnection();
		// Writing a body makes HttpURLConnection send a POST.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws on an error status, so a failing endpoint fails the test.
		try (InputStream in = connection.getInputStream())
		{
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** A Facebook user known to the server, as another device signs in; returns the server's user id. */
	protected int user(String profileId, String name) throws Exception
	{
		// The reply must carry user_id; friends_list is always an empty JSON array.
		return call("login-with-facebook", "user_data",
			new JSONObject().put("profile_id", profileId).put("name", name).toString(), "friends_list", "[]").getInt("user_id");
	}

	/** A Facebook user known to the server and signed in on this device; returns the stored user. */
	protected com.raltavel.models.User signIn(String profileId, String name) throws Exception
	{
		JSONObject user = new JSONObject().put("user_id", user(profileId, name)).put("profile_id", profileId).put("name", name);
		// Goes straight to UserManager, skipping the login screen and Facebook.
		UserManager.getInstance().updateLocalUserData(user);
		return UserManager.getInstance().currentUser;
	}

	/** The text an activity's next started activity shares: a share chooser around a plain-text ACTION_SEND. */
	protected static String sharedText(android.app.Activity activity)
	{
		android.content.Intent chooser = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity also takes the intent off the queue, so each call sees the next
		// started activity.
		assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
		android.content.Intent share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
		assertEquals(android.content.Intent.ACTION_SEND, share.getAction());
		return share.getStringExtra(android.content.Intent.EXTRA_TEXT);
	}

	/** A GPS fix, as the device's location provider reports it. */
	protected static void fix(double latitude, double longitude)
	{
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Stamped with the current time, as a fresh fix would be.
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
		// Idling delivers the simulated location to listeners on the main looper.
		idle();
	}
}
