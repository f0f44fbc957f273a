/*
 * Shows remote pictures in ImageView widgets. offthreadedImageForPath tags the view with the
 * requested path and answers from the memory cache when it can. Otherwise it shows the default
 * image and starts a LoadTask, which fetches and decodes the bitmap on a background thread. Back
 * on the UI thread the task caches the bitmap under the path and sets it only if the view's tag
 * still names that path. setup must run first; until then relative paths resolve against the empty
 * string and the default image is null.
 */
package com.drarevan.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.drarevan.lib.network.PostRequester;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images into ImageViews off the UI thread: server paths relative to the base URL, or full
 * http(s) URLs (e.g. avatars). Decoded bitmaps are kept in a small memory cache.
 */
public class ImageLoader
{
	private static final int CACHE_SIZE = 40;
	private static final int TIMEOUT_MS = 15000;

	private static ImageLoader instance;

	private String baseURL = "";
	private Drawable defaultImage;
	/**
	 * An LruCache built with only a count and no sizeOf override counts entries, so it holds up to
	 * 40 bitmaps whatever their size, evicting the least recently used first.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(CACHE_SIZE);

	public static synchronized ImageLoader getInstance()
	{
		if (instance == null)
		{
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * context is accepted for the callers' sake; loading needs only the base URL.
	 */
	public void setup(Context context, String baseURL, Drawable defaultImage)
	{
		this.baseURL = baseURL;
		this.defaultImage = defaultImage;
	}

	/**
	 * Shows the default image at once, then the loaded one. The view remembers the path it was
	 * last asked for (its tag), so a recycled list cell does not get an older request's image.
	 * The third argument is not used: every caller passes null.
	 */
	public void offthreadedImageForPath(String path, ImageView imageView, Object unused)
	{
		imageView.setTag(path);
		Bitmap cached = path == null ? null : cache.get(path);
		if (cached != null)
		{
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageDrawable(defaultImage);
		if (path == null || path.length() == 0)
		{
			return;
		}
		String url = (path.startsWith("http://") || path.startsWith("https://")) ? path : baseURL + path;
		new LoadTask(path, PostRequester.serverURL(url), imageView).execute();
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap>
	{
		private final String path;
		private final String url;
		private final ImageView imageView;

		LoadTask(String path, String url, ImageView imageView)
		{
			this.path = path;
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params)
		{
			try
			{
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(TIMEOUT_MS);
				connection.setReadTimeout(TIMEOUT_MS);
				try
				{
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					{
						Log.w("ImageLoader", "HTTP " + connection.getResponseCode() + " for " + url);
						return null;
					}
					InputStream in = connection.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					return bitmap;
				}
				finally
				{
					connection.disconnect();
				}
			}
			catch (IOException e)
			{
				Log.w("ImageLoader", url + ": " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap)
		{
			// On failure (null) the default image stays.
			if (bitmap != null)
			{
				// Caching happens even when the view now wants another path, so a later request
				// for this one is answered from the cache at once.
				cache.put(path, bitmap);
				if (path.equals(imageView.getTag()))
				{
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}
}
