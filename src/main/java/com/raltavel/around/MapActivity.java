package com.raltavel.around;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drarevan.lib.ImagePickerActivity;
import com.drarevan.lib.ImageUploader;
import com.drarevan.lib.RatePopup;
import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.InternetConnectedAgent;
import com.drarevan.lib.ui.CustomImageButton;
import com.raltavel.around.array_adapters.FeedCellArrayAdapter;
import com.raltavel.around.clients.LocationChatClient;
import com.raltavel.custom_views.AnimatedLayout;
import com.raltavel.custom_views.LocationChatLayout;
import com.raltavel.custom_views.VenueSlidingLayout;
import com.raltavel.dialogs.EditTextDialog;
import com.raltavel.dialogs.LocationChatDialog;
import com.raltavel.gcm.GCMIntentService;
import com.raltavel.globals.Constants;
import com.raltavel.managers.FilterManager;
import com.raltavel.managers.FilterManager.FilterType;
import com.raltavel.managers.MapDataManager;
import com.raltavel.managers.MyLocationManager;
import com.raltavel.managers.UserManager;
import com.raltavel.models.AChatEvent;
import com.raltavel.models.FeedChat;
import com.raltavel.models.FoursquareLocation;
import com.raltavel.models.GoogleMapWrapper;
import com.raltavel.models.LocationChat;
import com.raltavel.models.Scene;
import com.raltavel.models.User;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;

