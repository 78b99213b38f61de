/*
 * Holds one stored user and converts it to and from JSON text with org.json. toJSONString writes
 * all six fields under their own names. parseJSONString reads them back, returning null for null,
 * empty or malformed text. Null strings survive a round trip: put with a null value leaves the key
 * out, and optString with a null fallback gives null again for the missing key.
 */
package com.valrovan.official.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user as stored on the device. type: 1 auto registered, 2 mobile, 3 email, 4 account.
 */
public class UserBean {

    public String account;
    public String login_token;
    private String password;
    private int type;
    private String app_uid;
    private String union_uid;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getApp_uid() {
        return app_uid;
    }

    public void setApp_uid(String app_uid) {
        this.app_uid = app_uid;
    }

    public String getUnion_uid() {
        return union_uid;
    }

    public void setUnion_uid(String union_uid) {
        this.union_uid = union_uid;
    }

    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("account", account);
            json.put("login_token", login_token);
            json.put("password", password);
            json.put("type", type);
            json.put("app_uid", app_uid);
            json.put("union_uid", union_uid);
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number, and the constant keys and
            // the int and string values here rule out both.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * @return null for an empty or unreadable string
     */
    public static UserBean parseJSONString(String jsonString) {
        if (jsonString == null || jsonString.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            UserBean user = new UserBean();
            // The null fallback keeps an absent key as null, where optString(name) alone would
            // return an empty string.
            user.account = json.optString("account", null);
            user.login_token = json.optString("login_token", null);
            user.password = json.optString("password", null);
            // A missing or non-numeric type becomes 0, which none of the listed user types uses.
            user.type = json.optInt("type");
            user.app_uid = json.optString("app_uid", null);
            user.union_uid = json.optString("union_uid", null);
            return user;
        } catch (JSONException e) {
            // Malformed text gives null, just like empty input, so callers only need to test for
            // null.
            return null;
        }
    }
}
