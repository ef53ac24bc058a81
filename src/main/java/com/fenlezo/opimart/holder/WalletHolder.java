/*
 * Binds one row of a wallet statement. The constructor resolves one TextView per header by name,
 * makes it visible and writes the header text. setStatementData then fills five columns from a
 * WalletData record, and any exception during the lookup propagates out of the constructor.
 */
package com.fenlezo.opimart.holder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlezo.opimart.model.WalletData;

public class WalletHolder extends RecyclerView.ViewHolder {
    private TextView[] lbl;
    private Context con;
    private String[] headers;

    public WalletHolder(Context con, View itemView, String[] headers) {
        super(itemView);
        this.con = con;
        lbl = new TextView[headers.length];
        this.headers = headers;
        // Labels are looked up by resource name: lbl1, lbl2, ...
        for (int i = 0; i < this.headers.length; i++) {
            Resources res = this.con.getResources();
            lbl[i] = (TextView) itemView.findViewById(res.getIdentifier("lbl" + (i + 1), "id", con.getPackageName()));
            lbl[i].setVisibility(View.VISIBLE);
            lbl[i].setText(headers[i]);
        }
    }

    /**
     * Writes indexes 0 to 4, so headers needs at least five entries.
     */
    public void setStatementData(WalletData dd, int sno) {
        lbl[0].setText("" + sno);
        // Joins description and member id; a description of Transfer and an id of M1 show as
        // Transfer to M1, and a null part shows as the text null.
        lbl[1].setText( dd.getDescription()+" to "+dd.getMemid());
        lbl[2].setText(dd.getAmount());
        lbl[3].setText(dd.getTType());
        lbl[4].setText(dd.getDateon1());
    }

    public void setHeaders() {
        for (int j = 0; j < this.headers.length; j++) {
            lbl[j].setText(headers[j]);
        }
    }
}
