// Stand-in for the Facebook SDK 3 Session: signs in the user named by the system property facebook.user.id; with none set the sign-in is refused.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Settings (JVM system properties), read when a session opens or a request runs:
 * facebook.user.id (the user who signs in; unset or empty = the user refuses, CLOSED_LOGIN_FAILED),
 * facebook.user.name, facebook.friends ("id:name,id:name").
 * The login screen and the permission dialog are not shown: their outcome reaches the callback on the
 * main looper. The token cache is the open active session, so it lasts until closeAndClearTokenInformation()
 * or clearStandInState().
 */
public class Session {
	public static final String USER_ID_PROPERTY = "facebook.user.id";
	public static final String USER_NAME_PROPERTY = "facebook.user.name";
	public static final String FRIENDS_PROPERTY = "facebook.friends";

	private static Session activeSession;

	private final String userId;
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions = new ArrayList<String>();
		private StatusCallback callback;

		/**
		 * The activity is ignored: no permission dialog is started from it.
		 */
		public NewPermissionsRequest(Activity activity, String... permissions) {
			Collections.addAll(this.permissions, permissions);
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	private Session(String userId, SessionState state) {
		this.userId = userId;
		this.state = state;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSessionFromCache(Context context) {
		if (activeSession != null && activeSession.isOpened()) {
			return activeSession;
		}
		return null;
	}

	/**
	 * Opens a new active session for the configured user, or a refused one (CLOSED_LOGIN_FAILED) when
	 * facebook.user.id is not set.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		String userId = System.getProperty(USER_ID_PROPERTY, "");
		final Session session;
		final Exception exception;
		if (userId.length() > 0) {
			session = new Session(userId, SessionState.OPENED);
			exception = null;
		} else {
			session = new Session(null, SessionState.CLOSED_LOGIN_FAILED);
			exception = new Exception("Log in attempt aborted: no Facebook user set (" + USER_ID_PROPERTY + ")");
		}
		activeSession = session;

		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.call(session, session.state, exception);
				}
			});
		}
		return session;
	}

	/**
	 * The user grants the permissions asked for; the request's callback (as set when the answer
	 * arrives) is called with OPENED_TOKEN_UPDATED.
	 */
	public void requestNewPublishPermissions(final NewPermissionsRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!isOpened()) {
					return;
				}
				for (String permission : request.permissions) {
					if (!permissions.contains(permission)) {
						permissions.add(permission);
					}
				}
				state = SessionState.OPENED_TOKEN_UPDATED;
				if (request.callback != null) {
					request.callback.call(Session.this, state, null);
				}
			}
		});
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	/**
	 * Only the state and the permissions change here. activeSession stays set, but
	 * openActiveSessionFromCache returns null for it from now on because it is closed.
	 */
	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		permissions.clear();
	}

	String getUserId() {
		return userId;
	}

	/** For tests: forgets the active session (and its token) and the recorded graph posts. */
	public static void clearStandInState() {
		activeSession = null;
		Request.clearPosted();
	}
}
