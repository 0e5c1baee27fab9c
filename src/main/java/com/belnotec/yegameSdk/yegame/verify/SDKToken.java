/*
 * Result of a login check. The six-argument constructor marks success and fills in the identities,
 * while the message constructor marks failure and leaves them null. chinaImpl reads isSuc to
 * choose between the game's onLoginResult and an error result.
 */
package com.belnotec.yegameSdk.yegame.verify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录验证结果（SDKVerify.auth）
 */
public class SDKToken {

    private boolean suc;
    private String msg;
    private String userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token_bg;
    private String extension;

    /**
     * Leaves suc false, so an empty token also counts as a failure.
     */
    public SDKToken() {
    }

    /**
     * 验证失败
     */
    public SDKToken(String msg) {
        this.msg = msg;
    }

    public SDKToken(String userID, String sdkUserID, String username, String sdkUsername, String token, String extension) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token_bg = token;
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken_bg() {
        return token_bg;
    }

    @Override
    public String toString() {
        // org.json drops a key whose value is null, and msg is never written, so a failure token
        // prints as {}.
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userID);
            json.put("sdkUserID", sdkUserID);
            json.put("username", username);
            json.put("sdkUsername", sdkUsername);
            json.put("token_bg", token_bg);
            json.put("extension", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
