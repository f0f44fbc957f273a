/*
 * Tracks at most one ProgressDialog and at most one pending timeout for it. Showing a dialog first
 * dismisses the old one, and every dismissal, including the one in onDestroy, cancels the timeout
 * before closing. The timeout is a Runnable posted to a Handler created with the activity, so it
 * runs on the UI thread.
 */
package com.raltavel.around;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Base of the app's screens: centred toasts, one progress dialog at a time (optionally closed
 * by a timeout) and starting another screen.
 */
public class BaseActivity extends FragmentActivity
{
	private ProgressDialog progressDialog;
	private final Handler timeoutHandler = new Handler();
	/**
	 * Pending timeout of the dialog now showing, or null.
	 */
	private Runnable timeoutRunnable;

	/**
	 * Told when a progress dialog shown with a timeout is closed by that timeout.
	 */
	public interface ProgressDialogTimeoutListener
	{
		void dialogDidTimeOut();
	}

	public void showToast(String message)
	{
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Replaces any progress dialog already showing.
	 */
	public void showProgressDialog(String title, String message, boolean cancelable)
	{
		dismissProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	/**
	 * Shows a progress dialog that closes itself after timeoutMs milliseconds and then tells the
	 * listener, unless it was dismissed before.
	 */
	public void showProgressDialog(String title, String message, boolean cancelable, long timeoutMs, final ProgressDialogTimeoutListener listener)
	{
		// The dismissal inside this call clears any older timeout before the new one is posted, so
		// only the newest dialog can time out.
		showProgressDialog(title, message, cancelable);
		timeoutRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// The field is cleared first so the dismissal below finds no pending timeout to
				// remove. listener must be non-null, since it is called without a check.
				timeoutRunnable = null;
				dismissProgressDialog();
				listener.dialogDidTimeOut();
			}
		};
		timeoutHandler.postDelayed(timeoutRunnable, timeoutMs);
	}

	public void dismissProgressDialog()
	{
		cancelTimeout();
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void launchActivity(Class<?> activityClass)
	{
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
	}

	@Override
	protected void onDestroy()
	{
		// No dialog may outlive its window, and no timeout may reach a destroyed screen.
		dismissProgressDialog();
		super.onDestroy();
	}

	private void cancelTimeout()
	{
		if (timeoutRunnable != null)
		{
			timeoutHandler.removeCallbacks(timeoutRunnable);
			// removeCallbacks drops the Runnable if it has not run yet; once it has run, there is
			// nothing left to remove.
			timeoutRunnable = null;
		}
	}
}
