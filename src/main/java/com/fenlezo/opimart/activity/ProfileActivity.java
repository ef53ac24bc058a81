package com.fenlezo.opimart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.squareup.picasso.Picasso;

/**
 * Read-only profile of the logged-in member, filled from the inherited reg. No requests.
 */
public class ProfileActivity extends AppActivityClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The stored photo url already starts with R.string.URL (set at login and by the KYC screen).
        Picasso.with(dthis).load(reg.getImageurl()).placeholder(R.mipmap.user_icon).into((ImageView) findViewById(R.id.ivPhoto));
        ((TextView) findViewById(R.id.tvName)).setText(reg.getMembername());
        ((TextView) findViewById(R.id.tvId)).setText(reg.getMemberId());
        ((TextView) findViewById(R.id.tvMobile)).setText(reg.getMobile());
        ((TextView) findViewById(R.id.tvEmail)).setText(reg.getEmail());
        ((TextView) findViewById(R.id.tvAddress)).setText(reg.getAddress() + "\n" + reg.getCity() + ", " + reg.getState() + " - " + reg.getPinCode());
    }

    @Override
    public void WResponse(String response, String tag) {

    }

    @Override
    public void ErrorResponse(VolleyError error, String tag) {

    }

    @Override
    public void onClick(View v) {

    }
}
