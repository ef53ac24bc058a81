/*
 * Shows the contact screen and, when the map image is tapped, hands a geo URI with fixed
 * coordinates and a search query to the Google Maps app. The network callbacks and the
 * activity-level click handler that AppActivityClass requires are left empty, because this screen
 * sends no requests and wires its only listener inline.
 */
package com.fenlezo.opimart.activity;

import android.support.v7.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;

public class ActivityContactUs extends AppActivityClass {

    ImageView ivMap;

    protected ActionBar action;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ivMap =  (ImageView)findViewById(R.id.ivMap);
        ivMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The geo URI centres the map on the given latitude,longitude pair, and the q
                // parameter asks the maps app to search for the named place there.
                Uri gmmIntentUri = Uri.parse("geo:12.345678,76.543210?q=Example Trading Company");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // setPackage limits intent resolution to the Google Maps app, so no app chooser is
                // shown.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });
    }

    @Override
    protected void setTitleR(String title) {
        try {
            action = getSupportActionBar();
            if (action != null) {
                action.setTitle(title);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void WResponse(String reponse, String TAG) {

    }

    @Override
    public void ErrorResponse(VolleyError error, String TAG) {

    }

    @Override
    public void onClick(View v) {

    }
}
