package com.misaza.global.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of every server answer: {"code":0,"msg":...,...}, code 0 meaning success.
 */
public class ResultModel {
    protected int code = -1;
    protected String msg;

    public void parseJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        code = object.optInt("code", -1);
        msg = object.optString("msg");
        parse(object);
    }

    /**
     * Reads the fields of a subclass's answer.
     */
    protected void parse(JSONObject object) throws JSONException {
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
