// Stand-in for the app's own backend (the /api/ endpoints), Google's geocoding API and Foursquare's venue search: loopback HTTP, data in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request is answered from what earlier requests stored; tests seed data by calling the
 * endpoints and read it back through the public lists and maps. App endpoints are the last path
 * segment of a POST (the app posts to <base URL><endpoint>, e.g. /api/create-chat); uploaded images
 * are served by GET under the folder of the upload endpoint plus the path the upload named.
 */
public class StandInServer
{
	/** load-map-info-for-location answers with what lies within this distance of the point: 100 miles, beyond the app's 50-mile "no activity" check. */
	public static final double MAP_RADIUS_METERS = 160934;
	/** Foursquare search finds venues within this distance. */
	public static final double VENUE_RADIUS_METERS = 50000;

	public static final int SUCCESS_CODE = 1;
	public static final int ERR_BAD_REQUEST = 400;
	public static final int ERR_WRONG_PASSWORD = 401;
	public static final int ERR_NOT_FOUND = 404;
	public static final int ERR_EMAIL_TAKEN = 409;

	private static final String[] SCENE_KEYS = { "scene_id", "name", "owner_id", "image_path", "latitude", "longitude",
		"address_line_1", "address_line_2", "description", "phone_number", "hours_line_1", "hours_line_2",
		"hours_line_3", "hours_line_4", "website", "yelp", "twitter", "open_table", "bar_filter", "food_filter",
		"coffee_filter", "store_filter" };

	/** Handed out by load-settings. */
	public int mapRefreshSeconds = 30;
	public int defaultZoomLevel = 14;
	public int maxCharCount = 140;

	/** Facebook users: {user_id, profile_id, name}. */
	public final List<JSONObject> users = new CopyOnWriteArrayList<JSONObject>();
	/** user_id -> the friends_list sent at the last login. */
	public final Map<Integer, JSONArray> friends = new ConcurrentHashMap<Integer, JSONArray>();
	/** user_id -> push token (a blank token removes the entry). */
	public final Map<Integer, String> pushTokens = new ConcurrentHashMap<Integer, String>();
	/** Merchants: {user_id, email, password} where password is the salted hash the app sent. */
	public final List<JSONObject> merchants = new CopyOnWriteArrayList<JSONObject>();
	/** Addresses a password reset mail went to. */
	public final List<String> passwordMails = new CopyOnWriteArrayList<String>();
	/** Scene JSON (the keys of the app's Scene.toJSONObject), without chats. */
	public final List<JSONObject> scenes = new CopyOnWriteArrayList<JSONObject>();
	/** Venue posts: {event_id, epoch, message, scene_id, is_twitter}. */
	public final List<JSONObject> sceneChats = new CopyOnWriteArrayList<JSONObject>();
	/** Location chats, thread starts (parent_id 0) and replies, in LocationChat JSON. */
	public final List<JSONObject> locationChats = new CopyOnWriteArrayList<JSONObject>();
	/** Request path -> uploaded image bytes. */
	public final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();

	private final HttpServer http;
	/** Normalised address -> {lat, lng}, from geocode.tsv. */
	private final Map<String, double[]> geocodes = new LinkedHashMap<String, double[]>();
	/** {id, name, lat, lng}, from foursquare.tsv. */
	private final List<String[]> venues = new ArrayList<String[]>();
	private int nextUserId = 1;
	private int nextSceneId = 1;
	private int nextEventId = 1;

	/** A request the server refuses: answered as {error_code, error_msg}. */
	private static class ApiError extends RuntimeException
	{
		final int code;

		ApiError(int code, String message)
		{
			super(message);
			this.code = code;
		}
	}

	private StandInServer(int port) throws IOException
	{
		for (String[] row : readTable("geocode.tsv"))
		{
			geocodes.put(normalise(row[0]), new double[] { Double.parseDouble(row[1]), Double.parseDouble(row[2]) });
		}
		venues.addAll(readTable("foursquare.tsv"));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
	}

	/** Starts a server on 127.0.0.1:port (0 picks a free port). */
	public static StandInServer start(int port) throws IOException
	{
		StandInServer server = new StandInServer(port);
		server.http.start();
		return server;
	}

	public String origin()
	{
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop()
	{
		http.stop(0);
	}

	public static void main(String[] args) throws IOException
	{
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8077);
		System.out.println(server.origin());
	}

	// Dispatch
	// --

