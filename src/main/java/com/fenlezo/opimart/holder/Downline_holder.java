/*
 * Binds one row of a downline grid. The constructor finds one TextView per header string, makes it
 * visible and writes the header into it. One of the four setters then overwrites those labels with
 * a record's fields by column position, with the serial number in column 0. The headers array
 * fixes how many labels exist, so each setter needs at least as many headers as the highest index
 * it writes plus one. setHeaders writes the header texts back over whatever a setter left.
 */
package com.fenlezo.opimart.holder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlezo.opimart.model.DownlineAllData;
import com.fenlezo.opimart.model.DownlineData;

public class Downline_holder extends RecyclerView.ViewHolder {
    /**
     * Label views in header order; entry i holds the view whose id name is lbl followed by i + 1.
     */
    private TextView[] lbl;
    private Context con;
    private int Type = 0;
    private String[] headers;

    public Downline_holder(Context con, View itemView, String[] headers, int type) {
        super(itemView);
        this.con = con;
        // Sized from headers, so a setter that writes at or past headers.length throws
        // ArrayIndexOutOfBoundsException.
        lbl = new TextView[headers.length];
        Type = type;
        this.headers = headers;
        // An exception on any header ends the loop at that index and is caught here. That entry
        // and all later entries of lbl stay null, yet construction still completes.
        try {
            {
                // Labels are looked up by resource name: lbl1, lbl2, ...
                for (int i = 0; i < this.headers.length; i++) {
                    Resources res = this.con.getResources();
                    // The offset of one makes index 0 resolve the id named lbl1 and index 13
                    // resolve lbl14; each header needs a matching view in the item layout.
                    lbl[i] = (TextView) itemView.findViewById(res.getIdentifier("lbl" + (i + 1), "id", con.getPackageName()));
                    lbl[i].setVisibility(View.VISIBLE);
                    lbl[i].setText(headers[i]);
                }
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Writes 14 labels, indexes 0 to 13, so headers must hold at least 14 entries.
     */
    public void setDownlineData(DownlineData dd) {
        // Concatenating with an empty string makes the number text; the int overload of setText
        // would treat it as a string resource id.
        lbl[0].setText("" + dd.getSno());
        lbl[1].setText(dd.getMemberId());
        lbl[2].setText(dd.getMemberName());
        lbl[3].setText(dd.getIntroId());
        lbl[4].setText(dd.getMobile());
        lbl[5].setText(dd.getPtotalmembers());
        lbl[6].setText(dd.getDoj());
        lbl[7].setText(dd.getPaidDate());
        lbl[8].setText(dd.getSelfUv());
        lbl[9].setText(dd.getPtotalPV());

        lbl[10].setText(dd.getSelfSale());
        lbl[11].setText(dd.getPtotBv());
        lbl[12].setText(dd.getSelfBvInv());
        lbl[13].setText(dd.getPtotalBvInv());

    }

    /**
     * Writes 11 labels, indexes 0 to 10, from a DownlineAllData record, so headers needs at least
     * 11 entries.
     */
    public void setDownlineAllData(DownlineAllData dd) {
        lbl[0].setText("" + dd.getSno());
        lbl[1].setText(dd.getDistributorID());
        lbl[2].setText(dd.getDistributorName());
        lbl[3].setText(dd.getSponsorID());
        lbl[4].setText(dd.getTotalSelf());
        lbl[5].setText(dd.getTotalDown());
        lbl[6].setText(dd.getCurrSelf());
        lbl[7].setText(dd.getCurrDown());
        lbl[8].setText(dd.getStatus());
        lbl[9].setText(dd.getPaidDate());
        lbl[10].setText(dd.getSelfPV());
    }

    /**
     * Writes 11 labels from a DownlineData record through a different set of getters than
     * setDownlineData uses. setRightTeam writes the same fields to the same positions.
     */
    public void setLeftTeam(DownlineData dd) {

        lbl[0].setText("" + dd.getSNo());
        lbl[1].setText(dd.getDistributorID());
        lbl[2].setText(dd.getDistributorName());
        lbl[3].setText(dd.getSponserId());
        lbl[4].setText(dd.getLCount());
        lbl[5].setText(dd.getRCount());
        lbl[6].setText(dd.getProductName());
        lbl[7].setText(dd.getSTATUS());
        lbl[8].setText(dd.getDOJ());
        lbl[9].setText(dd.getLTotalDistributor());
        lbl[10].setText(dd.getSelfPV());

    }

    public void setRightTeam(DownlineData dd) {
        lbl[0].setText("" + dd.getSNo());
        lbl[1].setText(dd.getDistributorID());
        lbl[2].setText(dd.getDistributorName());
        lbl[3].setText(dd.getSponserId());
        lbl[4].setText(dd.getLCount());
        lbl[5].setText(dd.getRCount());
        lbl[6].setText(dd.getProductName());
        lbl[7].setText(dd.getSTATUS());
        lbl[8].setText(dd.getDOJ());
        lbl[9].setText(dd.getLTotalDistributor());
        lbl[10].setText(dd.getSelfPV());
    }

    /**
     * Needs every lbl entry to be non-null, so it throws if the constructor loop stopped early.
     */
    public void setHeaders() {
        for (int j = 0; j < this.headers.length; j++) {
            lbl[j].setText(headers[j]);
        }
    }
}
