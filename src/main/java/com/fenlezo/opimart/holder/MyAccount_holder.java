/*
 * Binds one row of an account bonus grid. The constructor resolves one TextView per header by
 * name, makes it visible and writes the header text. setMatchingBonus or setPromotionBonus then
 * replaces those texts with one MyAccountData record by column position, taking the serial number
 * from the caller. The lookup loop has no try block, so any exception there propagates out of the
 * constructor. setHeaders puts the header texts back.
 */
package com.fenlezo.opimart.holder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlezo.opimart.model.MyAccountData;

public class MyAccount_holder extends RecyclerView.ViewHolder {
    private TextView[] lbl;
    private Context con;
    private int Type = 0;
    private String[] headers;

    public MyAccount_holder(Context con, View itemView, String[] headers, int type) {
        super(itemView);
        this.con = con;
        // Sized from headers; a setter index at or past headers.length throws
        // ArrayIndexOutOfBoundsException.
        lbl = new TextView[headers.length];
        Type = type;
        this.headers = headers;
        {
            // Labels are looked up by resource name: lbl1, lbl2, ...
            for (int i = 0; i < this.headers.length; i++) {
                Resources res = this.con.getResources();
                // Index i resolves the id named lbl followed by i + 1, so with 19 headers the
                // layout needs lbl1 through lbl19.
                lbl[i] = (TextView) itemView.findViewById(res.getIdentifier("lbl" + (i + 1), "id", con.getPackageName()));
                lbl[i].setVisibility(View.VISIBLE);
                lbl[i].setText(headers[i]);
            }
        }
    }

    /**
     * Writes 19 labels, indexes 0 to 18, so headers needs at least 19 entries. i is the caller's
     * row number, not a field of the record.
     */
    public void setMatchingBonus(MyAccountData myAccountData, int i) {
        // Concatenation turns i into text; the int overload of setText would treat it as a string
        // resource id.
        lbl[0].setText("" + i);
        lbl[1].setText(myAccountData.getMemberid());
        lbl[2].setText(myAccountData.getMembername());
        lbl[3].setText(myAccountData.getXSide());
        lbl[4].setText(myAccountData.getYSide());
        lbl[5].setText(myAccountData.getPairs());//Pairs
        lbl[6].setText(myAccountData.getCarryX());//CarryX
        lbl[7].setText(myAccountData.getCarryY());//CarryY
        lbl[8].setText(myAccountData.getCapat());//Capat
        lbl[9].setText(myAccountData.getPairs());
        lbl[10].setText(myAccountData.getBinaryIncome());//Binary Income
        lbl[11].setText(myAccountData.getRewardI());
        lbl[12].setText(myAccountData.getSponserBenefit());//SponserBenefit
        lbl[13].setText(myAccountData.getTotalAmount());
        lbl[14].setText(myAccountData.getTDS());
        lbl[15].setText(myAccountData.getAdmin());
        lbl[16].setText(myAccountData.getRepurchase());// Repurchase
        lbl[17].setText(myAccountData.getNetAmount());
        lbl[18].setText(myAccountData.getPeriod());
    }

    /**
     * Writes 13 labels, indexes 0 to 12. Any labels past index 12 keep the header text or whatever
     * an earlier bind left in them.
     */
    public void setPromotionBonus(MyAccountData myAccountData, int i) {
        lbl[0].setText("" + i);
        lbl[1].setText(myAccountData.getMemberid());
        lbl[2].setText(myAccountData.getMembername());
        lbl[3].setText(myAccountData.getXSide());
        lbl[4].setText(myAccountData.getYSide());
        lbl[5].setText(myAccountData.getLevelno());
        lbl[6].setText(myAccountData.getLevelI());
        lbl[7].setText(myAccountData.getTotalAmount());
        lbl[8].setText(myAccountData.getTDS());
        lbl[9].setText(myAccountData.getAdmin());
        lbl[10].setText(myAccountData.getRepurchase());
        lbl[11].setText(myAccountData.getNetAmount());
        lbl[12].setText(myAccountData.getPeriod());
    }

    /**
     * Restores every header text; needs headers to be the same array that sized lbl, which the
     * constructor ensures.
     */
    public void setHeaders() {
        for (int j = 0; j < headers.length; j++) {
            lbl[j].setText(headers[j]);
        }
    }
}
