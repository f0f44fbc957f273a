/*
 * Sends one form POST per instance. The constructor fixes the target from the static base URL, and
 * sendAsyncPOST starts PostTask. In the background, PostTask rewrites the origin through
 * serverURL, posts and parses the reply; on the UI thread it calls the client with either the
 * JSONObject or an error string. setupBaseURL must run before constructing, because the base URL
 * is read only in the constructor, while app.server is read at send time.
 */
package com.drarevan.lib.network;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One form-encoded POST whose JSON reply goes to client.handlePostResponse(tag, ...) on the UI
 * thread.
 */
public class PostRequester
{
	private static final int TIMEOUT_MS = 15000;

	private static String baseURL = "";

	private final String url;
	private final ArrayList<NameValuePair> args;
	private final BaseClient client;
	private final String tag;

	/**
	 * With useBaseURL the first argument is an endpoint appended to the base URL, otherwise it is
	 * a full URL.
	 */
	public PostRequester(String endpointOrUrl, ArrayList<NameValuePair> args, boolean useBaseURL, BaseClient client, String tag)
	{
		this.url = useBaseURL ? baseURL + endpointOrUrl : endpointOrUrl;
		this.args = args;
		this.client = client;
		this.tag = tag;
	}

	/**
	 * Sets the URL endpoints are appended to. The second argument (request logging) is not used:
	 * every caller passes false.
	 */
	public static void setupBaseURL(String url, boolean logRequests)
	{
		PostRequester.baseURL = url;
	}

	/**
	 * The URL actually called: when the system property app.server (e.g. http://127.0.0.1:8077)
	 * is set, it replaces the origin (scheme://host:port) of url; path and query are kept.
	 */
	public static String serverURL(String url)
	{
		String server = System.getProperty("app.server");
		int hostStart = url.indexOf("://");
		if (server == null || server.length() == 0 || hostStart < 0)
		{
			return url;
		}
		int pathStart = url.length();
		// The scan starts after "://" so the scheme's slashes are not taken for the path. The
		// first '/', '?' or '#' after the host ends the origin; with none, the whole url is origin
		// and only the server remains.
		for (int i = hostStart + 3; i < url.length(); i++)
		{
			char c = url.charAt(i);
			if (c == '/' || c == '?' || c == '#')
			{
				pathStart = i;
				break;
			}
		}
		if (server.endsWith("/"))
		{
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(pathStart);
	}

	public void sendAsyncPOST()
	{
		new PostTask().execute();
	}

	/**
	 * Returns the reply body; throws on a transport failure or a non-2xx status.
	 */
	private String post(String target) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
		try
		{
			// args become name=value pairs joined by '&' and percent-encoded as UTF-8, and the
			// byte count is known before connecting.
			byte[] body = URLEncodedUtils.format(args, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length mode sends a Content-Length header and streams the body rather than
			// buffering it in the connection.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			int status = connection.getResponseCode();
			// The exception comes before any reply is read, so the server's error body never
			// reaches the client; PostTask turns the exception into the error message.
			if (status < 200 || status > 299)
			{
				throw new IOException("HTTP " + status + " from " + target);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
			{
				reply.write(buffer, 0, read);
			}
			in.close();
			return reply.toString("UTF-8");
		}
		finally
		{
			connection.disconnect();
		}
	}

	/**
	 * doInBackground yields the parsed JSONObject or the error message (a String).
	 */
	private class PostTask extends AsyncTask<Void, Void, Object>
	{
		@Override
		protected Object doInBackground(Void... params)
		{
			String target = serverURL(url);
			try
			{
				return new JSONObject(post(target));
			}
			catch (IOException e)
			{
				return "Request to " + target + " failed: " + e;
			}
			catch (JSONException e)
			{
				return "Reply from " + target + " is not a JSON object: " + e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(Object result)
		{
			if (result instanceof JSONObject)
			{
				client.handlePostResponse(tag, (JSONObject) result, null);
			}
			else
			{
				client.handlePostResponse(tag, null, (String) result);
			}
		}
	}
}
