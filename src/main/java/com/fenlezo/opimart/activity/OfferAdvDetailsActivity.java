/*
 * Loads and shows one vendor offer or advertisement: its image plus upload date, status and type.
 * onCreate binds the views and immediately requests the record whose id arrives in the
 * "click_action" intent extra, with a password read from string resources. The reply fills the
 * views. A dialog appears instead when the server reports no data or the connection fails.
 */
package com.fenlezo.opimart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.util.Util;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferAdvDetailsActivity extends AppActivityClass {


    private ImageView imageView;
    private TextView tv1, tv2, tv3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        imageView = findViewById(R.id.iv1);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        getData();
    }

    private void getData() {
        prg.show();
        HashMap map = new HashMap();
        map.put("passwd", getString(R.string.passwd));
        map.put("id", getIntent().getStringExtra("click_action"));
        Webrequest("Getvendorofferaddvdetail", map, new ServerResponse(dthis));
    }

    @Override
    public void WResponse(String Response, String api) {
        prg.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(Response);
            // optString returns the text form of whatever Data holds, so an array never equals "No
            // Data" and falls through to the else branch.
            if (jsonObject.optString("Data").equalsIgnoreCase("No Data")) {
                Util.showDialog(dthis, jsonObject.optString("Data"), "Response");
            } else {
                JSONArray detail = jsonObject.getJSONArray("Data");
                // Only the first record is shown. An empty array throws here and lands in the
                // catch, which only logs.
                JSONObject object = detail.getJSONObject(0);
                // The image URL is the base URL resource followed directly by imgpath and
                // imagename, with no separator added. Glide shows the notfound drawable until the
                // image loads.
                String img_url = getString(R.string.URL) + object.optString("imgpath") + object.optString("imagename");
                Glide.with(dthis).load(img_url).apply(new RequestOptions().placeholder(R.drawable.notfound)).into(imageView);
                tv1.setText(object.optString("uploadedon"));
                tv2.setText(object.optString("status"));
                tv3.setText(object.optString("type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            prg.dismiss();
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String api) {
        prg.dismiss();
        Util.showDialog(dthis, "Check your Internet Connection", "Network Error");
    }

    @Override
    public void onClick(View v) {

    }
}
