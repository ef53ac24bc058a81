/*
 * Binds one row of an order or bill grid from a PendingListData record. The constructor resolves
 * one TextView per header by name, makes it visible and writes the header text. Each setter then
 * fills the labels by column position, with the caller's serial number in column 0.
 * setPendingOrderList and setOrderList also make column 3 a colored link whose click starts a
 * detail activity with the record's id under the orderId extra. The other setters attach no
 * listener, and setHeaders writes the header texts back.
 */
package com.fenlezo.opimart.holder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlezo.opimart.activity.PendingSaleDetailActivity;
import com.fenlezo.opimart.activity.SaleDetailActivity;
import com.fenlezo.opimart.model.PendingListData;

public class OrderList_holder extends RecyclerView.ViewHolder {
    private TextView[] lbl;
    private Context con;
    private int Type = 0;
    private String[] headers;

    public OrderList_holder(Context con, View itemView, String[] headers) {
        super(itemView);
        this.con = con;
        // Sized from headers, so the setters that write up to index 13 need at least 14 headers.
        lbl = new TextView[headers.length];
        this.headers = headers;
        // An exception for any header ends the loop and is caught here; lbl entries from that
        // index on stay null.
        try {
            {
                // Labels are looked up by resource name: lbl1, lbl2, ...
                for (int i = 0; i < this.headers.length; i++) {
                    Resources res = this.con.getResources();
                    // Index i resolves the id named lbl followed by i + 1, for example index 3
                    // resolves lbl4, the column that becomes the link.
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
     * Writes 13 labels, indexes 0 to 12. The tax columns read getCgst, getSgst and getIGst,
     * whereas setOrderList reads getCGST, getSGST and getIGST.
     */
    public void setPendingOrderList(final PendingListData dd, int sno) {
        lbl[0].setText("" + sno);
        lbl[1].setText(dd.getDisId());
        lbl[2].setText(dd.getDisName());
        lbl[3].setText(dd.getSbillno());
        lbl[4].setText(dd.getDate());
        lbl[5].setText(dd.getTotalAmount());
        lbl[6].setText(dd.getCgst());
        lbl[7].setText(dd.getSgst());
        lbl[8].setText(dd.getIGst());
        lbl[9].setText(dd.getNetAmount());
        lbl[10].setText(dd.getwalletdiscount());// Wallet
        // The same value as in column 9 is written here.
        lbl[11].setText(dd.getNetAmount());
        lbl[12].setText(dd.getTpv());
        lbl[3].setTextColor(Color.parseColor("#000066"));
        // dd is final so that the anonymous listener can capture it. Each bind replaces the
        // listener, so a recycled row opens the record it was bound to last.
        lbl[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // con must be able to start an activity; the Intent passes dd.getId() under the
                // key orderId.
                Intent intent = new Intent(con, PendingSaleDetailActivity.class);
                intent.putExtra("orderId", dd.getId());
                con.startActivity(intent);

            }
        });
    }

    /**
     * Writes 11 labels, indexes 0 to 10, so headers needs at least 11 entries. Its link opens
     * SaleDetailActivity instead of PendingSaleDetailActivity.
     */
    public void setOrderList(final PendingListData dd,int sno) {
        lbl[0].setText("" + sno);
        lbl[1].setText(dd.getDisId());
        lbl[2].setText(dd.getDisName());
        lbl[3].setText(dd.getSbillno());
        lbl[4].setText(dd.getDate());
        lbl[5].setText(dd.getTotalAmount());
        lbl[6].setText(dd.getCGST());
        lbl[7].setText(dd.getSGST());
        lbl[8].setText(dd.getIGST());
        lbl[9].setText(dd.getNetAmount());
        lbl[10].setText(dd.getTpv());


        lbl[3].setTextColor(Color.parseColor("#000066"));
        lbl[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(con, SaleDetailActivity.class);
                intent.putExtra("orderId",dd.getId());
                con.startActivity(intent);

            }
        });

    }

    /**
     * Writes 13 line-item labels, indexes 0 to 12. setOrderDetail writes the same columns but
     * reads the HSN code through getHSnCode instead of getHsncode.
     */
    public void setSalesDetail(PendingListData dd,int sno) {
        lbl[0].setText("" + sno);
        // These setters set no color or listener, so column 3 keeps any that an earlier
        // setPendingOrderList or setOrderList bind put on this holder.
        lbl[1].setText(dd.getItemCode());
        lbl[2].setText(dd.getItemName());
        lbl[3].setText(dd.getHsncode());
        lbl[4].setText(dd.getPrice());
        lbl[5].setText(dd.getQty());
        lbl[6].setText(dd.getAmount());
        lbl[7].setText(dd.getDateon());
        lbl[8].setText(dd.getCGSTAmount());
        lbl[9].setText(dd.getSGSTAmount());
        lbl[10].setText(dd.getIGSTAmount());
        lbl[11].setText(dd.getNetamount());
        lbl[12].setText(dd.getTotalpv());
    }

    public void setOrderDetail(PendingListData dd, int sno) {
        lbl[0].setText(""+sno);
        lbl[1].setText(dd.getItemCode());
        lbl[2].setText(dd.getItemName());
        lbl[3].setText(dd.getHSnCode());
        lbl[4].setText(dd.getPrice());
        lbl[5].setText(dd.getQty());
        lbl[6].setText(dd.getAmount());
        lbl[7].setText(dd.getDateon());
        lbl[8].setText(dd.getCGSTAmount());
        lbl[9].setText(dd.getSGSTAmount());
        lbl[10].setText(dd.getIGSTAmount());
        lbl[11].setText(dd.getNetamount());
        lbl[12].setText(dd.getTotalpv());

    }
    /**
     * Writes 14 labels, indexes 0 to 13, with each tax rate placed before its amount; headers
     * needs at least 14 entries. viewPendingBill writes identical columns.
     */
    public void viewBill(PendingListData dd, int sno) {
        lbl[0].setText(""+sno);
        lbl[1].setText(dd.getItemCode());
        lbl[2].setText(dd.getItemName());
        lbl[3].setText(dd.getUnit());
        lbl[4].setText(dd.getQty());
        lbl[5].setText(dd.getAmount());
        lbl[6].setText(dd.getCGSTRate());
        lbl[7].setText(dd.getCGSTAmount());
        lbl[8].setText(dd.getSGSTRate());
        lbl[9].setText(dd.getSGSTAmount());
        lbl[10].setText(dd.getIGSTRate());
        lbl[11].setText(dd.getIGSTAmount());
        lbl[12].setText(dd.getNetamount());
        lbl[13].setText(dd.getPv());

    }
    public void viewPendingBill(PendingListData dd, int sno) {
        lbl[0].setText(""+sno);
        lbl[1].setText(dd.getItemCode());
        lbl[2].setText(dd.getItemName());
        lbl[3].setText(dd.getUnit());
        lbl[4].setText(dd.getQty());
        lbl[5].setText(dd.getAmount());
        lbl[6].setText(dd.getCGSTRate());
        lbl[7].setText(dd.getCGSTAmount());
        lbl[8].setText(dd.getSGSTRate());
        lbl[9].setText(dd.getSGSTAmount());
        lbl[10].setText(dd.getIGSTRate());
        lbl[11].setText(dd.getIGSTAmount());
        lbl[12].setText(dd.getNetamount());
        lbl[13].setText(dd.getPv());

    }
    /**
     * Throws if the constructor loop stopped early, since every lbl entry is dereferenced.
     */
    public void setHeaders() {
        for (int j = 0; j < this.headers.length; j++) {
            lbl[j].setText(headers[j]);
        }
    }
}
