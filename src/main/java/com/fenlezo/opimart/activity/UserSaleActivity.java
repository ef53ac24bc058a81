/*
 * Shows no screen of its own. onCreate fills a MemberDetail with the member id, today's date as
 * dd/MM/yyyy, sale type "Repurchase" and the inherited cart. It adds an empty item list, the
 * wallet balance and the title, then starts UserSaleActivity2 for a result. When that activity
 * returns, with any result, this one finishes, so the user goes back to the screen that opened it.
 */
package com.fenlezo.opimart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.model.ItemData;
import com.fenlezo.opimart.model.MemberDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Purchase Order: builds the member, date, franchise and wallet extras UserSaleActivity2 reads,
 * opens it, and closes when it returns.
 */
public class UserSaleActivity extends AppActivityClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemberDetail md = new MemberDetail();
        md.setMemberid(reg.getMemberId());
        // The date is formatted with the device's default locale at the moment of launch.
        md.setCurrent_date(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()));
        md.setSaleType("Repurchase");
        md.setSelectedFranchise(cart);
        String wallet = reg.getWalletbalance();

        Intent in = new Intent(dthis, UserSaleActivity2.class);
        in.putExtra(getString(R.string.ITEM3), new ArrayList<ItemData>());
        in.putExtra(getString(R.string.ITEM4), md);
        // A missing or empty wallet balance is sent as "0" rather than null or an empty string.
        in.putExtra("walletAmount", wallet == null || wallet.isEmpty() ? "0" : wallet);
        in.putExtra("saletype", "Repurchase");
        in.putExtra("isupgrade", "0");
        in.putExtra(getString(R.string.TITLE), tit);
        // Request code 1; onActivityResult ignores both the code and the result and finishes.
        startActivityForResult(in, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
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
