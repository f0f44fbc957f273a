/*
 * Shows the settings screen, which holds a merchant email and password login form when no merchant
 * is signed in and merchant options when one is, plus help links, app sharing and a
 * push-notification switch. updateScreenState picks the visible layouts from MerchantUserManager's
 * current user and the social button image from UserManager's login state, and it runs on every
 * onStart and after a login or logout. Button handlers start the network clients held in the
 * fields at the end of the class. Their success and failure commands dismiss the progress dialog
 * the handler opened, update the shared managers, then refresh the screen or move to another
 * activity. The push choice lives in app-wide shared preferences and is read back into the switch
 * in onCreate.
 */
package com.raltavel.around;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.InternetConnectedAgent;
import com.drarevan.lib.network.SuccessCode;
import com.drarevan.lib.ui.CustomImageButton;
import com.drarevan.lib.util.StringUtils;
import com.raltavel.around.clients.ForgotPasswordClient;
import com.raltavel.around.clients.GetSceneForUserClient;
import com.raltavel.around.clients.LoginMerchantClient;
import com.raltavel.around.clients.RegisterPushClient;
import com.raltavel.dialogs.EditTextDialog;
import com.raltavel.managers.MapDataManager;
import com.raltavel.managers.MerchantUserManager;
import com.raltavel.managers.UserManager;
import com.raltavel.models.MerchantUser;
import com.raltavel.models.Scene;

public class SettingsActivity extends BaseActivity implements EditTextDialog.EditTextDialogResponder {
    
    /**
     * Holds the email and password fields; hidden together with forgotPasswordBtn whenever a
     * merchant user is set.
     */
    private LinearLayout editTextLayout;
    private EditText emailEditText;
    private EditText passwordEditText;
    
    /**
     * Exactly one of loggedOutLayout and loggedInLayout is visible at a time, chosen in
     * updateScreenState by whether MerchantUserManager has a current user.
     */
    private LinearLayout loggedOutLayout;
    private LinearLayout loggedInLayout;
    
    private Button forgotPasswordBtn;
    
    private Switch notificationsSwitch;
    /**
     * Serves as both login and logout button: its image and its click action both follow
     * UserManager.isLoggedIn().
     */
    private CustomImageButton fbLogoutBtn;
    
    /**
     * Application-level preferences file opened by name; it also supplies the stored push
     * registration id.
     */
    private SharedPreferences prefs;
    /**
     * Stored as an int where 0 means off and any other value means on.
     */
    private static final String PUSH_NOTIFICATIONS = "push_notifications";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        
        // UI Initialization
        editTextLayout = (LinearLayout) findViewById(R.id.activity_settings_editTextLayout);
        emailEditText = (EditText) findViewById(R.id.activity_settings_emailEditText);
        passwordEditText = (EditText) findViewById(R.id.activity_settings_passwordEditText);
        
        forgotPasswordBtn = (Button) findViewById(R.id.activity_settings_forgotPasswordBtn);
        
        loggedOutLayout = (LinearLayout) findViewById(R.id.activity_settings_loggedOutLayout);
        loggedInLayout = (LinearLayout) findViewById(R.id.activity_settings_loggedInLayout);
        
        fbLogoutBtn = (CustomImageButton) findViewById(R.id.activity_settings_facebookLogoutBtn);
        notificationsSwitch = (Switch) findViewById(R.id.activity_settings_notificationsSwitch);
        
        // Shared preferences initialization
        prefs = this.getApplicationContext().getSharedPreferences("com.raltavel.around", Context.MODE_PRIVATE);
        
        // The default of 1 makes a missing key show the switch as on; only a stored 0 turns it
        // off.
        int pushVal = prefs.getInt(PUSH_NOTIFICATIONS, 1);
        if (pushVal == 0)
            notificationsSwitch.setChecked(false);
        else
            notificationsSwitch.setChecked(true);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
        
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        // Running the refresh here rather than in onCreate means that coming back from
        // SignupActivity or LoginActivity shows any login change made there.
        updateScreenState();
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// Screen Management ////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////
    
    private void updateScreenState() {
        
        // Merchant login state is only whether currentUser is non-null; the social login checked
        // below is separate, so the two states vary independently.
        if (MerchantUserManager.getInstance().currentUser != null) {
            
            // Logged in
            editTextLayout.setVisibility(View.GONE);
            forgotPasswordBtn.setVisibility(View.GONE);
            
            loggedOutLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
        } else {
            
            // Logged out
            editTextLayout.setVisibility(View.VISIBLE);
            forgotPasswordBtn.setVisibility(View.VISIBLE);
            
            loggedOutLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
        }
        
        if (UserManager.getInstance().isLoggedIn()) {
            fbLogoutBtn.setImageResource(R.drawable.button_fb_logout);
        } else {
            fbLogoutBtn.setImageResource(R.drawable.button_fb_login);
        }
    }
    
