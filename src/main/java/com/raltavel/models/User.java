/*
 * Holds a user's numeric id, profile id and name, filled from a Facebook GraphUser or from JSON,
 * and written back to JSON under the same three keys that jsonHasUserInfo checks.
 */
package com.raltavel.models;

import android.util.Log;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of a User.
 *
 */
public class User { 
    public int user_id;
    public String profile_id;
    public String name;
    
    private static final String kUserId        = "user_id";
    private static final String kProfileId     = "profile_id";
    private static final String kName          = "name";
    
    
    
    /**
     * A user_id of -1 and empty strings mark values that are not yet known.
     */
    private void baseInit() {
        user_id = -1;
        profile_id = "";
        name = "";
    }
    
    public User() {
        baseInit();
    }
    
    public User(GraphUser user) {
        baseInit();
        
        if (user != null) {
            this.profile_id = user.getId();
            this.name = user.getName();
        }
    }

    /**
     * baseInit is not called here, so any key missing from json leaves user_id at 0 and the
     * strings null.
     */
    public User(JSONObject json) {
        updateData(json);
    }

    
    
    /**
     * Only keys that are present are copied, so a partial object updates just those fields. A
     * value of the wrong type is logged and skips every key after it.
     */
    public void updateData(JSONObject json) {
        try {
            if (json.has(kUserId))
                this.user_id = json.getInt(kUserId);
            
            if (json.has(kProfileId))
                this.profile_id = json.getString(kProfileId);
            
            if (json.has(kName))
                this.name = json.getString(kName);
        }
        catch (JSONException e) {
            Log.w(this.getClass().getSimpleName(), e.toString());
        }
    }

    
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();

        try {
            json.put(kUserId, this.user_id);
            json.put(kProfileId, this.profile_id);
            json.put(kName, this.name);
        }
        catch (JSONException e) {
            Log.w(this.getClass().getSimpleName(), e.toString());
        }

        return json;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
    
    
    
    public String getFacebookAvatarURL() {
        return "https://graph.facebook.com/"+profile_id+"/picture?type=large";
    }
    
    
    /**
     * True only when all three keys are present.
     */
    public static boolean jsonHasUserInfo(JSONObject json) {
        return json.has(kName) && json.has(kProfileId) && json.has(kUserId);
    }

}
