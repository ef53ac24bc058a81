package com.fenlezo.opimart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Read-only profile of the logged-in member, filled from the inherited reg; the photo is asked
 * for with GetPhotograph, as the dashboard does.
 */
public class ProfileActivity extends AppActivityClass {

    private ImageView ivPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        // The stored photo url already starts with R.string.URL (set at login and by the KYC screen).
        Picasso.with(dthis).load(reg.getImageurl()).placeholder(R.mipmap.user_icon).into(ivPhoto);
        // The dashboard's session refresh stores reg without the photo url, so it is asked for too.
        HashMap<String, String> param = new HashMap<>();
        param.put("Memberid", reg.getMemberId());
        Webrequest("GetPhotograph", param, new ServerResponse(dthis));
        ((TextView) findViewById(R.id.tvName)).setText(reg.getMembername());
        ((TextView) findViewById(R.id.tvId)).setText(reg.getMemberId());
        ((TextView) findViewById(R.id.tvMobile)).setText(reg.getMobile());
        ((TextView) findViewById(R.id.tvEmail)).setText(reg.getEmail());
        ((TextView) findViewById(R.id.tvAddress)).setText(reg.getAddress() + "\n" + reg.getCity() + ", " + reg.getState() + " - " + reg.getPinCode());
    }

    @Override
    public void WResponse(String response, String tag) {
        try {
            JSONObject object = new JSONObject(response).getJSONArray("Data").getJSONObject(0);
            Picasso.with(dthis).load(getString(R.string.URL) + object.optString("Photo")).placeholder(R.mipmap.user_icon).into(ivPhoto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String tag) {

    }

    @Override
    public void onClick(View v) {

    }
}
