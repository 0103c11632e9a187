/*
 * Status reply read from JSON by Gson into a numeric code and a message. parse builds it, OK tests
 * the code, and toString formats both fields for logging.
 */
package com.evdavia.picture.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.evdavia.picture.app.AppException;

import java.io.IOException;

public class Result extends Base {
    private int code;
    private String msg;

    /**
     * Only code 1 counts as success; a code missing from the JSON stays 0 and so reads as failure.
     */
    public boolean OK() {
        return this.code == 1;
    }

    /**
     * If Gson throws, the exception message is logged and null is returned, so callers must check
     * for null before calling OK.
     */
    public static Result parse(String content) throws IOException, AppException {
        Result result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(content, Result.class);
            return result;
        } catch (Exception e) {
            Log.e("parse", e.getMessage());
            return result;
        }
    }

    @Override
    public String toString() {
        return String.format("RESULT: CODE:%d,MSG:%s", this.code, this.msg);
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
