/*
 * Lazily creates one shared holder for the current user's data as a JSONObject, which starts empty
 * until setUserData replaces it.
 */
package com.garlelin.app.garlelin.data;

import org.json.JSONObject;

public class UserDataManager {
    private static UserDataManager mUserDataManager;
    private JSONObject userData = new JSONObject();

    private static String HTTP_KEY = "";
    private static String HTTP_AUTHNUM = "";

    public static UserDataManager getInstance(){
        if(mUserDataManager == null){
            mUserDataManager = new UserDataManager();
        }
        return mUserDataManager;
    }

    private UserDataManager(){}

    public JSONObject getUserData() {
        return userData;
    }

    /**
     * Replaces the reference outright; passing null makes later getUserData calls return null
     * instead of an empty object.
     */
    public void setUserData(JSONObject userData) {
        this.userData = userData;
    }
}
