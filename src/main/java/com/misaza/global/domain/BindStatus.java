/*
 * Reads QUERY_BIND's answer into one flag per channel. Each isXBound getter returns that int as
 * sent, and optInt turns a missing channel into 0, which means not bound.
 */
package com.misaza.global.domain;

import com.misaza.global.http.ResultModel;

import org.json.JSONObject;

/**
 * The answer to QUERY_BIND: 1 for each channel bound to the account.
 */
public class BindStatus extends ResultModel {
    private int google;
    private int facebook;
    private int twitter;
    private int line;

    @Override
    protected void parse(JSONObject object) {
        google = object.optInt("google");
        facebook = object.optInt("facebook");
        twitter = object.optInt("twitter");
        line = object.optInt("line");
    }

    public int isGoogleBound() {
        return google;
    }

    public int isFacebookBound() {
        return facebook;
    }

    public int isTwitterBound() {
        return twitter;
    }

    public int isLineBound() {
        return line;
    }
}
