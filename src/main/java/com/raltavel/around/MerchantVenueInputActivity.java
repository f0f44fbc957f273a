/*
 * Lets a merchant edit a venue's profile: name, address, description, phone, four hour lines,
 * links and four category filters. onCreate fills the form from MapDataManager's current scene,
 * and every text change or filter toggle re-checks whether saving is allowed. A save copies the
 * form into sceneToEdit, shows a progress dialog and geocodes the two address lines. The geocoding
 * success callback stores the coordinates and only then sends the scene through updateSceneClient,
 * so the address lookup must finish before the update starts. The update's success or either
 * failure callback closes the dialog; success also applies the returned profile data and closes
 * the activity.
 */
package com.raltavel.around;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.InternetConnectedAgent;
import com.drarevan.lib.ui.CustomImageButton;
import com.raltavel.around.clients.GeocodingClient;
import com.raltavel.around.clients.UpdateSceneClient;
import com.raltavel.custom_views.FilterTextView;
import com.raltavel.managers.MapDataManager;
import com.raltavel.models.FormDataChecker;
import com.raltavel.models.Scene;

import java.util.ArrayList;

public class MerchantVenueInputActivity extends BaseActivity{

    private EditText venueNameEditText;
    private EditText addressLine1EditText;
    private EditText addressLine2EditText;
    private EditText descriptionEditText;
    private EditText phoneNumberEditText;
    private EditText hours1EditText;
    private EditText hours2EditText;
    private EditText hours3EditText;
    private EditText hours4EditText;
    private EditText websiteEditText;
    private EditText yelpEditText;
    private EditText twitterEditText;
    private EditText openTableEditText;
    private FilterTextView barFilterTextView;
    private FilterTextView restaurantFilterTextView;
    private FilterTextView coffeeFilterTextView;
    private FilterTextView retailFilterTextView;
    private CustomImageButton saveBtn;

    /**
     * Shared by the form, both client callbacks and saveBtnClicked, which fills it in place before
     * geocoding.
     */
    private Scene sceneToEdit;

    /**
     * The first Command is the success path and the second the failure path, matching the order
     * used for geocodingClient.
     */
    private final UpdateSceneClient updateSceneClient = new UpdateSceneClient(new BaseClient.Command() {
        @Override
        public void execute(Object param) {
            Scene updatedScene = (Scene)param;
            // sceneToEdit is the object taken from MapDataManager's currentScene in onCreate (or
            // the new one saveBtnClicked made), so the server's result is applied to that instance.
            sceneToEdit.updateProfileDataOnly(updatedScene);
            showToast("Successfully Updated Venue Data!");
            dismissProgressDialog();
            finish();
        }
    }, new BaseClient.Command() {
        @Override
        public void execute(Object param) {
            Log.w(getClass().getSimpleName(), param.toString());
            dismissProgressDialog();
            showToast("Update Failed. Please check your internet connection and try again!");
        }
    });
    /**
     * Chained ahead of updateSceneClient: a scene is only sent once its address has resolved to
     * coordinates.
     */
    private final GeocodingClient geocodingClient = new GeocodingClient(new BaseClient.Command() {
        @Override
        public void execute(Object param) {
            // The result is read as [latitude, longitude], index 0 then index 1.
            Double[] correctLatLng = (Double[])param;
            double correctLat = correctLatLng[0];
            double correctLng = correctLatLng[1];

            // saveBtnClicked creates the scene before requesting geocoding, so this guard only
            // matters if the callback somehow runs without a save.
            if (sceneToEdit != null) {
                sceneToEdit.latitude = correctLat;
                sceneToEdit.longitude = correctLng;
                updateSceneClient.updateScene(sceneToEdit);
            }
        }
    }, new BaseClient.Command() {
        @Override
        public void execute(Object param) {
            Log.w(getClass().getSimpleName(), param.toString());
            dismissProgressDialog();
            showToast("Error Determining Address. Please make sure the address you entered is accurate!");
        }
    });

