package com.fenlezo.opimart.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.activity.AppController;
import com.fenlezo.opimart.model.CardGodown;
import com.fenlezo.opimart.model.Registration;
import com.fenlezo.opimart.model.UserOtherDetail;
import com.fenlezo.opimart.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens: the progress dialog, the stored session (reg, cart, otherDetail),
 * the TITLE extra shown in the action bar, and web requests whose replies come back through
 * WResponse and ErrorResponse with the method name as tag.
 */
public abstract class AppActivityClass extends AppCompatActivity implements View.OnClickListener {

    protected ProgressDialog prg;
    protected Registration reg;
    protected CardGodown cart;
    protected UserOtherDetail otherDetail;
    protected Context dthis;
    protected String tit;
    protected ActionBar action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dthis = this;
        prg = new ProgressDialog(this);
        prg.setTitle(R.string.Prg_title);
        prg.setMessage(getString(R.string.Prg_Message));
        prg.setIndeterminate(true);
        prg.setCancelable(false);
        // Null before login (Splash, Login).
        reg = AppController.getReg(this);
        cart = AppController.getCart(this);
        otherDetail = AppController.getOtherDetail(this);
        tit = getIntent().getStringExtra(getString(R.string.TITLE));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Subclasses call setContentView after super.onCreate, so the action bar exists only now.
        if (tit != null) {
            setTitleR(tit);
        }
    }

    protected void setTitleR(String title) {
        action = getSupportActionBar();
        if (action != null) {
            action.setTitle(title);
        }
    }

    /**
     * Posts params to R.string.URL + method; the reply arrives with method as the tag.
     */
    protected void Webrequest(String method, Map<String, String> params, ServerResponse res) {
        HashMap<String, String> map = params instanceof HashMap ? (HashMap<String, String>) params : new HashMap<>(params);
        AppController.Webrequest(method, map, res);
    }

    protected void displayDialog(Context ctx, String msg, String title) {
        Util.showDialog(ctx, msg, title);
    }

    public abstract void WResponse(String response, String tag);

    public abstract void ErrorResponse(VolleyError error, String tag);
}
