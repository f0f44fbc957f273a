/*
 * Entry screen that sets up shared services once and stores the map settings. It then either goes
 * straight to the map when a local user is already saved, or shows a paged tutorial. Every page
 * shows a slide image. Page 4 adds Facebook login, sign-up and skip, and page 5 exists only after
 * addLastPage, offering invite or later. A Facebook login hands the profile to LoginClient; on
 * success the user is saved in UserManager, push registration starts and the pager jumps to page
 * 5. The registration id that comes back is sent together with the user's id.
 */
package com.raltavel.around;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarevan.lib.ImageLoader;
import com.drarevan.lib.RatePopup;
import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.PostRequester;
import com.drarevan.lib.ui.CustomImageButton;
import com.raltavel.around.clients.LoginClient;
import com.raltavel.around.clients.RegisterPushClient;
import com.raltavel.around.clients.SettingsClient;
import com.raltavel.custom_views.TutorialViewPager;
import com.raltavel.fragments.FacebookButtonFragment;
import com.raltavel.gcm.GCMCallback;
import com.raltavel.gcm.GCMClass;
import com.raltavel.globals.Constants;
import com.raltavel.managers.UserManager;
import com.raltavel.models.User;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements FacebookButtonFragment.FacebookLoginHandler, OnPageChangeListener, GCMCallback
{
	/**
	 * Page count before login. Index 4 is the login page, and index 5, equal to this count, is the
	 * page added by addLastPage.
	 */
	private static final int TUTORIAL_IMAGE_COUNT = 5;
	/**
	 * Process-wide flag, so initBaseFeatures sets up shared services only once, even across new
	 * instances of this activity.
	 */
	private static boolean didInitBase = false;
	
	/**
	 * Static so the static nested slide fragment can look up drawables. It is set in onCreate,
	 * before the pager creates any fragment.
	 */
	private static String packageName;
	
	/**
	 * Last page reported by onPageSelected; it decides what the center and skip buttons do.
	 */
	private int currentPage = 0;
	private FacebookButtonFragment facebookButtonFragment;
	private FrameLayout facebookButtonLayout;
	
	private TutorialViewPager viewPager;
	
	private CustomImageButton centerButton, skipButton;
	
	private PagerAdapter pagerAdapter;
	
	private final LoginClient loginClient = new LoginClient(new BaseClient.Command()
	{
		@Override
		public void execute(Object param)
		{
			dismissProgressDialog();
			
			// Updating the UserManager
			User user = (User) param;
			// The User is stored through its JSON form, replacing the local user data.
			UserManager.getInstance().updateLocalUserData(user.toJSON());
			
			// Registering for push notifications 
			GCMClass gcm = new GCMClass("com.raltavel.around", SENDER_ID, getApplicationContext(), LoginActivity.this);
			// This activity is passed as the callback, so the outcome arrives in
			// sendRegIdToBackend or regIdError.
			gcm.getRegistrationId();
			
			// Showing the last tutorial page
			((TutorialSlidePageAdapter) pagerAdapter).addLastPage();
			// Index 5 exists only because addLastPage ran just above.
			viewPager.setCurrentItem(TUTORIAL_IMAGE_COUNT, true);
		}
	}, new BaseClient.Command()
	{
		@Override
		public void execute(Object param)
		{
			dismissProgressDialog();
			
			Log.w(getClass().getSimpleName(), param.toString());
			showToast("There was an error logging in. Please check your internet connection and try again later.");
		}
	});
	
	/**
	 * Replaces the defaults written by loadDefaultsSettings when the server replies. On failure
	 * the defaults stay.
	 */
	private SettingsClient settingsClient = new SettingsClient(new BaseClient.Command()
	{
		@Override
		public void execute(Object param)
		{
			JSONObject obj = (JSONObject) param;
			
			try
			{
				int refreshFrequency = obj.getInt("map_refresh_frequency");
				int zoomLevel = obj.getInt("default_zoom_level");
				int maxChar = obj.getInt("max_char_count");
				
				SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("com.raltavel.around", Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = sharedPref.edit();
				// The server value is multiplied by 1000 before storage, so 30 is stored as 30000.
				editor.putInt("MAP_REFRESH_FREQUENCY", (refreshFrequency * 1000));
				editor.putInt("ZOOM_LEVEL", zoomLevel);
				editor.putInt("MAX_CHAR_COUNT", maxChar);
				// The editor is committed only after all three reads succeed, so one missing key
				// makes the JSONException skip every write.
				editor.commit();
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}, new BaseClient.Command()
	{
		@Override
		public void execute(Object param)
		{
		}
	});
	
	// Keys
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		Drawable defaultImage = getResources().getDrawable(R.drawable.icon); 
		initBaseFeatures(defaultImage);
		
		packageName = getPackageName();
		
		// Defaults are written first, so every key has a value even if loadSettings fails or has
		// not answered yet.
		loadDefaultsSettings();
		settingsClient.loadSettings();
		
		UserManager.getInstance().loadLocalUserData();
		
		// A saved user skips the tutorial entirely, and none of the pager views are looked up in
		// that case.
		if (UserManager.getInstance().currentUser != null)
		{
			displayMapActivity();
		}
		else
		{
			// Setting up the viewPager variable. View has to be set after setContentView is called.
			facebookButtonLayout = (FrameLayout) findViewById(R.id.activity_login_facebook_btn_fragment);
			viewPager = (TutorialViewPager) findViewById(R.id.activity_login_tutorialPager);
			pagerAdapter = new TutorialSlidePageAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);
			
			centerButton = (CustomImageButton) findViewById(R.id.activity_login_center_button);
			skipButton = (CustomImageButton) findViewById(R.id.activity_login_skip_button);
			
			if (savedInstanceState == null)
			{
				// Instantiating Facebook fragment
				facebookButtonFragment = new FacebookButtonFragment();
	
				// Add the fragment to the Facebook button FrameLayout
				getSupportFragmentManager().beginTransaction().replace(R.id.activity_login_facebook_btn_fragment, facebookButtonFragment).commit();
			}
			// But we don't need to recreate the fragment if we are restoring from a previous state:
			else
			{
				facebookButtonFragment = (FacebookButtonFragment) getSupportFragmentManager().findFragmentById(R.id.activity_login_facebook_btn_fragment);
			}
			
			if (facebookButtonFragment != null)
			{
				// Set on every creation, because this activity instance is new even when the
				// fragment was restored.
				facebookButtonFragment.loginHandler = this;
			}
			
			// The toLogin extra opens the pager directly on the login page, index 4.
			if (getIntent().getBooleanExtra("toLogin", false))
			{
				// Jumping straight to the login page
				viewPager.setCurrentItem(4, true);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return false;
	}
	
	public static void initBaseFeatures(Drawable defaultImage)
	{
		// Guarded by didInitBase, so the defaultImage passed on later calls is ignored.
		if (!didInitBase)
		{
			// Setting up base URL...
			PostRequester.setupBaseURL("http://203.0.113.10/api/", false);
			
			// Setting up image loader...
			ImageLoader.getInstance().setup(MyApp.getContext(), "http://203.0.113.10/api/", defaultImage);
			
			// Setting up the RatePopup
			RatePopup.setupRatePopup("AROUND", "http://m.app-landing.example", "com.raltavel.around", Constants.RATE_POPUP_VIEW_COUNT);
			
			didInitBase = true;
		}
	}
	
	private void displayMapActivity()
	{
		Intent intent = new Intent(this, MapActivity.class);
		this.startActivity(intent);
	}
	
	private void displaySignupActivity()
	{
		Intent intent = new Intent(this, SignupActivity.class);
		this.startActivity(intent);
	}
	
	private void displaySharesheet()
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Discover what is AROUND! Real-time info from nearby people and places. Download now!" + System.getProperty("line.separator") + "http://m.app-landing.example");
		startActivity(Intent.createChooser(shareIntent, "Share with"));
	}
	
	private void displayLoginPage()
	{
		viewPager.setSwipeable(true);
		facebookButtonLayout.setVisibility(View.VISIBLE);
		centerButton.setVisibility(View.VISIBLE);
		centerButton.setImageResource(R.drawable.button_register);
		skipButton.setVisibility(View.VISIBLE);
		skipButton.setImageResource(R.drawable.button_skipsignin);
	}
	
	private void displayLastPage()
	{
		viewPager.setSwipeable(false);
		facebookButtonLayout.setVisibility(View.GONE);
		centerButton.setVisibility(View.VISIBLE);
		centerButton.setImageResource(R.drawable.button_invite);
		skipButton.setVisibility(View.VISIBLE);
		skipButton.setImageResource(R.drawable.button_later);
	}
	
	private void displayTutorialPage()
	{
		viewPager.setSwipeable(true);
		facebookButtonLayout.setVisibility(View.GONE);
		centerButton.setVisibility(View.GONE);
		skipButton.setVisibility(View.GONE);
	}
	
	private void loadDefaultsSettings()
	{
		SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("com.raltavel.around", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// -1 marks a missing key, so only absent settings get defaults and stored values are kept.
		int value = sharedPref.getInt("MAP_REFRESH_FREQUENCY", -1);
		if (value == -1)
		{
			editor.putInt("MAP_REFRESH_FREQUENCY", Constants.DEFAULT_MAP_REFRESH_FREQUENCY);
		}
		value = sharedPref.getInt("ZOOM_LEVEL", -1);
		if (value == -1)
		{
			editor.putInt("ZOOM_LEVEL", Constants.DEFAULT_ZOOM_LEVEL);
		}
		value = sharedPref.getInt("MAX_CHAR_COUNT", -1);
		if (value == -1)
		{
			editor.putInt("MAX_CHAR_COUNT", Constants.DEFAULT_MAX_CHAR_COUNT);
		}
		editor.commit();
	}
	
	public void centerBtnClicked(View v)
	{
		// Presenting Signup if on the right page, invite sheet otherwise.
		if (currentPage == 4)
		{
			displaySignupActivity();
		}
		else
		{
			displaySharesheet();
		}
	}
	
	public void skipBtnClicked(View v)
	{
		// Presenting tutorial slide if on the right page, the map page otherwise.
		if (currentPage == 4)
		{
			// Only the in-memory user is cleared here; nothing is written to local storage.
			UserManager.getInstance().currentUser = null;
			((TutorialSlidePageAdapter) pagerAdapter).addLastPage();
			viewPager.setCurrentItem(TUTORIAL_IMAGE_COUNT, true);
		}
		else
		{
			displayMapActivity();
		}
	}
	
	// Facebook Delegate
	@Override
	public void didLoginToFacebook(GraphUser graphUser, JSONArray friendsList)
	{
		// The login request starts before the progress dialog is shown, and both LoginClient
		// callbacks dismiss it.
		loginClient.loginWithFacebook(graphUser, friendsList);
		showProgressDialog(null, "Loading your Account Info", false);
	}
	
	/**
	 * A pager adapter that represents the TutorialSlidePageFragment objects in
	 * sequence, with an optional extra last page.
	 */
	public static class TutorialSlidePageAdapter extends FragmentStatePagerAdapter
	{
		private boolean addLastPage = false;
		
		public TutorialSlidePageAdapter(FragmentManager fm)
		{
			super(fm);
		}
		
		@Override
		public int getCount()
		{
			// 5 pages, or 6 once addLastPage has run.
			return addLastPage ? TUTORIAL_IMAGE_COUNT + 1 : TUTORIAL_IMAGE_COUNT;
		}
		
		@Override
		public Fragment getItem(int position)
		{
			return TutorialSlidePageFragment.create(position);
		}
		
		public void addLastPage()
		{
			addLastPage = true;
			
			// Without this notification the pager keeps the old count of 5 and cannot move to
			// index 5.
			notifyDataSetChanged();
		}
	}
	
	/**
	 * A fragment representing a single tutorial slide. The fragment shows the
	 * slide image for its page number.
	 */
	public static class TutorialSlidePageFragment extends Fragment
	{
		/**
		 * The argument key for the page number this fragment represents.
		 */
		public static final String ARG_PAGE = "tutorial_page";
		
		/**
		 * The fragment's page number, which is set to the argument value for {@link #ARG_PAGE}.
		 */
		private int pageNumber;
		
		/**
		 * The page number travels in the arguments Bundle, which the framework keeps when it
		 * recreates the fragment; onCreate reads it back.
		 */
		public static TutorialSlidePageFragment create(int pageNumber)
		{
			TutorialSlidePageFragment fragment = new TutorialSlidePageFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_PAGE, pageNumber);
			fragment.setArguments(args);
			return fragment;
		}
		
		/**
		 * Constructor.
		 */
		public TutorialSlidePageFragment()
		{
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			pageNumber = getArguments().getInt(ARG_PAGE);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_tutorial_slide, container, false);
			ImageView imageView = (ImageView) rootView.findViewById(R.id.fragment_tutorial_slide_imageView);
			
			Resources res = getResources();
			// Page numbers start at 0 and image names at 01: page 0 loads slide_01 and page 5
			// loads slide_06.
			String imageName = "slide_0" + (pageNumber + 1);
			// Uses the static packageName, so LoginActivity.onCreate must have run first.
			int resID = res.getIdentifier(imageName , "drawable", packageName);
			imageView.setImageResource(resID);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			return rootView;
		}
		
		/**
		 * Returns the page number represented by this fragment object.
		 */
		public int getPageNumber()
		{
			return pageNumber;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int pageIndex)
	{
		currentPage = pageIndex;
		
		// Index 4 is checked before TUTORIAL_IMAGE_COUNT (5). Any other index is a plain slide
		// with all buttons hidden.
		if (pageIndex == 4)
		{
			displayLoginPage();
		}
		else if (pageIndex == TUTORIAL_IMAGE_COUNT)
		{
			displayLastPage();
		}
		else
		{
			displayTutorialPage();
		}
	}

	@Override
	public void sendRegIdToBackend(String regId)
	{
		Log.i("GCM registration id ", regId);
		
		try
		{
			RegisterPushClient registerPushClient = new RegisterPushClient(new BaseClient.Command()
			{
				@Override
				public void execute(Object param)
				{
				}
			}, new BaseClient.Command()
			{
				@Override
				public void execute(Object param)
				{
				}
			});
			
			// Any exception, including one from a missing current user, is printed and dropped, so
			// registration failure never reaches the screen.
			registerPushClient.registerGCMId(regId, UserManager.getInstance().currentUser.user_id);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void regIdError(String message)
	{
		Log.i("Received error ", message);
	}
}
