/*
 * Shows a read-only summary of the signed-in member's sales, volume, team counts, payout and
 * profile figures. onCreate inflates the layout and looks up the text views. onAttachedToWindow
 * then copies values from the inherited otherDetail and reg objects into them, so the views must
 * be bound first. The network and click callbacks are empty, so the screen makes no requests and
 * reacts to no taps.
 */
package com.fenlezo.opimart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;

public class MyDetailsActivity extends AppActivityClass {

    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv13, tv14, tv15, tv16, tv17, tv18, tv19, tv20, tv21;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_details);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        tv8 = findViewById(R.id.tv8);
        tv9 = findViewById(R.id.tv9);
        tv10 = findViewById(R.id.tv10);
        tv11 = findViewById(R.id.tv11);
        tv12 = findViewById(R.id.tv12);
        tv13 = findViewById(R.id.tv13);
        tv14 = findViewById(R.id.tv14);
        tv15 = findViewById(R.id.tv15);
        tv16 = findViewById(R.id.tv16);
        tv17 = findViewById(R.id.tv17);
        tv18 = findViewById(R.id.tv18);
        tv19 = findViewById(R.id.tv19);


    }

    @Override
    public void WResponse(String Response, String api) {

    }

    @Override
    public void ErrorResponse(VolleyError error, String api) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs after onCreate, so every view read here is already bound. Values are shown exactly as
     * the getters return them, with no formatting or fallback text.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        tv1.setText(otherDetail.getSelfSale());
        tv2.setText(otherDetail.getPtotalBvInv());
        tv3.setText(otherDetail.getSelfBv());
        tv4.setText(otherDetail.getTotalsaleBV());
        tv5.setText(otherDetail.getSponserid());
        tv6.setText(otherDetail.getDateOfJoin());
        tv7.setText(reg.getPackage());
        tv8.setText(reg.getPanNo());
        tv9.setText(otherDetail.getTotalGreenMembers());
        tv10.setText(otherDetail.getLGCount());
        tv11.setText(otherDetail.getRGCount());
        tv12.setText(otherDetail.getTotLeftPV());
        tv13.setText(otherDetail.getTotrightPV());
        tv14.setText(reg.getGreendate());
        tv15.setText(reg.getWalletbalance());
        // City and state share one view, joined by a bare comma with no space, so city "A" and
        // state "B" show as "A,B".
        tv16.setText(reg.getCity()+","+reg.getState());
        tv17.setText(reg.getMobile());
        tv18.setText(reg.getLastpay());
        tv19.setText(reg.getTotalpay());
    }
}
