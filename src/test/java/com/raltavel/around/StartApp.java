/*
 * Starts the login activity under Robolectric against the test server and waits until its settings
 * have arrived. It then prints every visible text and content description on the screen and saves
 * a PNG of the whole window.
 */
package com.raltavel.around;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stand-in server on loopback, then the launcher activity as a user opens it;
 * prints the texts on screen and writes target/start.png. Run by `mvn -B test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest
{
	@Test
	public void start() throws Exception
	{
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		SharedPreferences prefs = activity.getSharedPreferences("com.raltavel.around", Context.MODE_PRIVATE);
		// The server gives the map refresh frequency in seconds and the app stores it in
		// milliseconds under this key (0 until stored), so equality shows the settings answer has
		// been applied.
		waitFor(() -> prefs.getInt("MAP_REFRESH_FREQUENCY", 0) == server.mapRefreshSeconds * 1000);
		idle();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Started " + activity.getClass().getSimpleName() + " on " + server.origin());
		printTexts(screen);
		// Native graphics mode makes drawing the decor view into an ARGB_8888 bitmap of its
		// laid-out size produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		// Creates target/ if it is absent so the output stream can open.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void printTexts(View view)
	{
		// A hidden or gone view is skipped together with its whole subtree, and empty texts are
		// not printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view.getContentDescription() != null)
			System.out.println("  [" + view.getContentDescription() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
