/*
 * Runs one image pick as its own short-lived screen. onCreate offers gallery or camera,
 * startPicker launches the chosen app for a result, and onActivityResult turns that result into a
 * Bitmap. Every outcome, including a cancelled dialog or a missing app, ends in deliver, which
 * hands the bitmap or null to the listener and finishes the activity.
 */
package com.drarevan.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user take a photo or choose one from the gallery, hands the picture to the listener
 * (null when picking failed or was cancelled) and closes.
 */
public class ImagePickerActivity extends Activity
{
	private static final int REQUEST_GALLERY = 1;
	private static final int REQUEST_CAMERA = 2;

	/**
	 * Being static, it survives recreation of this activity and stays set after a pick ends,
	 * serving every later pick until setListener replaces it.
	 */
	private static ImagePickerListener listener;

	public interface ImagePickerListener
	{
		void didPickImage(Bitmap bitmap);
	}

	public static void setListener(ImagePickerListener pickerListener)
	{
		listener = pickerListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// After a restart the pick already started and its result is still to come.
		if (savedInstanceState == null)
		{
			showSourceChoice();
		}
	}

	private void showSourceChoice()
	{
		CharSequence[] sources = { "Choose from Gallery", "Take a Photo" };
		new AlertDialog.Builder(this)
			.setTitle("Select an Image")
			.setItems(sources, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// which is the index into sources: 0 is the gallery entry, and any other index
					// is the camera.
					if (which == 0)
					{
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
						startPicker(intent, REQUEST_GALLERY);
					}
					else
					{
						startPicker(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
					}
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					deliver(null);
				}
			})
			.show();
	}

	private void startPicker(Intent intent, int requestCode)
	{
		try
		{
			startActivityForResult(intent, requestCode);
		}
		catch (ActivityNotFoundException e)
		{
			// No gallery or camera app on the device.
			Log.w(getClass().getSimpleName(), e.toString());
			deliver(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = null;
		// Any other result code, such as RESULT_CANCELED when the user backs out of the gallery or
		// camera, leaves bitmap null, so the listener is told the pick failed.
		if (resultCode == RESULT_OK && data != null)
		{
			if (requestCode == REQUEST_CAMERA)
			{
				// Without an output file the camera returns a small picture in the "data" extra.
				bitmap = data.getParcelableExtra("data");
			}
			else if (requestCode == REQUEST_GALLERY && data.getData() != null)
			{
				bitmap = decodeContent(data.getData());
			}
		}
		deliver(bitmap);
	}

	/**
	 * Returns null when the content cannot be read or is not an image.
	 */
	private Bitmap decodeContent(Uri uri)
	{
		InputStream in = null;
		// openInputStream throws FileNotFoundException, a kind of IOException, when the Uri cannot
		// be opened; the catch below turns that into null.
		try
		{
			in = getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		}
		catch (IOException e)
		{
			Log.w(getClass().getSimpleName(), e.toString());
			return null;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					Log.w(getClass().getSimpleName(), e.toString());
				}
			}
		}
	}

	private void deliver(Bitmap bitmap)
	{
		if (listener != null)
		{
			listener.didPickImage(bitmap);
		}
		// finish runs whether or not a listener is set, so the screen closes after any outcome.
		finish();
	}
}
