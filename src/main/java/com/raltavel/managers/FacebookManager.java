/*
 * Publishes a comment to Facebook as an Open Graph object, then posts an action that references
 * it. StartWallPostSequence makes sure there is an open session with the publish_actions
 * permission before posting. If the session is closed it opens one and re-enters. If the
 * permission is missing it requests it and posts from the callback. doWallPost skips those checks
 * and uses whatever session is active. The login and permission screens run on MyApp's current
 * activity, so one must be in front when a sequence starts.
 */
package com.raltavel.managers;

import android.os.Bundle;
import android.util.Log;

import com.raltavel.around.MyApp;
import com.raltavel.globals.Constants;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;

public class FacebookManager {
	
	private static FacebookManager instance = null;
	private FacebookManager() { 
		//Private Constructor
	}
	
	public static synchronized FacebookManager getInstance(){
		if (instance == null){
			instance = new FacebookManager();
		}
		return instance;
	}
	
	/**
	 * Builds a bundled icon path from the image name, e.g. "smile" becomes
	 * "comment_icons/smile.png".
	 */
	public void StartWallPostSequence(final String title, final String image, String locationName)
	{

		String imagePath = "comment_icons/" + image + ".png";
		StartWallPostSequenceWithImagePath(title, imagePath, locationName);

	}

	public void StartWallPostSequenceWithImagePath(final String title, final String imagePath, final String locationName)
	{

		// A null location adds no suffix, and a name "Cafe" becomes "@Cafe". The result is added
		// directly after the title later.
		String nonFinalName;
		if(locationName == null)
			nonFinalName = "";
		else
			nonFinalName = "@" + locationName;

		final String locationFormattedName = nonFinalName;

		Log.d("FACEBOOK", "Doing Wall Post");

		// start Facebook Login
		Session session = Session.openActiveSessionFromCache(MyApp.getContext());

		if(session != null && session.isOpened())
		{

			// With the permission already granted, it posts at once and needs no callback.
			if(session.getPermissions().contains("publish_actions"))
			{
				// Do Wall Post
				doWallPostWithImagePath(title, imagePath, locationFormattedName);

			}
			else
			{
				final Session.NewPermissionsRequest permissions_request = new Session.NewPermissionsRequest(MyApp.getInstance().getCurrentActivity(), "publish_actions");
				Session.StatusCallback callback = new Session.StatusCallback() {

					@Override
					public void call(Session session, SessionState state, Exception exception) {
						// This runs on each session status change while the request is pending. If
						// the permission is still absent nothing is posted and no error is
						// reported.
						if(session.getPermissions().contains("publish_actions"))
						{
							// Detaches the callback once the permission is present, so later
							// status changes on the same request cannot post a second time.
							permissions_request.setCallback(null); // Clear request callback
							doWallPostWithImagePath(title, imagePath, locationFormattedName);
						}
					}
				};

				permissions_request.setCallback(callback);
				session.requestNewPublishPermissions(permissions_request);

			}					

		}
		else
		{

			Session.openActiveSession(MyApp.getInstance().getCurrentActivity(), true, new Session.StatusCallback() {

				@Override
				public void call(Session session, SessionState state,
						Exception exception) {

					if(session != null && session.isOpened())
					{

						// Passes the raw locationName, not the formatted one, so the second pass
						// adds the "@" prefix only once.
						StartWallPostSequenceWithImagePath(title, imagePath, locationName);

					}

				}
			});


		}

	}
	
    /**
     * Like StartWallPostSequence, but posts without checking the session or permission.
     */
    public void doWallPost(String title, String image, String locationName)
    {
    	String imagePath = "comment_icons/" + image + ".png";
    	doWallPostWithImagePath(title, imagePath, locationName);
    }
    
    /**
     * locationName is used exactly as given. Callers that want the "@" prefix must add it
     * themselves, as StartWallPostSequenceWithImagePath does.
     */
    public void doWallPostWithImagePath(String title, String imagePath, String locationName)
    {

    	// The object text is the title with the location directly after it, e.g. "Great coffee" +
    	// "@Cafe" gives "Great coffee@Cafe". The image URL is BASE_URL + imagePath.
    	Request request = Request.newPostOpenGraphObjectRequest(Session.getActiveSession(), "exampleapp:comment", title + locationName, Constants.BASE_URL + imagePath, Constants.RATE_LINK, "", null, new Request.Callback() {
			@Override
			public void onCompleted(Response response) 
			{
				
					Log.d("FACEBOOK object RESPONSE ", response.toString());

					if(response.getError() != null)
					{
						Log.d("FACEBOOK object RESPONSE Error ", response.getError().toString());
					}
					else
					{

						GraphObject comment = response.getGraphObject();

						if (comment != null) 
						{
							Log.d("FACEBOOK comment map ", comment.getInnerJSONObject().toString());

							// The new object's id ties the following action to the object just
							// created. The action is only sent after the object succeeds.
							String id = (String) comment.getProperty("id");

							Bundle action_params = new Bundle();
							action_params.putString("comment", id);
							// Sets fb:explicitly_shared to true on the action.
							action_params.putString("fb:explicitly_shared", "true");

							Request action_request = new Request(Session.getActiveSession(), "me/exampleapp:post", action_params, HttpMethod.POST);

							action_request.setCallback(new Request.Callback() {
								@Override
								public void onCompleted(Response response) 
								{
									Log.d("FACEBOOK Action RESPONSE ", response.toString());
								}
							});

							action_request.executeAsync();

						} 
					}

				}
		});

		request.executeAsync();

    }

}
