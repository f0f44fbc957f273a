/*
 * Sets a static reference to itself in onCreate and follows activities through lifecycle callbacks
 * to keep a current-activity field; static getters expose both. getContext needs onCreate to have
 * run, because instance is null before that.
 */
package com.raltavel.around;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The application object. It gives code without a Context of its own (managers, clients) the
 * application context, and the activity currently in front for alerts.
 */
public class MyApp extends Application
{
	private static MyApp instance;

	/**
	 * The activity most recently created or resumed; cleared when that activity is destroyed.
	 */
	private Activity currentActivity;

	public static MyApp getInstance()
	{
		return instance;
	}

	public static Context getContext()
	{
		return instance.getApplicationContext();
	}

	public Activity getCurrentActivity()
	{
		return currentActivity;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
		{
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState)
			{
				// Creation also counts, so the field is set before the first resume.
				currentActivity = activity;
			}

			@Override
			public void onActivityStarted(Activity activity)
			{
			}

			@Override
			public void onActivityResumed(Activity activity)
			{
				currentActivity = activity;
			}

			@Override
			public void onActivityPaused(Activity activity)
			{
			}

			@Override
			public void onActivityStopped(Activity activity)
			{
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState)
			{
			}

			@Override
			public void onActivityDestroyed(Activity activity)
			{
				// A destroyed activity cannot host alerts any more.
				if (currentActivity == activity)
				{
					// When the top activity finishes, the one below is resumed before the top one
					// is destroyed, so currentActivity already names the one below and must not be
					// cleared.
					currentActivity = null;
				}
			}
		});
	}
}
