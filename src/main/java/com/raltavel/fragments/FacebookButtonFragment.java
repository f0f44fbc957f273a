/*
 * Chains three asynchronous steps. The button opens a Facebook session with a login prompt, the
 * session callback requests the signed-in user, and that request's callback requests the friends.
 * Only the last callback reaches loginHandler, and only while the fragment is still added to its
 * activity. Every step runs on callbacks from the Facebook SDK, so nothing here blocks the UI
 * thread.
 */
package com.raltavel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltavel.around.R;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.List;

import org.json.JSONArray;

/**
 * The Facebook login button. A tap signs in, fetches the user and their friends and hands both to
 * loginHandler; a refused sign-in or a failed fetch leaves the page as it was.
 */
public class FacebookButtonFragment extends Fragment
{
	public FacebookLoginHandler loginHandler;
	
	public interface FacebookLoginHandler
	{
		public void didLoginToFacebook(GraphUser user, JSONArray friends);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_facebook_login, container, false);
		
		view.findViewById(R.id.facebookLoginBtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The true argument allows the login UI. Only an open session moves on; a session
				// that is not open and has no exception is ignored without a log.
				Session.openActiveSession(getActivity(), true, new Session.StatusCallback()
				{
					@Override
					public void call(Session session, SessionState state, Exception exception)
					{
						if (session.isOpened())
						{
							fetchUserAndFriends(session);
						}
						else if (exception != null)
						{
							Log.w(getClass().getSimpleName(), exception.toString());
						}
					}
				});
			}
		});
		
		return view;
	}
	
	/**
	 * Friends go to the handler as their graph objects ({"id", "name"}), none giving an empty array.
	 */
	private void fetchUserAndFriends(final Session session)
	{
		Request.newMeRequest(session, new Request.GraphUserCallback()
		{
			@Override
			public void onCompleted(final GraphUser user, Response response)
			{
				// A null user means the request failed; the response is logged and the friends
				// request is never made.
				if (user == null)
				{
					Log.w(getClass().getSimpleName(), response.toString());
					return;
				}
				
				Request.newMyFriendsRequest(session, new Request.GraphUserListCallback()
				{
					@Override
					public void onCompleted(List<GraphUser> friends, Response response)
					{
						JSONArray friendsList = new JSONArray();
						// A null friends list still lets the user through, with an empty array.
						if (friends != null)
						{
							for (GraphUser friend : friends)
							{
								friendsList.put(friend.getInnerJSONObject());
							}
						}
						
						// isAdded covers the fragment leaving its activity while the two requests
						// were in flight.
						if (loginHandler != null && isAdded())
						{
							loginHandler.didLoginToFacebook(user, friendsList);
						}
					}
				}).executeAsync();
			}
		}).executeAsync();
	}
}
