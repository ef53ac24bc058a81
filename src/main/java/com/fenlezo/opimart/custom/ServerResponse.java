package com.fenlezo.opimart.custom;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley listener for one request: hands the reply or the error to the AppActivityClass it was
 * made with, together with the tag set by AppController.
 */
public class ServerResponse implements Response.Listener<String>, Response.ErrorListener {

    private Context ctx;
    private String TAG;

    public ServerResponse(Context ctx) {
        this.ctx = ctx;
    }

    public Context getContext() {
        return ctx;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    @Override
    public void onResponse(String s) {
        ((AppActivityClass) ctx).WResponse(s, TAG);
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        ((AppActivityClass) ctx).ErrorResponse(e, TAG);
    }
}