public class MapActivity extends BaseActivity implements MyLocationManager.MyLocationUpdatedObserver, MapDataManager.LoadedScenesListener,
        GoogleMap.OnMarkerClickListener, BaseActivity.ProgressDialogTimeoutListener, FeedCellArrayAdapter.FeedCellListener, VenueSlidingLayout.VenueSlidingLayoutListener, EditTextDialog.EditTextDialogResponder,
        AnimatedLayout.AnimatedLayoutListener, LocationChatParentView.LocationParentActionListener, LocationChatDialog.LocationChatDialogListener, GoogleMap.OnCameraChangeListener, ImagePickerActivity.ImagePickerListener {

    public static final int DROPDOWN_MIN_Y = 25;
    private static final int MAX_MAP_NUMBERED_MARKER_COUNT = 20;
    private static final double NO_MERCHANT_ALERT = 50;
    private static final long FIND_LOCATION_TIMEOUT = 15 * 1000;

    private boolean didUpdateMapPosition = false;
    private GoogleMapWrapper googleMapWrapper;
    private FeedCellArrayAdapter adapter;
    private ArrayList<Scene> activeScenes;
    private ArrayList<LocationChat> activeChats;
    private CustomImageButton placeFilterButton;
    private CustomImageButton allFilterButton;
    private CustomImageButton peopleFilterButton;
    private ArrayList<Marker> markers;
    private VenueSlidingLayout slidingLayout;
    private ListView feedListView;
    private LocationChatLayout locationChatLayout;
    private ImageView dropdownLockImageView;
    private ArrayList<FeedChat> feedChats;
    private boolean isFirstLoad = true;
    private boolean commentMessageIsResponse = false;
    private double oldHiddenLat = 0;
    private int pushNotifParentId = -1;
    private LocationChatDialog locationChatDialog;
    private Handler refreshHandler = new Handler();
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshMap();
        }
    };
    private final LocationChatClient locationChatClient = new LocationChatClient(
            new BaseClient.Command() {
                @Override
                public void execute(Object param) {
                    dismissProgressDialog();
                    if (param == null) {
                        // Deleted Message
                        showToast("Successfully Delted Comment Thread!");
                        locationChatLayout.animateLayoutToBottom();
                        // Any pending timed refresh is cancelled and replaced with one that runs
                        // on the next pass of the main loop.
                        refreshHandler.removeCallbacks(refreshRunnable);
                        refreshHandler.postDelayed(refreshRunnable, 0);
                    } else {
                        showToast("Successfully sent your comment!");
                        LocationChat locationChat = (LocationChat)param;
                        // parent_id 0 marks a new thread. It is added to the local chat list and
                        // redrawn at once instead of waiting for the next reload.
                        if (locationChat.parent_id == 0){
                            //The user posted a new thread so we reload the comments so that it shows on the list
                            MapDataManager.getInstance().addToAllChats(locationChat);
                            scenesUpdated();
                        } else if (locationChatLayout.layoutIsActive()) {
                            //The user responded to someone's thread so we notivy the locationChatLayout to refresh its list
                            locationChatLayout.refreshListView();
                        }
                    }
                }
            }, new BaseClient.Command() {
        @Override
        public void execute(Object param) {
            dismissProgressDialog();
            Log.w(this.getClass().getSimpleName(), param.toString());
            showToast("Could not create your comment. Please check your internet connection and try again later.");
        }
    }
    );

    /**
     * Lifecycle Functions
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Drawable defaultImage = getResources().getDrawable(R.drawable.icon);
        LoginActivity.initBaseFeatures(defaultImage);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The pending thread id lives in a static field. It is read only when the intent
            // carries extras and is reset to -1 so that it is consumed once. -1 means no thread.
            pushNotifParentId = GCMIntentService.pendingParentId;
            GCMIntentService.pendingParentId = -1;
        }

        // Initialize UI elements and data structures
        markers = new ArrayList<Marker>();
        MyLocationManager myLocationManager = MyLocationManager.getInstance();
        // Clearing the location makes onStart treat the position as unknown, so it connects the
        // location client and shows the waiting dialog.
        myLocationManager.clearMyLocation();
        myLocationManager.addObserver(this);

        FilterManager.getInstance().setActiveFilter(FilterType.ALL);
        this.placeFilterButton = (CustomImageButton) findViewById(R.id.activity_map_place_filterBtn);
        this.allFilterButton = (CustomImageButton) findViewById(R.id.activity_map_all_filterBtn);
        this.peopleFilterButton = (CustomImageButton) findViewById(R.id.activity_map_people_filterBtn);
        dropdownLockImageView = (ImageView) findViewById(R.id.activity_map_dropdownLock);
        slidingLayout = (VenueSlidingLayout) findViewById(R.id.activity_map_slidingLayout);
        feedListView = (ListView) findViewById(R.id.activity_map_feedListView);
        locationChatLayout = (LocationChatLayout) findViewById(R.id.activity_map_animatedLayout);
        slidingLayout.listener = this;
        locationChatLayout.listener = this;
        locationChatLayout.parentFragmentListener = this;
        dropdownLockImageView.setVisibility(View.GONE);

        // Setup Map
        this.setUpMapIfNeeded();
        locationChatLayout.calculateHeight();
        locationChatLayout.hideLayout();

        feedChats = new ArrayList<FeedChat>();
        ImagePickerActivity.setListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listen for any scenes that get loaded, and for the location again after onStop.
        MapDataManager.getInstance().addListener(this);
        MyLocationManager.getInstance().addObserver(this);

        // Immediately after we have a location, start making API requests.
        if (MyLocationManager.getInstance().getMyLocation() == null) {
            MyLocationManager.getInstance().connectLocationClient(this);
            // FIND_LOCATION_TIMEOUT is 15 * 1000 = 15000 ms. When it expires, dialogDidTimeOut
            // reports the failure.
            showProgressDialog("Please Wait...", "Looking for your Location...", false, FIND_LOCATION_TIMEOUT, this);
        }
        if(InternetConnectedAgent.isConnectedToInternetWithNotification(MapActivity.this)){
            refreshMap();
        }

        RatePopup.checkRatePopup(this);
        // This opens the pushed thread a single time. Resetting the id stops it reopening on every
        // later onStart.
        if (pushNotifParentId != -1){
            locationChatLayout.loadUserCommentsforThread(pushNotifParentId, this);
            pushNotifParentId = -1;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MyLocationManager.getInstance().removeObserver(this);
        MapDataManager.getInstance().removeListener(this);
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat count is checked so that holding Back acts only once. An open thread view is
        // closed first.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if(locationChatLayout.isVisible()){
                dropdownLockImageView.setVisibility(View.GONE);
                locationChatLayout.animateLayoutToBottom();
                return true;
            }
            // The task goes to the background instead of finishing, so the map and its state
            // survive.
            moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Private Map Helper Functions
     */

    private void setAllFiltersAsInactive(){
        peopleFilterButton.setImageResource(R.drawable.button_header_users_off);
        placeFilterButton.setImageResource(R.drawable.button_header_businesses_off);
        allFilterButton.setImageResource(R.drawable.button_header_around_off);
    }
    private void updateCurrentFilter(){
        FilterType activeFilter = FilterManager.getInstance().getActiveFilter();

        switch(activeFilter){
            case ALL:
                allFilterButton.setImageResource(R.drawable.button_header_around_on);
                break;
            case PLACES:
                placeFilterButton.setImageResource(R.drawable.button_header_businesses_on);
                break;
            case PEOPLE:
                peopleFilterButton.setImageResource(R.drawable.button_header_users_on);
                break;
        }
    }
    /**
     * Creates the map wrapper if needed and, when no map is set yet, takes the map from the
     * map fragment, registers the marker click and camera change listeners and applies the
     * saved zoom level.
     */
    private void setUpMapIfNeeded() {
        if (googleMapWrapper == null) {
            googleMapWrapper = new GoogleMapWrapper();
        }
        if (googleMapWrapper.getMap() == null) {
            GoogleMap map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_map_google_map))
                    .getMap();
            map.setOnMarkerClickListener(this);
            map.setOnCameraChangeListener(this);
            googleMapWrapper.setMap(map);

            SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences("com.raltavel.around", Context.MODE_PRIVATE);
            // The zoom level comes from preferences and defaults to 15. reorientBtnClicked reads
            // the same key.
            googleMapWrapper.currentZoomLevel=sharedPref.getInt("ZOOM_LEVEL", Constants.DEFAULT_ZOOM_LEVEL);
        }
    }

    /**
     * Makes an API request to load the scenes around the current center of the map camera,
     * once the user's location is known.
     */
    private void refreshMap() {
        // Load nearby scenes.
        Location myLocation = MyLocationManager.getInstance().getMyLocation();
        // No request is made until both the map and a user location exist. Scenes are loaded
        // around the camera center, not around the user.
        if (googleMapWrapper.getMap() != null && myLocation != null) {
            LatLng coordCenter = googleMapWrapper.getMap().getCameraPosition().target;
            Location center = new Location("");
            center.setLatitude(coordCenter.latitude);
            center.setLongitude(coordCenter.longitude);
            MapDataManager.getInstance().loadScenes(center);
        }
    }

    /**
     * Update map markers after scenes are loaded. Create a map marker for each Scene.
     */
    private void scenesUpdated() {
        activeScenes = MapDataManager.getInstance().allScenes;

        int mapNum = 1;
        // The count is taken before sorting. The sorts keep every element only when each distance
        // compares below Double.MAX_VALUE and no two scenes are equal by equals().
        int mapMarkerCount = activeScenes.size();
        String packageName = getPackageName();
        GoogleMap googleMap = googleMapWrapper.getMap();
        // clear() already removes every marker from the map. removeMarkers() still runs so that
        // the markers list only holds this pass's markers.
        googleMap.clear();
        removeMarkers();


        // Add markers for active scenes only if the appropriate filters are on
        if (FilterManager.getInstance().getActiveFilter() == FilterType.PLACES ||
                FilterManager.getInstance().getActiveFilter() == FilterType.ALL) {
            // sort scenes by location.
            activeScenes = sortScenesByLocationToUser(activeScenes);
            // This second selection pass keeps the first element found at each minimum distance.
            // Center distance therefore decides the order, and distance to the user only breaks
            // ties. The result is stored in activeScenes because onMarkerClick reads pin numbers
            // back against this list.
            activeScenes = sortScenesByLocationToMapCenter(activeScenes);

            for (int x = 0; x < mapMarkerCount; x++) {
                Scene theScene = activeScenes.get(x);
                // mapNum is always x + 1 here, so a scene's number equals its title and its
                // position in activeScenes plus one.
                theScene.map_number = mapNum; // This id is how the map will figure out which scene a marker maps to.

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(theScene.latitude, theScene.longitude));
                markerOptions.title(Integer.toString(mapNum));
                // Only the first 20 pins get a numbered drawable, looked up by name. For example,
                // x = 0 uses "button_map_pin1" and x = 19 uses "button_map_pin20". Any later
                // scenes get the plain dot.
                if (x < MAX_MAP_NUMBERED_MARKER_COUNT) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(this.getResources().getIdentifier("button_map_pin" + mapNum, "drawable", packageName)));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.button_map_pin_dot));
                }
                markers.add(googleMap.addMarker(markerOptions));
                mapNum++;
            }
        }

        // Add markers for user location chats only if needed
        ArrayList<LocationChat> locationChats = MapDataManager.getInstance().allChats;
        if (FilterManager.getInstance().getActiveFilter() == FilterType.PEOPLE ||
                FilterManager.getInstance().getActiveFilter() == FilterType.ALL) {

            locationChats = sortLocationChatByLocationToMapCenter(locationChats);

            // Chat titles continue from the next scene number, so title numbers never collide with
            // scene pins. Under PEOPLE, mapNum is still 1 here, and onMarkerClick compensates for
            // that.
            int commentIndex = mapNum;
            for (LocationChat locationChat : locationChats) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(locationChat.latitude, locationChat.longitude));
                markerOptions.title(Integer.toString(commentIndex));
                markerOptions.icon(BitmapDescriptorFactory.fromResource(locationChat.getMapIconResource()));
                markers.add(googleMap.addMarker(markerOptions));
                commentIndex++;
            }
        }

        // Kept because onMarkerClick reads chat pin numbers back against this list.
        activeChats = locationChats;
        refreshFeed(activeScenes, locationChats);
    }

    /**
     * Checks if it is likely that the user is in a city where there are no Foursquare merchants. This
     * is done by seeing if the user's distsance to the closest merchant exceeds the NO_MERCHANT_ALERT
     * threshold. If so, alert the user.
     */
    private void checkMerchantsAround(){
        // The caller must ensure activeScenes is non-empty. The threshold is in the same unit as
        // distanceToUser.
        Scene scene = activeScenes.get(0);
        if (scene.distanceToUser > NO_MERCHANT_ALERT && MapDataManager.getInstance().allChats != null) {
            ArrayList<LocationChat> sortedChats = sortLocationChatByLocationToMapCenter(MapDataManager.getInstance().allChats);
            // An empty sorted list means there is no chat near the center, so the same notice is
            // shown as when the nearest chat is too far.
            if(sortedChats.size()==0){
                showToast("AROUND does not yet have activity in your area. Be the first to post!");
            }else{
                LocationChat closestChat = sortedChats.get(0);
                if (closestChat.distanceToMapCenter > NO_MERCHANT_ALERT) {
                    showToast("AROUND does not yet have activity in your area. Be the first to post!");
                }
            }
        }
    }
    /**
     * Arrange a list of scenes from shortest distance to user location to the longest. Return
     * the sorted list.
     */
    private ArrayList<Scene> sortScenesByLocationToUser(ArrayList<Scene> scenes){
        Location location = MyLocationManager.getInstance().getMyLocation();
        // Without a user location, the list is returned in its given order.
        if (location != null) {
            int numScenes = scenes.size();
            ArrayList<Scene> closestScenes = new ArrayList<Scene>();
            for (int i = 0; i < numScenes; i++) {
                Scene closest = null;
                double closestDist = Double.MAX_VALUE;
                for (Scene scene : scenes) {
                    // This is a selection sort, so each pass picks the nearest scene not yet
                    // taken. contains() uses equals(), so duplicate entries appear once and the
                    // result is shorter than the input.
                    if (!closestScenes.contains(scene)) {
                        double distToUser = scene.calculateDistanceToUser();
                        if (distToUser < closestDist) {
                            closestDist = distToUser;
                            closest = scene;
                        }
                    }
                }
                if (closest != null) {
                    closestScenes.add(closest);
                }
            }
            scenes = closestScenes;
        }
        return scenes;
    }

    /**
     * Arrange a list of scenes from shortest distance to map center location to the longest. Return
     * the sorted list.
     */
    private ArrayList<Scene> sortScenesByLocationToMapCenter(ArrayList<Scene> scenes){
        Location center = googleMapWrapper.getMapCameraLocation();
        // Without a camera location, the list is returned unchanged.
        if (center != null) {
            int numScenes = scenes.size();
            ArrayList<Scene> closestScenes = new ArrayList<Scene>();
            for (int i = 0; i < numScenes; i++) {
                Scene closest = null;
                double closestDist = Double.MAX_VALUE;
                for (Scene scene : scenes) {
                    if (!closestScenes.contains(scene)) {
                        double distToMapCenter = scene.calculateDistanceToMapCenter(center);
                        if (distToMapCenter < closestDist) {
                            closestDist = distToMapCenter;
                            closest = scene;
                        }
                    }
                }
                if (closest != null) {
                    closestScenes.add(closest);
                }
            }
            scenes = closestScenes;
        }
        return scenes;
    }

    /**
     * Arrange a list of locations from shortest distance to map center location to the longest. Return
     * the sorted list.
     */
    private ArrayList<LocationChat>  sortLocationChatByLocationToMapCenter(ArrayList<LocationChat> chats){
        Location center = googleMapWrapper.getMapCameraLocation();
        if (center != null) {
            ArrayList<LocationChat> parentsChats = new ArrayList<LocationChat>();
            for (LocationChat chat:chats){
                // Only chats with a non-empty icon are kept and sorted, and icon must be non-null.
                // When the camera location is null, this filter is skipped and every chat is
                // returned.
                if (chat.icon.length()>0){
                    parentsChats.add(chat);
                }
            }
            int numChats = parentsChats.size();
            ArrayList<LocationChat> closestChats = new ArrayList<LocationChat>();
            for (int i = 0; i < numChats; i++) {
                LocationChat closest = null;
                double closestDist = Double.MAX_VALUE;
                for (LocationChat chat : parentsChats) {
                    // contains() uses equals(), so chats equal to one already taken are skipped,
                    // and the result can be shorter than parentsChats.
                    if (!closestChats.contains(chat)) {
                        double distToMapCenter = chat.calculateDistanceToMapCenter(center);
                        if (distToMapCenter < closestDist) {
                            closestDist = distToMapCenter;
                            closest = chat;
                        }
                    }
                }
                if (closest != null) {
                    closestChats.add(closest);
                }
            }
            chats = closestChats;
        }
        return chats;
    }

    /**
     * Sets the current selected scene to the scene given, and begins the VenueActivity class
     *
     * @param scene the scene to display
     */
    private void displayVenue(Scene scene) {
        MapDataManager.getInstance().currentScene = scene;
        Intent i = new Intent(this, VenueActivity.class);
        startActivity(i);
    }

    /**
     * Launches the dialog to post a new comment
     * @param initialValue the initial value for the comment
     */
    private void showCommentDialog(String initialValue) {
        EditTextDialog editTextDialog = new EditTextDialog(this,
                "Comment on what's AROUND you and add to the conversation!",
                initialValue,
                "Cancel",
                "Submit",
                this);
        editTextDialog.show();
    }

    /**
     * Re-positions the camera over the map based on the current dropdown list position
     */
    private void recenterMapBasedOnListHeight(RelativeLayout.LayoutParams listLayoutParams) {
        // Determine how much of the screen is covered by the list travel to determine how much to offset the lat
        double mapVisiblePercent = (double) listLayoutParams.topMargin / (double) slidingLayout.getLayoutHeight();

        // Get current bounds on the screen
        LatLngBounds bounds = googleMapWrapper.getMap().getProjection().getVisibleRegion().latLngBounds;
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;

        // Find the percent of the distance from the center that the list view currently occupies
        double fullScreenLat = Math.abs(sw.latitude - ne.latitude);
        // The hidden part of the view is the latitude span times the covered fraction. For
        // example, a span of 0.02 with the list margin at 300 of 600 px gives 0.02 * 0.5 = 0.01
        // hidden.
        double hiddenLat = fullScreenLat * (1 - mapVisiblePercent);
        // Half the change in hidden span shifts the center. For example, going from 0.004 hidden
        // to 0.01 hidden gives (0.004 - 0.01) / 2 = -0.003, which moves the center 0.003 south.
        double offset = (oldHiddenLat - hiddenLat) / 2;

        // Center the map on the new viewable area in the direction of the scrolling
        Location newMapLocation = new Location("");
        newMapLocation.setLatitude((sw.latitude + ne.latitude) / 2);
        newMapLocation.setLongitude((sw.longitude + ne.longitude) / 2);
        newMapLocation.setLatitude(newMapLocation.getLatitude() + offset);

        // reposition the map and keep the new oldHiddenLat for the next round
        googleMapWrapper.zoomMapToLocationAtMapZoom(newMapLocation);
        // The new hidden span becomes the baseline for the next drag step.
        oldHiddenLat = hiddenLat;
    }
    /** Refresh the posts fed of the posts in the current bounds
     *
     * @param scenes scenes that we wish to filter
     * @param chats  chats that we want filter
     */
    private void refreshFeed(ArrayList<Scene> scenes, ArrayList<LocationChat> chats){
        GoogleMap map = googleMapWrapper.getMap();
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        ArrayList<Scene> visibleScenes = new ArrayList<Scene>();
        ArrayList<AChatEvent> visiblePosts = new ArrayList<AChatEvent>();
        ArrayList<LocationChat> visibleChats = new ArrayList<LocationChat>();

        // A null list is skipped, and the active filter hides one kind of entry, so PEOPLE shows
        // no venues and PLACES shows no user chats.
        if (scenes != null && FilterManager.getInstance().getActiveFilter()!=FilterType.PEOPLE) { // don't show venues if we are on the peopleView
            for (Scene scene:scenes){
                LatLng coord = new LatLng(scene.latitude, scene.longitude);
                if (bounds.contains(coord)) {
                    visibleScenes.add(scene);
                }
            }

            for (Scene scene:visibleScenes){
                if (scene.chats.size()>0) {
                    // Each visible scene contributes only its first chat to the feed.
                    visiblePosts.add(scene.chats.get(0));
                }
            }
        }
        if (chats != null && FilterManager.getInstance().getActiveFilter()!=FilterType.PLACES) { //don't show users if we are on the venueView
            for (LocationChat chat:chats){
               // Only thread starts (parent_id 0) that have a user and lie inside the visible
               // bounds go into the feed.
               if (chat.parent_id == 0) {
                   LatLng coord = new LatLng(chat.latitude, chat.longitude);
                   if(bounds.contains(coord) && chat.user != null){
                       visibleChats.add(chat);
                   }
              }
            }
        }

        // The list is cleared in place rather than replaced, because the adapter holds this same
        // ArrayList. Reassigning feedChats would leave the adapter showing stale rows.
        feedChats.clear();
        for(AChatEvent v:visiblePosts){
            feedChats.add(new FeedChat(v));
        }
        for(LocationChat chat: visibleChats){
            feedChats.add(new FeedChat(chat));
        }

        Collections.sort(feedChats, new Comparator<FeedChat>() {

            @Override
            public int compare(FeedChat lhs, FeedChat rhs) {
                // Collections.sort is stable, so equal distances keep the scene-first order
                // built above.
                return Double.compare(lhs.distance, rhs.distance);
            }
        });

        // The adapter is created only on the first non-empty feed. Before that the list view has
        // no adapter, and afterwards only notifyDataSetChanged() is needed because the backing
        // list is shared.
        if (adapter == null) {
            if (!feedChats.isEmpty()) {
                adapter = new FeedCellArrayAdapter(this, R.layout.cell_feed, feedChats);
                adapter.cellListener = this;
                feedListView.setAdapter(adapter);
                slidingLayout.listView = feedListView;
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Remove and clear the current list and markers on the map
     */
    private void removeMarkers() {
        for (Marker marker : this.markers) {
            marker.remove();
        }
        this.markers.clear();
    }

    /**
     * Action Handlers
     */

    /**
     * Updates the current filter when a show filter button is tapped
     */
    public void filterButtonClicked(View view) {
        //Find the button that was clicked
        ImageButton clickedImageButton = (ImageButton)view;
        FilterType activeFilter = null;
        if(clickedImageButton == placeFilterButton){
            activeFilter = FilterType.PLACES;
        }else if(clickedImageButton == allFilterButton){
            activeFilter = FilterType.ALL;
        } else if(clickedImageButton == peopleFilterButton){
            activeFilter = FilterType.PEOPLE;
        }
        if(activeFilter != null) {
            FilterManager.getInstance().setActiveFilter(activeFilter);
            // Every button is first reset to off, because updateCurrentFilter only turns the
            // active one on.
            setAllFiltersAsInactive();
            updateCurrentFilter();
            scenesUpdated();

            if (locationChatLayout.isVisible()){
                dropdownLockImageView.setVisibility(View.GONE);
                locationChatLayout.animateLayoutToBottom();
            }
        }
    }

    /**
     * Displays the comment dialog box when the comment button is tapped
     */
    public void commentBtnClicked(View view) {
        // Posting requires a logged-in user. The dialog is kept in a field because didSubmitPost
        // and didPickImage use it later.
        if(UserManager.getInstance().currentUser==null){
            showToast("You must be logged in with your Facebook Account to do this!");
        }else{
            locationChatDialog = new LocationChatDialog(this);
            locationChatDialog.listener = this;
            locationChatDialog.show();
        }
    }

    /**
     * Displays the options view when the options button is tapped
     */
    public void optionsBtnClicked(View view) {
        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
    }

    /**
     * Re-centers the map at the user's current location
     */
    public void reorientBtnClicked(View view) {
        Location location = MyLocationManager.getInstance().getMyLocation();
        if (location != null) {
            LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences("com.raltavel.around", Context.MODE_PRIVATE);
            int zoomLevel = sharedPref.getInt("ZOOM_LEVEL", Constants.DEFAULT_ZOOM_LEVEL);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(myLatLng, zoomLevel);
            googleMapWrapper.getMap().animateCamera(cameraUpdate);
        }
    }

    /**
     * Loaded Scene Listener
     */

    /**
     * Refresh the map when a new scene loads
     */
    @Override
    public void didLoadNewScenes() {
        //once we have loaded a new set of scenes, update the map.
        scenesUpdated();
        // The first load closes the location or loading dialog and moves the camera to the user
        // once. Later loads only redraw.
        if (isFirstLoad) {
            dismissProgressDialog();

            googleMapWrapper.zoomMapToMyLocation(new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // The baseline for recentering is reset after the camera jump, since the
                    // earlier hidden span no longer applies.
                    oldHiddenLat = 0;
                    if (activeScenes.size() > 0) {
                        checkMerchantsAround();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            isFirstLoad = false;
        }

        //Refresh the previuous refresh handler and start a new one
        refreshHandler.removeCallbacks(refreshRunnable);

        SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences("com.raltavel.around", Context.MODE_PRIVATE);
        // The refresh interval is in milliseconds and defaults to 5000, which is 5 s.
        int mapRefresh = sharedPref.getInt("MAP_REFRESH_FREQUENCY", Constants.DEFAULT_MAP_REFRESH_FREQUENCY);
        refreshHandler.postDelayed(refreshRunnable, mapRefresh);
    }

    /**
     * User Location Updated Observer
     */

    /**
     * Registers to refresh scenes if we have a new location
     */
    @Override
    public void onLocationChanged(Location location) {
        // Only the first location fix triggers a load. Later fixes do not reload scenes.
        if (!didUpdateMapPosition) { //on the first location change, load the scenes around the map
            dismissProgressDialog();
            showProgressDialog(null, "Loading Nearby Venues...", false);
            googleMapWrapper.moveMapCameraToMyLocation();
            refreshMap();
            didUpdateMapPosition = true;
        }
    }

    /**
     * Map Callbacks
     */

    /**
     * Finds the marker that was clicked in the current scene list or location chats list and
     * displays the appropriate views
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Get index of marker.
        int index = Integer.parseInt(marker.getTitle()) - 1;

        // If we are showing only people then adjust the index to fit the locationChat array
        if(FilterManager.getInstance().getActiveFilter()==FilterType.PEOPLE){
            // Under the PEOPLE filter no scene pins are drawn, so chat titles start at 1. Adding
            // the scene count puts the index back in the combined range. For example, with 3
            // scenes, title "2" gives index 1 + 3 = 4 and looks up activeChats.get(1).
            index +=activeScenes.size();
        }

        // If this is a Scene marker, get the Scene, and go to Venue View.
        if (index >= 0 && index< activeScenes.size() && FilterManager.getInstance().getActiveFilter()!=FilterType.PEOPLE) {
            Scene scene = activeScenes.get(index);
            displayVenue(scene);
        } else if (index>=activeScenes.size() && index<activeScenes.size()+activeChats.size() &&
                FilterManager.getInstance().getActiveFilter()!=FilterType.PLACES){
            LocationChat locationChat = activeChats.get(index - activeScenes.size());
            locationChatLayout.loadUserCommentsforThread(locationChat.event_id,this);
        }
        // Returning true consumes the click, so the map does not run its default marker behaviour.
        return true;
    }

    /**
     * Adjust the drop down feed when the camera view changes
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        refreshFeed(MapDataManager.getInstance().allScenes, MapDataManager.getInstance().allChats);
    }

    /**
     * BaseActivity Callbacks
     */

    /**
     * Display an error message if we failed to locate the user's position after the timeout
     */
    @Override
    public void dialogDidTimeOut() {
        showToast("Could Not Find Your Location! Please check your LocaitonSettings and Try Again!");
    }

    /**
     * FeedCellListener Callbacks
     */

    /**
     * Start an intent to give the user the option to share the conversation to any social networking
     * platform
     */
    @Override
    public void shareBtnWasClicked(FeedChat feedChatToShare) {
        String message = String.format("Check this out!\n%s @ %s \n Sent via AROUND \n (%s)",
                feedChatToShare.message, feedChatToShare.scene.name, "http://m.app.example");
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "AROUND"));
    }

    /**
     * Display the conversation when the user taps on a feed cell
     */
    @Override
    public void cellWasClicked(FeedChat feedchatClicked) {
        if (feedchatClicked.isLocationChat){
            locationChatLayout.loadUserCommentsforThread(feedchatClicked.event_id, this);
        }else {
            displayVenue(feedchatClicked.scene);
        }
    }

    /**
     * SlidingLayoutListener Callbacks
     */

    /**
     * Hides the dropdown lock when the sliding layout is released below the minimum position
     */
    @Override
    public void onActionUp(RelativeLayout.LayoutParams listLayoutParams) {
         // Releasing the list with its top margin more than 25 px down hides the lock.
         if (listLayoutParams.topMargin > DROPDOWN_MIN_Y) {
            dropdownLockImageView.setVisibility(View.GONE);
         }
    }

    /**
     * Update the visible drop down height when the sliding layout is being scrolled
     */
    @Override
    public void onActionDown(RelativeLayout.LayoutParams listLayoutParams) {
        // Determine how much of the screen is covered by the list travel to determine how much to offset the lat
        double mapVisiblePercent = (double)slidingLayout.getLayoutTopMargin() / (double)slidingLayout.getLayoutHeight();

        // Get current bounds on the screen and calculate the percent that is currently occupied by the list view
        LatLngBounds bounds = googleMapWrapper.getMap().getProjection().getVisibleRegion().latLngBounds;
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double fullScreenLat = Math.abs(sw.latitude - ne.latitude);
        // This records the hidden latitude span when a drag starts, so the next recentering step
        // measures its offset from here.
        oldHiddenLat = fullScreenLat * (1 - mapVisiblePercent);
    }

    /**
     * Shows the dropdownLock to prevent scrolling when the comments view is raised
     */
    @Override
    public void didAnimateToTop() {
        dropdownLockImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Show the dropdown feed again when the comments view is lowered
     */
    @Override
    public void didAnimateToBottom() {
        dropdownLockImageView.setVisibility(View.GONE);
        locationChatLayout.clearOldData();
    }

    /**
     * EditText Dialog Callbacks
     */

    /**
     * Display the new comment view when tapped
     */
    @Override
    public void didClickCreateBtn(){
        if(UserManager.getInstance().currentUser==null){
            showToast("You must be logged in with your Facebook Account to do this!");
            Intent intent=new Intent(this,LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("toLogin",true);
            startActivity(intent);
        }else {
            commentMessageIsResponse = true;
            showCommentDialog("");
        }
    }

    /**
     * Makes an api request to delete the current selected thread from the database when this
     * message thread was created by the current user
     */
    @Override
    public void didClickDeleteBtn(){
        this.locationChatClient.deleteLocationChatThread(locationChatLayout.getParentChat().event_id);
        showProgressDialog(null, "Deleting Comment Thread", false);
    }

    /**
     * Makes an API request to send the entered text as a response to the currently open thread
     * @param responseValue the string value that the user entered
     */
    @Override
    public void didClickBtn(EditTextDialog dialog, View v, boolean positiveBtnClicked, String responseValue) {
        if(positiveBtnClicked && InternetConnectedAgent.isConnectedToInternetWithNotification(this)) {
            SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences("com.raltavel.around", Context.MODE_PRIVATE);
            int maxChar = sharedPref.getInt("MAX_CHAR_COUNT", Constants.DEFAULT_MAX_CHAR_COUNT);

            if (responseValue != null && !"".equals(responseValue)) {
                // The limit is exclusive, so with the default 60 at most 59 characters are
                // accepted. The dialog reopens with the text kept so it can be shortened.
                if (responseValue.length() >= maxChar) {
                    showToast("Your message must be less than " + maxChar + " characters long!");
                    showCommentDialog(responseValue);
                } else {
                    User currentUser = UserManager.getInstance().currentUser;
                    Location myLocation = MyLocationManager.getInstance().getMyLocation();
                    if (currentUser==null){
                        showToast("You must be logged in with your Facebook Account to do this!");
                        Intent intent=new Intent(this,LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("toLogin",true);
                        startActivity(intent);
                    } else if (myLocation == null){
                        showToast("Unable to find your location! Could not post comment");
                    }else{
                        // A reply is only sent after didClickCreateBtn has set this flag.
                        if (commentMessageIsResponse){
                            locationChatClient.sendLocationChat(locationChatLayout.getParentChat().event_id, currentUser.user_id, responseValue);
                            showProgressDialog(null, "Sending Message...", false);
                        }
                    }
                    }
            } else {
                showToast("Valid Message Not Entered!");
            }
        }
    }

    /**
     * LocationParentAction Callbacks
     */
    /**
     * Makes an API request to create a new message thread on the location the user currenty is on
     * @param statusMessage the string value message for the comment entered by the user
     * @param iconString The PostCategory for the comment entered by the user
     * @param fLocation The Location select by the user from the foursquare list
     */
    @Override
    public void didSubmitPost(String statusMessage, String iconString, FoursquareLocation fLocation){
        User currentUser = UserManager.getInstance().currentUser;
        Location myLocation = MyLocationManager.getInstance().getMyLocation();
        if (currentUser==null){
            showToast("You must be logged in with your Facebook Account to do this!");
        }else if (myLocation == null) {
            showToast("Unable to find your location! Could not post comment");
        }else{
            // selectedImagePath is whatever didPickImage stored on this dialog.
            locationChatClient.createLocationChat(currentUser.user_id, statusMessage, myLocation.getLatitude(), myLocation.getLongitude(), iconString, fLocation, locationChatDialog.selectedImagePath);
            showProgressDialog(null, "Creating Message...", false);
        }
    }

    /**
     * Launch another activity to give the option to either select an image from an existing photo
     * or from a new picture
     */
    @Override
    public void didSelectCameraButton() {
        launchActivity(ImagePickerActivity.class);
    }

    /**
     * ImagePickerActivity Implementation
     */

    /**
     * Scales the picked image, uploads it and shows it in the button to submit a post
     * @param selectedImageBitmap the picked image, or null if picking failed
     */
    @Override
    public void didPickImage( Bitmap selectedImageBitmap) {
        if (selectedImageBitmap == null){
            showToast("Error Uploading Image. Please check your Internet Connection and Try Again!");
        }else{
            //Scale the image to a width of 400 pixels, keeping its aspect ratio
            selectedImageBitmap = Bitmap.createScaledBitmap(selectedImageBitmap, 400, (int)(400.0f/selectedImageBitmap.getWidth()*selectedImageBitmap.getHeight()), false);
            //Save the image to the server
            try {
                // This needs a logged-in user. On a JSONException the dialog keeps its previous
                // image path and thumbnail, and the user is told the upload failed.
                locationChatDialog.selectedImagePath = ImageUploader.getInstance().saveImageToServer(selectedImageBitmap, UserManager.getInstance().currentUser.user_id);
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("Error Uploading Image. Please check your Internet Connection and Try Again!");
                return;
            }
            locationChatDialog.setCameraBtnImage(selectedImageBitmap);
        }
    }

}