    /**
     * Opens WebViewActivity with the url in the websiteToLoad extra; when the connectivity check
     * fails nothing is started.
     */
    private void displayWebViewActivity(String url) {
        
        if (InternetConnectedAgent.isConnectedToInternetWithNotification(this)) {
            Intent in = new Intent(this, WebViewActivity.class);
            in.putExtra("websiteToLoad", url);
            startActivity(in);
        }
    }
    
    /**
     * Called by the dialog from forgotPasswordBtnClicked. Cancel does nothing; Submit with a null,
     * empty or badly formed email shows a toast and sends nothing; otherwise forgotPasswordClient
     * sends the recovery request and its commands report the result.
     */
    @Override
    public void didClickBtn(EditTextDialog dialog, View v, boolean isPositiveBtn, String newValue) {
        if (isPositiveBtn) {
            if (newValue == null || "".equals(newValue) || !StringUtils.isValidEmail(newValue)) showToast("Valid email not entered, Please try again!");
            else {
                
                forgotPasswordClient.doPasswordRecover(newValue);
            }
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////// Button Handlers //////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////
    
    public void suggestFeatureBtnClicked(View v) {
        displayWebViewActivity("https://help.example/hc/en-us/requests/new");
    }
    
    public void faqBtnClicked(View v) {
        displayWebViewActivity("http://203.0.113.10/app/FAQ.php");
    }
    
    public void visitWebsiteBtnClicked(View v) {
        displayWebViewActivity("http://203.0.113.10/app/Website.php");
    }
    
    /**
     * Starts with an empty value, and this activity is the responder, so the typed email comes
     * back through didClickBtn.
     */
    public void forgotPasswordBtnClicked(View v) {
        EditTextDialog editTextDialog = new EditTextDialog(this, "Password Reset", "Please enter the email associated with your account", "",
                "Cancel", "Submit", this);
        editTextDialog.show();
    }
    
    public void signupBtnClicked(View v) {
        Intent in = new Intent(this, SignupActivity.class);
        startActivity(in);
    }
    
    public void loginBtnClicked(View v) {
        if (InternetConnectedAgent.isConnectedToInternetWithNotification(this)) {
            
            final String email = emailEditText.getText().toString();
            final String password = passwordEditText.getText().toString();
            
            // Because of length > 1 a password needs two or more characters: "a" is rejected with
            // a toast while "ab" is sent, and the empty check is covered by the same test.
            if (StringUtils.isValidEmail(email) && !"".equals(password) && password.length() > 1) {
                // The dialog cannot be cancelled; only loginMerchantClient's success or failure
                // command dismisses it.
                showProgressDialog(null, "Loggin In...", false);
                
                MerchantUser merchantUser = new MerchantUser();
                merchantUser.email = email;
                merchantUser.password = password;
                
                loginMerchantClient.loginWithEmailAndPass(merchantUser);
            } else {
                showToast("Pleas enter a valid Email and Password!");
            }
        }
    }
    
    public void venueBtnClicked(View v) {
        if (InternetConnectedAgent.isConnectedToInternetWithNotification(this)) {
            
            // Nothing happens without a merchant user, which matches the logged-in layout being
            // the only one that should show this button.
            MerchantUser merchantUser = MerchantUserManager.getInstance().currentUser;
            
            if (merchantUser != null) {
                showProgressDialog(null, "Loading...", false);
                
                // Check for scenes
                getSceneForUserClient.loadSceneForUser(merchantUser);
            }
        }
    }
    
    /**
     * Both branches end by finishing this activity. Logging out shows a toast; logging in opens
     * LoginActivity with toLogin set and CLEAR_TOP, so an existing LoginActivity in the task is
     * reused with the activities above it removed.
     */
    public void facebookLogoutBtnClicked(View v) {
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().logoutUser();
            showToast("You've been logged out of Facebook in AROUND!");
        } else {
            Intent in = new Intent(this, LoginActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.putExtra("toLogin", true);
            startActivity(in);
        }
        
        finish();
    }
    
    public void inviteFriendsBtnClicked(View v) {
        // Shares a fixed invitation through the system chooser; the line separator puts the link
        // on its own line.
        String text = "Discover what is AROUND! Real-time info from nearby people and places. Download now!" + System.getProperty("line.separator")
                + "http://m.appsite.example";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }
    
    public void notificationsSwitchClicked(View v) {
        // Without a UserManager user, the switch only flips on screen: nothing is sent to the
        // server and nothing is saved.
        if (UserManager.getInstance().currentUser != null) {
            
            // The preference below is written at once; a failed save puts the switch and the
            // preference back to the choice the server still holds.
            final boolean chosen = notificationsSwitch.isChecked();
            RegisterPushClient client = new RegisterPushClient(new BaseClient.Command() {

                // Success needs no action because the preference is already written below.
                @Override
                public void execute(Object param) {
                    
                }
            }, new BaseClient.Command() {

                @Override
                public void execute(Object param) {
                    notificationsSwitch.setChecked(!chosen);
                    // Example: turning notifications on (chosen true) fails, so the switch goes
                    // back to unchecked and 0 is stored.
                    prefs.edit().putInt(PUSH_NOTIFICATIONS, chosen ? 0 : 1).commit();
                }
            });
            // prefVal mirrors the request: 1 when registering for push and 0 when unregistering.
            int prefVal = 0;
            if (notificationsSwitch.isChecked()) {
                // When no registration id has been stored, an empty string is sent as the id.
                String registrationID = prefs.getString("registration_id", "");
                client.registerGCMId(registrationID, UserManager.getInstance().currentUser.user_id);
                prefVal = 1;
            } else {
                client.unregisterGCMId(UserManager.getInstance().currentUser.user_id);
            }
            
            // Update in prefs
            SharedPreferences.Editor e = prefs.edit();
            e.putInt(PUSH_NOTIFICATIONS, prefVal);
            e.commit();
        }
    }
    
    /**
     * Only Yes logs out; No has no listener, so it just closes the dialog. The logout affects only
     * the merchant user, not UserManager's login.
     */
    public void logoutBtnClicked(View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Are you sure you want to Log Out?");
        alertDialog.setNegativeButton("No", null);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MerchantUserManager.getInstance().logoutUser();
                // The activity stays in front, so onStart does not run again and the layouts must
                // be refreshed here.
                updateScreenState();
            }
        });
        
