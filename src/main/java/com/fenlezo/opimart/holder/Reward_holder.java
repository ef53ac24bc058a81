/*
 * Binds one row of a reward table. The constructor resolves one TextView per header by name, makes
 * it visible and writes the header text. setReward then fills four columns with the row number,
 * pairs, amount and reward, and setHeaders writes the header texts back.
 */
package com.fenlezo.opimart.holder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class Reward_holder extends RecyclerView.ViewHolder {
    private TextView[] lbl;
    private Context con;
    private int Type = 0;
    private String[] headers;
    private String[] leftPending;
    private String[] rightPending;
    private String[] pairs;
private String amount[];
    private String reward[];
    public Reward_holder(Context con, View itemView, String[] headers) {
        super(itemView);
        this.con = con;
        // Sized from headers; setReward writes indexes 0 to 3, so four headers are needed for
        // every column to be filled.
        lbl = new TextView[headers.length];
        this.headers = headers;
        // An exception for any header ends the loop and is caught; lbl entries from that index on
        // stay null.
        try {
            {
                // Labels are looked up by resource name: lbl1, lbl2, ...
                for (int i = 0; i < this.headers.length; i++) {
                    Resources res = this.con.getResources();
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
     * The parameters come in the order amount, pairs, reward, but the columns show pairs before
     * amount.
     */
    public void setReward(String amount, String pairs, String reward, int i) {
        // If there are too few labels or a label is null, the exception is caught, and the columns
        // written before it keep their new text.
        try {
            lbl[0].setText("" + i);
            lbl[1].setText(pairs);
            lbl[2].setText(amount);
            lbl[3].setText(reward);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public void setHeaders() {
        for (int j = 0; j < headers.length; j++) {
            lbl[j].setText(headers[j]);
        }
    }
}
