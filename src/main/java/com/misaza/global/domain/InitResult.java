/*
 * Holds what INIT returns: which login channels to show, whether to show registration, and the
 * three agreement addresses. ResultModel.parseJson calls parse, which overwrites every field.
 * optBoolean gives false for an absent flag and optString gives an empty string for an absent
 * address, so a partial answer hides buttons instead of failing.
 */
package com.misaza.global.domain;

import com.misaza.global.http.ResultModel;

import org.json.JSONObject;

/**
 * The answer to INIT: the SDK's settings for the game. Before it arrives, no channel button
 * shows, registration asks nothing and the agreement addresses are empty.
 */
public class InitResult extends ResultModel {
    private boolean showGp;
    private boolean showFb;
    private boolean showTwitter;
    private boolean showLine;
    private boolean showRegister;
    /**
     * Starting empty rather than null lets Global hand these addresses out before INIT has
     * answered.
     */
    private String userAgrUrl = "";
    private String privacyAgrUrl = "";
    private String ruleAgrUrl = "";

    @Override
    protected void parse(JSONObject object) {
        showGp = object.optBoolean("showGp");
        showFb = object.optBoolean("showFb");
        showTwitter = object.optBoolean("showTwitter");
        showLine = object.optBoolean("showLine");
        showRegister = object.optBoolean("showRegister");
        userAgrUrl = object.optString("userAgrUrl");
        privacyAgrUrl = object.optString("privacyAgrUrl");
        ruleAgrUrl = object.optString("ruleAgrUrl");
    }

    public boolean isShowGp() {
        return showGp;
    }

    public boolean isShowFb() {
        return showFb;
    }

    public boolean isShowTwitter() {
        return showTwitter;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public boolean isShowRegister() {
        return showRegister;
    }

    public String getUserAgrUrl() {
        return userAgrUrl;
    }

    public String getPrivacyAgrUrl() {
        return privacyAgrUrl;
    }

    public String getRuleAgrUrl() {
        return ruleAgrUrl;
    }
}
