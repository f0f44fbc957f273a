/*
 * Collects a merchant's email, two address lines and a password, checks them, then registers the
 * merchant in two network steps. attemptToSignUp builds the merchantUser and scene fields and
 * starts geocoding of the joined address. On success, geocoding fills in the scene's coordinates
 * and starts registration. When registration succeeds, the returned scene and user go into the
 * shared managers and the map, venue and venue-input screens are opened. The progress dialog shown
 * at the start stays up until geocoding fails or registration finishes either way.
 */
package com.raltavel.around;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.InternetConnectedAgent;
import com.drarevan.lib.util.StringUtils;
import com.raltavel.around.clients.GeocodingClient;
import com.raltavel.around.clients.RegistrationClient;
import com.raltavel.managers.MapDataManager;
import com.raltavel.managers.MerchantUserManager;
import com.raltavel.models.MerchantUser;
import com.raltavel.models.Scene;

/**
 * The SignupActivity allows creation of a merchant account with an email, address, and password.
 */
public class SignupActivity extends BaseActivity {
    
    private EditText emailEditText;
    private EditText addressLine1EditText;
    private EditText addressLine2EditText;
    private EditText passwordEditText;
    private EditText confirmPasswordEditText;
    
    /**
     * Built in attemptToSignUp and kept until the geocoding result arrives. Both are then sent to
     * registration.
     */
    private MerchantUser merchantUser;
    private Scene scene;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        
        // UI initialization
        emailEditText = (EditText) findViewById(R.id.activity_signup_emailEditText);
        addressLine1EditText = (EditText) findViewById(R.id.activity_signup_address1EditText);
        addressLine2EditText = (EditText) findViewById(R.id.activity_signup_address2EditText);
        passwordEditText = (EditText) findViewById(R.id.activity_signup_passwordEditText);
        confirmPasswordEditText = (EditText) findViewById(R.id.activity_signup_confirmPasswordEditText);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
        
    }
    
    public void signupBtnClicked(View v) {
        attemptToSignUp();
    }
    
    private void attemptToSignUp() {
        if (InternetConnectedAgent.isConnectedToInternetWithNotification(this)) {
            final String email = emailEditText.getText().toString();
            final String address1 = addressLine1EditText.getText().toString();
            final String address2 = addressLine2EditText.getText().toString();
            final String password = passwordEditText.getText().toString();
            final String confirmPassword = confirmPasswordEditText.getText().toString();
            
            if (!StringUtils.isValidEmail(email))
                showToast("Invalid Email Address!");
            else if (address1.length() < 6)
                showToast("Please Enter a full Address using both Address lines!");
            else if (address2.length() < 4)
                showToast("Please Enter a full Address using both Address lines!");
            else if (password.length() < 3)
                showToast("Please Enter a Password!");
            else if (!password.equals(confirmPassword))
                showToast("Passwords Do Not Match!");
            else {
                
                // Register !
                merchantUser = new MerchantUser();
                scene = new Scene();
                merchantUser.email = email;
                merchantUser.password = password;
                scene.address_line_1 = address1;
                scene.address_line_2 = address2;
                
                // The two lines are joined with one space, so "12 Main St" and "Springfield" are
                // geocoded as "12 Main St Springfield".
                geocodingClient.geocodeAddress(address1 + " " + address2);
                
                // This dialog cannot be cancelled; only the geocoding failure or the registration
                // commands close it.
                showProgressDialog("Please Wait...", "Logging In", false);
            }
        }
    }
    
    // Gets the geocoded latitude and longitude of a merchant based address entered in the sign up screen.
    // If success, then the latitude and longitude for the scene are determined
    // and the merchant and scene are registered remotely.
    private final GeocodingClient geocodingClient = new GeocodingClient(new BaseClient.Command() {
        
        @Override
        public void execute(Object param) {
            
            // The result is read as an array with latitude at index 0 and longitude at index 1.
            final Double[] latLng = (Double[]) param;
            
            final double latitude = latLng[0].doubleValue();
            final double longitude = latLng[1].doubleValue();
            
            // Registration only runs if attemptToSignUp built a scene. The progress dialog stays
            // up through it.
            if (scene != null) {
                scene.latitude = latitude;
                scene.longitude = longitude;
                
                // Sends the merchant and scene fields that the most recent attemptToSignUp filled
                // in.
                registrationClient.registerUserWithScene(merchantUser, scene);
            }
        }
    }, new BaseClient.Command() {
        
        @Override
        public void execute(Object param) {
            Log.w(getClass().getSimpleName(), param.toString());
            // The dialog is closed here because registration never starts after a geocoding
            // failure.
            dismissProgressDialog();
            showToast("Error Determining Address. Please make sure the address you entered is accurate!");
        }
    });
    
    // This class is used to register a new merchant and scene.
    // Upon success, the current user is logged in and the MapActivity is brought up.
    private final RegistrationClient registrationClient = new RegistrationClient(new BaseClient.Command() {
        
        @Override
        public void execute(Object param) {
            dismissProgressDialog();
            // The result is a two-element array with the merchant at index 0 and the scene at
            // index 1.
            Object[] userAndScene = (Object[]) param;
            final MerchantUser merchantUser = (MerchantUser) userAndScene[0];
            final Scene scene = (Scene) userAndScene[1];
            // The scene becomes current and the user is stored locally before any screen is
            // opened.
            MapDataManager.getInstance().currentScene = scene;
            MerchantUserManager.getInstance().updateLocalUserData(merchantUser.toJSONObject());
            showToast("Successfully Created Your Account!");
            
            // Three activities start in order. MapActivity comes forward, and CLEAR_TOP removes
            // anything above an existing instance of it. VenueActivity and
            // MerchantVenueInputActivity then stack on top, so the input screen shows first and
            // back leads to the venue, then the map.
            Intent in = new Intent(SignupActivity.this, MapActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            
            Intent in2 = new Intent(SignupActivity.this, VenueActivity.class);
            startActivity(in2);
            
            Intent in3 = new Intent(SignupActivity.this, MerchantVenueInputActivity.class);
            startActivity(in3);
        }
    }, new BaseClient.Command() {
        
        @Override
        public void execute(Object param) {
            // A failure only logs and closes the dialog; no toast is shown and the typed fields
            // remain for another try.
            Log.w(getClass().getSimpleName(), param.toString());
            dismissProgressDialog();
        }
    });
}