        alertDialog.show();
    }
    
    public void relativeLayoutClicked(View v) {
        // Hides the soft keyboard when the background layout is tapped.
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    // Loads the scene of the logged in merchant.
    // If success, the scene is stored, made the current scene and the VenueActivity is opened.
    private GetSceneForUserClient getSceneForUserClient = new GetSceneForUserClient(new BaseClient.Command() {

        @Override
        public void execute(Object param) {
            dismissProgressDialog();
            
            Scene scene = (Scene) param;
            // The loaded scene is added to MapDataManager first, so the lookup by merchant user id
            // below can find it.
            MapDataManager.getInstance().addToAllScenes(scene);
            
            MerchantUser merchantUser = MerchantUserManager.getInstance().currentUser;
            Scene sceneToGoTo = MapDataManager.getInstance().getCurrentSceneForUser(merchantUser.user_id);
            MapDataManager.getInstance().currentScene = sceneToGoTo;
            
            // Move to the Venue Activity
            finish();
            // Settings is finished before VenueActivity starts, so pressing back from the venue
            // does not return here.
            Intent in = new Intent(SettingsActivity.this, VenueActivity.class);
            startActivity(in);
        }
    }, new BaseClient.Command() {
        
        @Override
        public void execute(Object param) {
            dismissProgressDialog();
            showToast("An Error Occurred. Please Try Again Later!");
            
            Log.w(getClass().getSimpleName(), param.toString());
        }
    });
    
    private ForgotPasswordClient forgotPasswordClient = new ForgotPasswordClient(new BaseClient.Command() {

        @Override
        public void execute(Object param) {
            
            // The success value carries its own message and shows it in an alert; no progress
            // dialog was opened for this request, so none is dismissed.
            SuccessCode code = (SuccessCode) param;
            code.showAlertWithMsg(SettingsActivity.this);
        }

    }, new BaseClient.Command() {

        @Override
        public void execute(Object param) {
            
            showToast("An Error Occurred. Please Try Again Later!");
            Log.w(getClass().getSimpleName(), param.toString());
        }
    });
    
    private LoginMerchantClient loginMerchantClient = new LoginMerchantClient(new BaseClient.Command() {
        
        @Override
        public void execute(Object param) {
            dismissProgressDialog();
            
            MerchantUser merchantUser = (MerchantUser) param;
            
            // The returned merchant is stored through its JSON form; updateScreenState then reads
            // currentUser again to choose the layouts.
            MerchantUserManager.getInstance().updateLocalUserData(merchantUser.toJSONObject());
            updateScreenState();
        }
    }, new BaseClient.Command() {
        
        @Override
        public void execute(Object param) {
            dismissProgressDialog();
            // The form keeps its contents after a failed login, so the user can correct the fields
            // and tap login again.
            showToast("There was an error logging in. Please try again!");
            Log.w(getClass().getSimpleName(), param.toString());
        }
    });
}