    /**
     * Shared by every field except the Twitter one; any edit re-evaluates whether the save button
     * is enabled.
     */
    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveBtnState();
        }
    };

    /**
     * Keeps a visible "@" prefix on the handle while the user types.
     */
    private TextWatcher twitterTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateSaveBtnState();

            // Only a one-character text is touched. Typing "v" into an empty field becomes "@v".
            // The insert fires afterTextChanged again, but the text is then two characters long,
            // so this branch does not run a second time.
            if (editable.toString().length() == 1){
                if (editable.toString() == "@"){
                    editable.delete(0,1);
                }

                if (!editable.toString().startsWith("@")){
                    editable.insert(0, "@");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_venue_input);

        // Views are looked up first because the watchers and the setup methods below all read
        // them.
        venueNameEditText = (EditText)findViewById(R.id.actiivty_input_venueNameEditText);
        addressLine1EditText = (EditText)findViewById(R.id.actiivty_input_addressLine1EditText);
        addressLine2EditText = (EditText)findViewById(R.id.actiivty_input_addressLine2EditText);
        descriptionEditText = (EditText)findViewById(R.id.actiivty_input_descriptionEditText);
        phoneNumberEditText = (EditText)findViewById(R.id.actiivty_input_phoneNumberEditText);
        hours1EditText = (EditText)findViewById(R.id.actiivty_input_hours1EditText);
        hours2EditText = (EditText)findViewById(R.id.actiivty_input_hours2EditText);
        hours3EditText = (EditText)findViewById(R.id.actiivty_input_hours3EditText);
        hours4EditText = (EditText)findViewById(R.id.actiivty_input_hours4EditText);
        websiteEditText = (EditText)findViewById(R.id.actiivty_input_websiteEditText);
        yelpEditText = (EditText)findViewById(R.id.actiivty_input_yelpEditText);
        twitterEditText = (EditText)findViewById(R.id.actiivty_input_twitterEditText);
        openTableEditText = (EditText)findViewById(R.id.activity_input_openTableEditText);
        barFilterTextView = (FilterTextView)findViewById(R.id.activity_input_barFilterTextView);
        restaurantFilterTextView = (FilterTextView)findViewById(R.id.activity_input_restaurantFilterTextView);
        coffeeFilterTextView = (FilterTextView)findViewById(R.id.activity_input_coffeeFilterTextView);
        retailFilterTextView = (FilterTextView)findViewById(R.id.activity_input_retailFilterTextView);
        saveBtn = (CustomImageButton)findViewById(R.id.activity_input_saveBtn);

        venueNameEditText.addTextChangedListener(editTextWatcher);
        addressLine1EditText.addTextChangedListener(editTextWatcher);
        addressLine2EditText.addTextChangedListener(editTextWatcher);
        descriptionEditText.addTextChangedListener(editTextWatcher);
        phoneNumberEditText.addTextChangedListener(editTextWatcher);
        hours1EditText.addTextChangedListener(editTextWatcher);
        hours2EditText.addTextChangedListener(editTextWatcher);
        hours3EditText.addTextChangedListener(editTextWatcher);
        hours4EditText.addTextChangedListener(editTextWatcher);
        websiteEditText.addTextChangedListener(editTextWatcher);
        yelpEditText.addTextChangedListener(editTextWatcher);
        twitterEditText.addTextChangedListener(twitterTextWatcher);
        openTableEditText.addTextChangedListener(editTextWatcher);

        // This may be null. If it is, setupInitialInput and initializeFilters leave the form empty
        // and every filter keeps its default state, and saveBtnClicked fills a new scene.
        sceneToEdit = MapDataManager.getInstance().currentScene;

        // setText in setupInitialInput fires the watchers. A stored handle such as "venue" arrives
        // whole at length 5, so the Twitter watcher leaves it without an "@".
        setupInitialInput();
        initializeFilters();
        // Runs last so the button reflects both the filled text and the filter flags set by
        // initializeFilters; the calls fired by setText ran before the filters were loaded.
        updateSaveBtnState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * The view is cast straight to FilterTextView, so this handler must only be attached to filter
     * views. Each click flips the flag, then redraws its icon and re-checks the save button.
     */
    public void filterButtonClicked(View view){
        FilterTextView filterTextView = (FilterTextView)view;
        filterTextView.isFilterOn = !filterTextView.isFilterOn;
        updateFilterTextViewState(filterTextView);
        updateSaveBtnState();
    }

    public void saveBtnClicked(View v){
        // With no connection the helper handles the user notice and nothing is changed or sent.
        if(InternetConnectedAgent.isConnectedToInternetWithNotification(this)) {
            // With no current scene the form fills a new one.
            if (sceneToEdit == null) {
                sceneToEdit = new Scene();
            }
            sceneToEdit.name = venueNameEditText.getText().toString();
            sceneToEdit.address_line_1 = addressLine1EditText.getText().toString();
            sceneToEdit.address_line_2 = addressLine2EditText.getText().toString();
            sceneToEdit.description = descriptionEditText.getText().toString();
            sceneToEdit.hours_line_1 = hours1EditText.getText().toString();
            sceneToEdit.hours_line_2 = hours2EditText.getText().toString();
            sceneToEdit.hours_line_3 = hours3EditText.getText().toString();
            sceneToEdit.hours_line_4 = hours4EditText.getText().toString();
            sceneToEdit.website = websiteEditText.getText().toString();
            sceneToEdit.yelp = yelpEditText.getText().toString();
            // The "@" shown in the field is stripped before storing, so "@venue" is saved as
            // "venue".
            if(twitterEditText.getText().toString().startsWith("@")){
                sceneToEdit.twitter = twitterEditText.getText().toString().substring(1);
            }else{
                sceneToEdit.twitter = twitterEditText.getText().toString();
            }
            sceneToEdit.open_table = openTableEditText.getText().toString();
            // A phone number that reduces to exactly ten digits is stored in a fixed format;
            // anything else is kept exactly as typed. "123 456 7890" becomes "(123)-456-7890", but
            // "+1 123 456 7890" cleans to eleven digits and is stored unchanged.
            String cleanedPhoneNumber = cleanPhoneNumber(phoneNumberEditText.getText().toString());
            sceneToEdit.phone_number = cleanedPhoneNumber.length() == 10? formatPhoneNumber(cleanedPhoneNumber):phoneNumberEditText.getText().toString();
            sceneToEdit.bar_filter = barFilterTextView.isFilterOn;
            sceneToEdit.food_filter = restaurantFilterTextView.isFilterOn;
            sceneToEdit.coffee_filter = coffeeFilterTextView.isFilterOn;
            sceneToEdit.store_filter = retailFilterTextView.isFilterOn;

            // The dialog stays up through both network calls; each client callback is responsible
            // for dismissing it.
            showProgressDialog("Please Wait..", "Saving Your Changes...", false);
            // Both address lines are joined with one space into a single query string.
            geocodingClient.geocodeAddress(sceneToEdit.address_line_1 + " " + sceneToEdit.address_line_2);
        }
    }

    /**
     * Hides the soft keyboard using the clicked view's window token; HIDE_NOT_ALWAYS leaves a
     * keyboard the user opened explicitly.
     */
    public void linearLayoutClicked(View v){
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void editMapBtnClicked(View v){
        // Opens EditMapActivity with no extras.
        Intent intent = new Intent(this, EditMapActivity.class);
        startActivity(intent);
    }

    /**
     * With no scene, every field keeps its layout default.
     */
    private void setupInitialInput(){
        if (sceneToEdit != null) {
            venueNameEditText.setText(sceneToEdit.name);
            addressLine1EditText.setText(sceneToEdit.address_line_1);
            addressLine2EditText.setText(sceneToEdit.address_line_2);
            descriptionEditText.setText(sceneToEdit.description);
            phoneNumberEditText.setText(sceneToEdit.phone_number);
            hours1EditText.setText(sceneToEdit.hours_line_1);
            hours2EditText.setText(sceneToEdit.hours_line_2);
            hours3EditText.setText(sceneToEdit.hours_line_3);
            hours4EditText.setText(sceneToEdit.hours_line_4);
            websiteEditText.setText(sceneToEdit.website);
            yelpEditText.setText(sceneToEdit.yelp);
            twitterEditText.setText(sceneToEdit.twitter);
            openTableEditText.setText(sceneToEdit.open_table);
        }
    }

    /**
     * Icons are only redrawn when a scene is loaded; otherwise each filter keeps the flag and
     * drawable it was created with.
     */
    private void initializeFilters(){
        if (sceneToEdit != null) {
            barFilterTextView.isFilterOn = sceneToEdit.bar_filter;
            restaurantFilterTextView.isFilterOn = sceneToEdit.food_filter;
            coffeeFilterTextView.isFilterOn = sceneToEdit.coffee_filter;
            retailFilterTextView.isFilterOn = sceneToEdit.store_filter;
            updateAllFilterStates();
        }
    }

    /**
     * Picks the on or off icon by comparing the view's identity against the four filter fields.
     */
    private void updateFilterTextViewState(FilterTextView filterTextView){
        // -1 marks a view that is none of the four filters; such a view keeps its current
        // drawable.
        int newImageId = -1;

        if (filterTextView == barFilterTextView){
            newImageId = filterTextView.isFilterOn? R.drawable.button_venue_bar_on:R.drawable.button_venue_bar_off;
        }else if (filterTextView == restaurantFilterTextView){
            newImageId = filterTextView.isFilterOn? R.drawable.button_venue_food_on:R.drawable.button_venue_food_off;
        }else if (filterTextView == coffeeFilterTextView){
            newImageId = filterTextView.isFilterOn? R.drawable.button_venue_coffee_on:R.drawable.button_venue_coffee_off;
        }else if (filterTextView == retailFilterTextView){
            newImageId = filterTextView.isFilterOn? R.drawable.button_venue_retail_on:R.drawable.button_venue_retail_off;
        }

        if (newImageId != -1) {
            // The icon goes in the top slot, the second argument, with the left, right and bottom
            // slots cleared.
            filterTextView.setCompoundDrawablesWithIntrinsicBounds(0, newImageId, 0, 0);
        }
    }

    private void updateAllFilterStates(){
        updateFilterTextViewState(barFilterTextView);
        updateFilterTextViewState(restaurantFilterTextView);
        updateFilterTextViewState(coffeeFilterTextView);
        updateFilterTextViewState(retailFilterTextView);
    }

    /**
     * Runs on every text change and filter toggle.
     */
    private void updateSaveBtnState(){
        // Only the name and both address lines are passed in as required text; the other fields
        // never affect the button.
        ArrayList<String> requiredInfo = new ArrayList<>();
        requiredInfo.add(venueNameEditText.getText().toString());
        requiredInfo.add(addressLine1EditText.getText().toString());
        requiredInfo.add(addressLine2EditText.getText().toString());

        ArrayList<Boolean> filters = new ArrayList<>();
        filters.add(barFilterTextView.isFilterOn);
        filters.add(restaurantFilterTextView.isFilterOn);
        filters.add(coffeeFilterTextView.isFilterOn);
        filters.add(retailFilterTextView.isFilterOn);

        boolean hasValidInput = FormDataChecker.hasValidInput(requiredInfo);
        boolean hasValidFilters = FormDataChecker.hasAtLeastOneFilterSelected(filters);
        // Both checks must pass. For example, a filled form with all four filters off stays
        // disabled.
        saveBtn.setEnabled(hasValidInput && hasValidFilters);
    }

    /**
     * Removes every non-digit character, so "(123) 456-7890" becomes "1234567890".
     */
    private String cleanPhoneNumber(String phoneNumber){
        return phoneNumber.replaceAll("[^\\d]", "").replace(" ", "");
    }

    /**
     * The result has the shape "(123)-456-7890". Any length other than ten returns the input
     * unchanged.
     */
    private String formatPhoneNumber(String cleanedNumber){
        if(cleanedNumber.length() == 10){
            String areaCode = cleanedNumber.substring(0, 3);
            String firstHalf = cleanedNumber.substring(3, 6);
            String secondHalf = cleanedNumber.substring(6, 10);

            return String.format("(%s)-%s-%s", areaCode, firstHalf, secondHalf);
        }else{
            return cleanedNumber;
        }
    }
}
