/*
 * Turns a Bitmap into a form POST and returns the path the picture will be served under without
 * waiting for the server. saveImageToServer compresses the bitmap to JPEG, Base64-encodes it and
 * hands the fields to PostRequester. The reply later reaches uploadClient on the UI thread, which
 * only logs failures.
 */
package com.drarevan.lib;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.network.ResponseCodeParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads pictures to the app server (endpoint "upload-image" under PostRequester's base URL).
 * The request carries "image_info" (JSON: path) and "image_data" (the JPEG, Base64); the server
 * then serves the picture at the base URL + path.
 */
public class ImageUploader
{
	private static final String UPLOAD_ENDPOINT = "upload-image";
	private static final String IMAGE_FOLDER = "images/";
	private static final int JPEG_QUALITY = 85;

	private static ImageUploader instance;

	/**
	 * The caller already holds the path when the upload ends, so only a failure is worth noting.
	 */
	private final BaseClient uploadClient = new BaseClient(null, null)
	{
		@Override
		public void handlePostResponse(String tag, JSONObject result, String errorMsg)
		{
			// Both commands of this client are null, and handlePostResponse never runs them. A
			// failure is a null result (transport, HTTP or parse error) or a reply that carries
			// error_code.
			if (result == null || ResponseCodeParser.checkJSONHasErrorCode(result, false, null))
			{
				Log.w(tag, "Image upload failed: " + (result == null ? errorMsg : result.toString()));
			}
		}
	};

	public static synchronized ImageUploader getInstance()
	{
		if (instance == null)
		{
			instance = new ImageUploader();
		}
		return instance;
	}

	/**
	 * Chooses the path the image will be served under (relative to the base URL, unique per user
	 * and time), starts the upload in the background and returns the path at once.
	 */
	public String saveImageToServer(Bitmap image, int userId) throws JSONException
	{
		// With userId 7 and a clock reading of 1000 ms the path is images/7_1000.jpg; two uploads
		// by one user in the same millisecond get the same path.
		String path = IMAGE_FOLDER + userId + "_" + System.currentTimeMillis() + ".jpg";

		JSONObject info = new JSONObject();
		info.put("path", path);

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Quality runs from 0 to 100. The whole JPEG is held in memory, and then again as Base64
		// text about a third larger.
		image.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpeg);

		ArrayList<NameValuePair> args = new ArrayList<NameValuePair>();
		args.add(new BasicNameValuePair("image_info", info.toString()));
		// NO_WRAP keeps the Base64 text on one line, with no inserted line breaks.
		args.add(new BasicNameValuePair("image_data", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));

		new PostRequester(UPLOAD_ENDPOINT, args, true, uploadClient, getClass().getSimpleName()).sendAsyncPOST();
		return path;
	}
}
