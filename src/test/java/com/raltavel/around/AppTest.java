package com.raltavel.around;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		System.setProperty("app.server", server.origin());
		for (Class<?> c : new Class<?>[] { UserManager.class, MerchantUserManager.class, MapDataManager.class,
			MyLocationManager.class, FilterManager.class, FacebookManager.class, ImageLoader.class, ImageUploader.class })
		{
			setStatic(c, "instance", null);
		}
		setStatic(LoginActivity.class, "didInitBase", false);
		GCMIntentService.pendingParentId = -1;
		Session.clearStandInState();
	}

	@After
	public void stopServer()
	{
		server.stop();
		System.clearProperty("app.server");
		System.clearProperty("facebook.user.id");
		System.clearProperty("facebook.user.name");
		System.clearProperty("facebook.friends");
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception
	{
		Field f = c.getDeclaredField(name);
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
		assertTrue("timed out", condition.getAsBoolean());
	}
}
