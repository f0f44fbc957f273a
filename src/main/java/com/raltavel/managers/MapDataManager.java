/*
 * Keeps the scenes and location chats fetched by SceneClient in memory. On success the client
 * hands one batch, and the manager merges its chats first and then its scenes. Listeners are told
 * only after scenes are merged. Chats are treated as a full snapshot, so entries missing from the
 * batch are dropped. Scenes only accumulate or update in place. The lists and currentScene are
 * public and shared.
 */
package com.raltavel.managers;

import android.location.Location;
import android.util.Log;

import com.drarevan.lib.network.BaseClient;
import com.raltavel.around.clients.SceneClient;
import com.raltavel.models.LocationChat;
import com.raltavel.models.Scene;

import java.util.ArrayList;

public class MapDataManager {

	private static MapDataManager instance = null;

	/**
	 * Success command: the data must be a SceneClient.MapClientData. Chats are updated before
	 * scenes, so by the time listeners are notified both lists are current.
	 */
	private final SceneClient sceneClient = new SceneClient(new BaseClient.Command() {
		@Override
		public void execute(Object data) {
			SceneClient.MapClientData clientData = (SceneClient.MapClientData)data;
			parseChats(clientData.newChats);
			parseScenes(clientData.newScenes);
		}
	}, new BaseClient.Command() {
		@Override
		public void execute(Object data) {
			// Failures are only logged. The stored lists are left unchanged.
			Log.w(getClass().getSimpleName(), data.toString());
		}
	});

	public ArrayList<Scene> allScenes;
	public ArrayList<LocationChat> allChats;

	private ArrayList<LoadedScenesListener> listeners;

	public Scene currentScene = null;

	private MapDataManager(){
		allScenes = new ArrayList<Scene>();
		allChats = new ArrayList<LocationChat>();
		listeners = new ArrayList<MapDataManager.LoadedScenesListener>();
	}

	public static synchronized MapDataManager getInstance(){
		if (instance == null){
			instance = new MapDataManager();
		}
		return instance;
	}

	/**
	 * Matches by scene_id. A known scene is updated in place, keeping its object identity, and an
	 * unknown one is appended.
	 */
	public void addToAllScenes(Scene newScene){
		for (Scene scn : allScenes) {
			if(scn.scene_id == newScene.scene_id)
			{
				scn.updateFromScene(newScene);
				return;
			}
		}
		allScenes.add(newScene);
	}

	public void addToAllChats(LocationChat newChat){
		for (LocationChat chat : allChats) {
			if(chat.event_id == newChat.event_id)
			{
				chat.updateWithChatEvent(newChat);
				return;
			}
		}
		allChats.add(newChat);
	}

	public void loadScenes(Location myLocation) {
		sceneClient.loadScenesForLocation(myLocation);
	}

	public void parseScenes(ArrayList<Scene> newScenes){

		for (Scene scene : newScenes) {
			addToAllScenes(scene);
		}

		notifyListeners();
	}

	public void parseChats(ArrayList<LocationChat> newChats){

		// First pass: an old chat survives only if some new chat has both the same event_id and
		// the same foursquareId.
		ArrayList<LocationChat> chatsToRemove = new ArrayList<LocationChat>();
		for (LocationChat oldChat : allChats) {
			boolean doesStillExist = false;
			for (LocationChat newChat : newChats) {
				if(oldChat.event_id == newChat.event_id && oldChat.foursquareId == newChat.foursquareId){
					doesStillExist = true;
					break;
				}
			}
			if(doesStillExist == false){
				chatsToRemove.add(oldChat);
			}
		}

		// Removal happens after the scan because removing from allChats inside its own for-each
		// loop would throw ConcurrentModificationException.
		for (LocationChat chatRemove : chatsToRemove) {
			allChats.remove(chatRemove);
		}

		// Second pass merges by event_id alone, updating survivors and appending new ones.
		for (LocationChat newChat : newChats) {
			addToAllChats(newChat);
		}
	}

	/**
	 * Removing first keeps each listener registered once and moves it to the end of the notify
	 * order.
	 */
	public void addListener(LoadedScenesListener listener){
		listeners.remove(listener);
		listeners.add(listener);
	}

	public void removeListener(LoadedScenesListener listener){
		listeners.remove(listener);
	}

	/**
	 * Returns the first scene owned by that user, or null if there is none.
	 */
	public Scene getCurrentSceneForUser(int user_id){
		for (Scene sc : allScenes) {
			if(sc.owner_id == user_id)
				return sc;
		}
		return null;
	}

	private void notifyListeners(){
		for (LoadedScenesListener listener : listeners) {
			listener.didLoadNewScenes();
		}
	}

	public static interface LoadedScenesListener{
		public void didLoadNewScenes();
	}
}
