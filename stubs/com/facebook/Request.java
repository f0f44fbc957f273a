// Stand-in for the Facebook SDK 3 Request: answers "me" and "me/friends" from the Session settings and records POSTs in postedToGraph instead of sending them.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * executeAsync() answers on the main looper. A POST (a wall post) is appended to postedToGraph, which
 * tests read, and answered with a new object id.
 */
public class Request {
	public static final List<Request> postedToGraph = new ArrayList<Request>();
	private static long lastPostedId;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		Request request = new Request(session, "me", null, HttpMethod.GET);
		request.setCallback(new Callback() {
			@Override
			public void onCompleted(Response response) {
				GraphObject me = response.getGraphObject();
				callback.onCompleted(me != null ? new GraphUser(me.getInnerJSONObject()) : null, response);
			}
		});
		return request;
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		Request request = new Request(session, "me/friends", null, HttpMethod.GET);
		request.setCallback(new Callback() {
			@Override
			public void onCompleted(Response response) {
				List<GraphUser> friends = null;
				GraphObject answer = response.getGraphObject();
				if (answer != null) {
					friends = new ArrayList<GraphUser>();
					JSONArray data = answer.getInnerJSONObject().optJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						friends.add(new GraphUser(data.optJSONObject(i)));
					}
				}
				callback.onCompleted(friends, response);
			}
		});
		return request;
	}

	/** POSTs the object (type, title, image, url, description) to me/objects/{type} as the parameter "object". */
	public static Request newPostOpenGraphObjectRequest(Session session, String type, String title, String imageUrl, String url,
			String description, GraphObject objectProperties, Callback callback) {
		JSONObject object = new JSONObject();
		try {
			object.put("type", type);
			object.put("title", title);
			object.put("image", imageUrl);
			object.put("url", url);
			object.put("description", description);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		Bundle parameters = new Bundle();
		parameters.putString("object", object.toString());

		Request request = new Request(session, "me/objects/" + type, parameters, HttpMethod.POST);
		request.setCallback(callback);
		return request;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public String getGraphPath() {
		return graphPath;
	}

	public Bundle getParameters() {
		return parameters;
	}

	/**
	 * Unlike the SDK's, this returns nothing, where the SDK returns a RequestAsyncTask. The answer
	 * is built only when the posted task runs, so the session's state at that moment decides it.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(answer());
			}
		});
	}

	private Response answer() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("Session is not open"));
		}
		try {
			if (httpMethod == HttpMethod.POST) {
				postedToGraph.add(this);
				// A POST is recorded rather than sent. It is answered with a counter id that
				// restarts at 1 after clearPosted.
				return new Response(new GraphObject(new JSONObject().put("id", Long.toString(++lastPostedId))), null);
			}
			if ("me".equals(graphPath)) {
				return new Response(new GraphObject(userJSON(session.getUserId(), System.getProperty(Session.USER_NAME_PROPERTY, ""))), null);
			}
			if ("me/friends".equals(graphPath)) {
				JSONArray data = new JSONArray();
				for (String pair : System.getProperty(Session.FRIENDS_PROPERTY, "").split(",")) {
					int colon = pair.indexOf(':');
					if (colon > 0) {
						data.put(userJSON(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim()));
					}
				}
				return new Response(new GraphObject(new JSONObject().put("data", data)), null);
			}
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.toString()));
		}
		// Any other GET path gets this error, where the SDK would send the request to the graph
		// API.
		return new Response(null, new FacebookRequestError("Unknown path: " + graphPath));
	}

	private static JSONObject userJSON(String id, String name) throws JSONException {
		return new JSONObject().put("id", id).put("name", name);
	}

	static void clearPosted() {
		postedToGraph.clear();
		lastPostedId = 0;
	}
}