	private void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(method))
			{
				params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			}

			if (path.equals("/maps/api/geocode/json"))
			{
				send(exchange, 200, geocode(params));
			}
			else if (path.equals("/v2/venues/search"))
			{
				send(exchange, 200, venueSearch(params));
			}
			else if ("GET".equals(method))
			{
				byte[] image = images.get(path);
				exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
				exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
				if (image != null)
				{
					exchange.getResponseBody().write(image);
				}
			}
			else
			{
				String endpoint = path.substring(path.lastIndexOf('/') + 1);
				JSONObject reply;
				try
				{
					synchronized (this)
					{
						reply = call(endpoint, path, params);
					}
				}
				catch (ApiError e)
				{
					reply = error(e.code, e.getMessage());
				}
				catch (JSONException | NumberFormatException e)
				{
					reply = error(ERR_BAD_REQUEST, "Malformed request: " + e.getMessage());
				}
				if (reply == null)
				{
					send(exchange, 404, error(ERR_NOT_FOUND, "No endpoint " + endpoint));
				}
				else
				{
					send(exchange, 200, reply);
				}
			}
		}
		catch (Exception e)
		{
			exchange.sendResponseHeaders(500, -1);
		}
		finally
		{
			exchange.close();
		}
	}

	/** The reply of an app endpoint, or null for an unknown endpoint. */
	private JSONObject call(String endpoint, String path, Map<String, String> p) throws JSONException
	{
		switch (endpoint)
		{
			case "load-settings":
				return new JSONObject().put("map_refresh_frequency", mapRefreshSeconds)
					.put("default_zoom_level", defaultZoomLevel).put("max_char_count", maxCharCount);
			case "login-with-facebook":
				return loginWithFacebook(new JSONObject(need(p, "user_data")), new JSONArray(need(p, "friends_list")));
			case "save-notification-token":
				return saveNotificationToken(needInt(p, "user_id"), need(p, "token"));
			case "register-merchant-and-scene":
				return registerMerchant(new JSONObject(need(p, "user_data")), new JSONObject(need(p, "scene_data")));
			case "check-if-existing-user-is-confirmed":
				return checkMerchant(new JSONObject(need(p, "user_data")));
			case "send-forgot-password-email":
				return forgotPassword(need(p, "email"));
			case "load-scene-for-user":
				return withChats(findOrFail(scenes, "owner_id", needInt(p, "user_id"), "No venue for this user"));
			case "update-scene":
				return updateScene(new JSONObject(need(p, "scene_data")));
			case "update-scene-location":
				return updateSceneLocation(needInt(p, "scene_id"), needDouble(p, "latitude"), needDouble(p, "longitude"));
			case "update_image":
				findOrFail(scenes, "scene_id", needInt(p, "scene_id"), "No such venue").put("image_path", need(p, "image_url"));
				return success("Venue image updated");
			case "create-chat":
				return createChat(need(p, "message"), needInt(p, "scene_id"), Long.parseLong(need(p, "epoc")));
			case "delete-chat":
				sceneChats.remove(findOrFail(sceneChats, "event_id", needInt(p, "event_id"), "No such post"));
				return success("Post deleted");
			case "load-map-info-for-location":
				// user_id, sent when someone is signed in, does not change what is near.
				return mapInfo(needDouble(p, "lat"), needDouble(p, "lon"));
			case "load-location-chats":
				return new JSONObject().put("array", new JSONArray(thread(needInt(p, "parent_id"))));
			case "create-location-chat":
				return createLocationChat(p);
			case "send-location-chat":
				return sendLocationChat(needInt(p, "parent_id"), needInt(p, "user_id"), need(p, "message"));
			case "delete-location-chat-thread":
				locationChats.removeAll(thread(needInt(p, "parent_id")));
				return success("Thread deleted");
			case "upload-image":
				return uploadImage(path, new JSONObject(need(p, "image_info")), need(p, "image_data"));
			default:
				return null;
		}
	}

	// Endpoints
	// --

	private JSONObject loginWithFacebook(JSONObject sent, JSONArray friendsList) throws JSONException
	{
		String profileId = sent.getString("profile_id");
		JSONObject user = find(users, "profile_id", profileId);
		if (user == null)
		{
			user = new JSONObject().put("user_id", nextUserId++).put("profile_id", profileId);
			users.add(user);
		}
		user.put("name", sent.optString("name", ""));
		friends.put(user.getInt("user_id"), friendsList);
		return new JSONObject(user.toString());
	}

	private JSONObject saveNotificationToken(int userId, String token) throws JSONException
	{
		if (token.trim().length() == 0)
		{
			pushTokens.remove(userId);
			return success("Notifications turned off");
		}
		pushTokens.put(userId, token.trim());
		return success("Notifications turned on");
	}

	private JSONObject registerMerchant(JSONObject sentUser, JSONObject sentScene) throws JSONException
	{
		String email = sentUser.getString("email").trim();
		String hash = sentUser.getString("password");
		if (findMerchant(email) != null)
		{
			throw new ApiError(ERR_EMAIL_TAKEN, "An account with this email already exists");
		}
		JSONObject scene = sceneFields(sentScene);
		JSONObject merchant = new JSONObject().put("user_id", nextUserId++).put("email", email).put("password", hash);
		merchants.add(merchant);
		scene.put("scene_id", nextSceneId++).put("owner_id", merchant.getInt("user_id"));
		scenes.add(scene);
		return new JSONObject().put("user_data", publicMerchant(merchant)).put("scene_data", withChats(scene));
	}

	private JSONObject checkMerchant(JSONObject sent) throws JSONException
	{
		JSONObject merchant = findMerchant(sent.optString("email", "").trim());
		if (merchant == null)
		{
			throw new ApiError(ERR_NOT_FOUND, "No account with this email");
		}
		if (!merchant.getString("password").equals(sent.optString("password", "")))
		{
			throw new ApiError(ERR_WRONG_PASSWORD, "Wrong password");
		}
		return publicMerchant(merchant);
	}

	private JSONObject forgotPassword(String email) throws JSONException
	{
		JSONObject merchant = findMerchant(email.trim());
		if (merchant == null)
		{
			throw new ApiError(ERR_NOT_FOUND, "No account with this email");
		}
		passwordMails.add(merchant.getString("email"));
		return success("We've sent an email to " + merchant.getString("email") + " with instructions to reset your password.");
	}

	private JSONObject updateScene(JSONObject sent) throws JSONException
	{
		JSONObject fields = sceneFields(sent);
		JSONObject scene = findOrFail(scenes, "scene_id", fields.getInt("scene_id"), "No such venue");
		for (String key : SCENE_KEYS)
		{
			if (!key.equals("scene_id") && !key.equals("owner_id"))
			{
				scene.put(key, fields.get(key));
			}
		}
		return withChats(scene);
	}

	private JSONObject updateSceneLocation(int sceneId, double latitude, double longitude) throws JSONException
	{
		findOrFail(scenes, "scene_id", sceneId, "No such venue").put("latitude", latitude).put("longitude", longitude);
		return new JSONObject().put("scene_id", sceneId).put("latitude", latitude).put("longitude", longitude);
	}

	private JSONObject createChat(String message, int sceneId, long epoch) throws JSONException
	{
		JSONObject chat = new JSONObject().put("event_id", nextEventId++).put("epoch", epoch).put("message", message)
			.put("scene_id", sceneId).put("is_twitter", 0);
		sceneChats.add(chat);
		return new JSONObject().put("chat_event", new JSONObject(chat.toString()));
	}

	private JSONObject mapInfo(double lat, double lon) throws JSONException
	{
		JSONArray nearScenes = new JSONArray();
		for (JSONObject scene : scenes)
		{
			if (distance(lat, lon, scene.getDouble("latitude"), scene.getDouble("longitude")) <= MAP_RADIUS_METERS)
			{
				nearScenes.put(withChats(scene));
			}
		}
		List<JSONObject> starts = new ArrayList<JSONObject>();
		for (JSONObject chat : locationChats)
		{
			if (chat.getInt("parent_id") == 0
				&& distance(lat, lon, chat.getDouble("latitude"), chat.getDouble("longitude")) <= MAP_RADIUS_METERS)
			{
				starts.add(chat);
			}
		}
		starts.sort(byTime().reversed());
		return new JSONObject().put("scenes", nearScenes).put("chats", new JSONArray(starts));
	}

	/** The thread start with that id, then its replies oldest first. */
	private List<JSONObject> thread(int parentId) throws JSONException
	{
		JSONObject start = findOrFail(locationChats, "event_id", parentId, "No such thread");
		List<JSONObject> replies = new ArrayList<JSONObject>();
		for (JSONObject chat : locationChats)
		{
			if (chat.getInt("parent_id") == parentId)
			{
				replies.add(chat);
			}
		}
		replies.sort(byTime());
		replies.add(0, start);
		return replies;
	}

	private JSONObject createLocationChat(Map<String, String> p) throws JSONException
	{
		JSONObject user = findOrFail(users, "user_id", needInt(p, "user_id"), "Unknown user");
		JSONObject venue = p.containsKey("foursquare_location") ? new JSONObject(p.get("foursquare_location")) : new JSONObject();
		JSONObject chat = locationChat(user, 0, need(p, "message"), needDouble(p, "latitude"), needDouble(p, "longitude"))
			.put("icon", need(p, "icon"))
			.put("foursquareName", venue.optString("name", ""))
			.put("foursquareId", venue.optString("id", ""))
			.put("foursquareLat", venue.optDouble("lat", 0))
			.put("foursquareLng", venue.optDouble("lng", 0))
			.put("image_path", p.containsKey("image_path") ? p.get("image_path") : "");
		locationChats.add(chat);
		return new JSONObject(chat.toString());
	}

	/** A reply sits at its thread's place, with no icon, venue or picture of its own. */
	private JSONObject sendLocationChat(int parentId, int userId, String message) throws JSONException
	{
		JSONObject start = thread(parentId).get(0);
		JSONObject user = findOrFail(users, "user_id", userId, "Unknown user");
		JSONObject chat = locationChat(user, parentId, message, start.getDouble("latitude"), start.getDouble("longitude"))
			.put("icon", "").put("foursquareName", "").put("foursquareId", "").put("foursquareLat", 0.0)
			.put("foursquareLng", 0.0).put("image_path", "");
		locationChats.add(chat);
		return new JSONObject(chat.toString());
	}

	private JSONObject locationChat(JSONObject user, int parentId, String message, double lat, double lng) throws JSONException
	{
		return new JSONObject().put("event_id", nextEventId++).put("epoch", System.currentTimeMillis() / 1000)
			.put("message", message).put("parent_id", parentId).put("user_id", user.getInt("user_id"))
			.put("profile_id", user.getString("profile_id")).put("name", user.getString("name"))
			.put("latitude", lat).put("longitude", lng);
	}

	/** Stores the image under the upload endpoint's folder plus the relative path named in image_info. */
	private JSONObject uploadImage(String uploadPath, JSONObject info, String data) throws JSONException
	{
		images.put(uploadPath.substring(0, uploadPath.lastIndexOf('/') + 1) + info.getString("path"), Base64.getDecoder().decode(data));
		return success("Image stored");
	}

	/**
	 * Answers only addresses that equal a geocode.tsv row after normalise, with at most one result
	 * holding geometry.location alone; the real Geocoding API resolves free-form addresses and
	 * also gives each result formatted_address, address_components, place_id and types.
	 */
	private JSONObject geocode(Map<String, String> p) throws JSONException
	{
		// A request without address makes normalise throw, so handle answers HTTP 500 with no
		// body; the real API answers 200 with status INVALID_REQUEST.
		double[] latLng = geocodes.get(normalise(p.get("address")));
		if (latLng == null)
		{
			return new JSONObject().put("status", "ZERO_RESULTS").put("results", new JSONArray());
		}
		JSONObject location = new JSONObject().put("lat", latLng[0]).put("lng", latLng[1]);
		JSONObject result = new JSONObject().put("geometry", new JSONObject().put("location", location));
		return new JSONObject().put("status", "OK").put("results", new JSONArray().put(result));
	}

	/**
	 * Ignores client_id, client_secret, oauth_token and v, which real Foursquare requires, and
	 * query, radius and intent, which narrow a real search; every venue within VENUE_RADIUS_METERS
	 * of ll is a candidate.
	 */
	private JSONObject venueSearch(Map<String, String> p) throws JSONException
	{
		// A missing ll throws outside call's try, so the reply is HTTP 500 with no body; real
		// Foursquare answers 400 with meta.errorType param_error.
		String[] ll = p.get("ll").split(",");
		double lat = Double.parseDouble(ll[0]);
		double lng = Double.parseDouble(ll[1]);
		List<String[]> near = new ArrayList<String[]>();
		for (String[] venue : venues)
		{
			if (distance(lat, lng, Double.parseDouble(venue[2]), Double.parseDouble(venue[3])) <= VENUE_RADIUS_METERS)
			{
				near.add(venue);
			}
		}
		near.sort(Comparator.comparingDouble(v -> distance(lat, lng, Double.parseDouble(v[2]), Double.parseDouble(v[3]))));
		JSONArray found = new JSONArray();
		// limit is required here, and a missing one gives HTTP 500; it is also not capped, while
		// real Foursquare treats limit as optional and returns at most 50 venues.
		for (String[] venue : near.subList(0, Math.min(Integer.parseInt(p.get("limit")), near.size())))
		{
			// Only id, name and location lat/lng are given; real venues also carry categories, and
			// their location includes the address and distance.
			found.put(new JSONObject().put("id", venue[0]).put("name", venue[1]).put("location", new JSONObject()
				.put("lat", Double.parseDouble(venue[2])).put("lng", Double.parseDouble(venue[3]))));
		}
		return new JSONObject().put("meta", new JSONObject().put("code", 200))
			.put("response", new JSONObject().put("venues", found));
	}

	// Helpers
	// --

	/** The scene keys of sent (all must be there); ids are set by the caller where they change. */
	private static JSONObject sceneFields(JSONObject sent) throws JSONException
	{
		JSONObject scene = new JSONObject();
		for (String key : SCENE_KEYS)
		{
			scene.put(key, sent.get(key));
		}
		return scene;
	}

	/** A copy of the scene with its posts, newest first. */
	private JSONObject withChats(JSONObject scene) throws JSONException
	{
		List<JSONObject> chats = new ArrayList<JSONObject>();
		for (JSONObject chat : sceneChats)
		{
			if (chat.getInt("scene_id") == scene.getInt("scene_id"))
			{
				chats.add(chat);
			}
		}
		chats.sort(byTime().reversed());
		return new JSONObject(scene.toString()).put("chats", new JSONArray(chats));
	}

	private static JSONObject publicMerchant(JSONObject merchant) throws JSONException
	{
		return new JSONObject().put("user_id", merchant.getInt("user_id")).put("email", merchant.getString("email"));
	}

	private JSONObject findMerchant(String email)
	{
		for (JSONObject merchant : merchants)
		{
			if (merchant.optString("email").equalsIgnoreCase(email))
			{
				return merchant;
			}
		}
		return null;
	}

	private static JSONObject find(List<JSONObject> list, String key, Object value)
	{
		for (JSONObject item : list)
		{
			if (String.valueOf(item.opt(key)).equals(String.valueOf(value)))
			{
				return item;
			}
		}
		return null;
	}

	private static JSONObject findOrFail(List<JSONObject> list, String key, Object value, String message)
	{
		JSONObject item = find(list, key, value);
		if (item == null)
		{
			throw new ApiError(ERR_NOT_FOUND, message);
		}
		return item;
	}

	/** Oldest first: by epoch, then by id. */
	private static Comparator<JSONObject> byTime()
	{
		return Comparator.<JSONObject> comparingLong(c -> c.optLong("epoch")).thenComparingInt(c -> c.optInt("event_id"));
	}

	private static String need(Map<String, String> p, String key)
	{
		String value = p.get(key);
		if (value == null)
		{
			throw new ApiError(ERR_BAD_REQUEST, "Missing " + key);
		}
		return value;
	}

	private static int needInt(Map<String, String> p, String key)
	{
		return Integer.parseInt(need(p, key).trim());
	}

	private static double needDouble(Map<String, String> p, String key)
	{
		return Double.parseDouble(need(p, key).trim());
	}

	private static JSONObject success(String message) throws JSONException
	{
		return new JSONObject().put("success_code", SUCCESS_CODE).put("success_msg", message);
	}

	private static JSONObject error(int code, String message)
	{
		try
		{
			return new JSONObject().put("error_code", code).put("error_msg", message);
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Great-circle distance in meters. */
	private static double distance(double lat1, double lng1, double lat2, double lng2)
	{
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
			+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
	}

	/** Lower case, punctuation dropped, single spaces: "1 Market St, San Francisco" = "1 market st san francisco". */
	private static String normalise(String address)
	{
		return address.toLowerCase().replaceAll("[^a-z0-9]+", " ").trim();
	}

	private static Map<String, String> parseForm(String encoded)
	{
		Map<String, String> form = new HashMap<String, String>();
		if (encoded == null || encoded.length() == 0)
		{
			return form;
		}
		for (String pair : encoded.split("&"))
		{
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	/** Tab-separated rows of a data file beside this class; blank lines and # comments skipped. */
	private static List<String[]> readTable(String name) throws IOException
	{
		List<String[]> rows = new ArrayList<String[]>();
		InputStream in = StandInServer.class.getResourceAsStream(name);
		if (in == null)
		{
			throw new IOException("Missing data file server/" + name);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line = reader.readLine(); line != null; line = reader.readLine())
		{
			if (line.trim().length() > 0 && !line.startsWith("#"))
			{
				rows.add(line.split("\t"));
			}
		}
		reader.close();
		return rows;
	}

	private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException
	{
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
	}
}
