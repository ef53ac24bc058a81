/*
 * Shows level-information rows as a table whose column count equals the number of headers. Each
 * ViewHolder looks up cells lbl1..lblN by resource name and makes them visible. Position 0 gets
 * the headers, and each later position gets a serial number plus five fields of a LeveInfoData.
 */
package com.fenlezo.opimart.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlezo.opimart.model.LeveInfoData;

import java.util.ArrayList;

/**
 * Level information rows (LeveInfoData). Position 0 is the header row.
 */
public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {
    private Context con;
    private int layout;
    private ArrayList list;
    private String[] headers;

    public LevelAdapter(Context con, int layout, ArrayList list, String[] headers) {
        this.con = con;
        this.layout = layout;
        this.list = list;
        this.headers = headers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(con).inflate(layout, parent, false);
        // The holder makes headers.length cells visible, so every row shows that many columns.
        return new ViewHolder(con, v, headers.length);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position == 0) {
            holder.setTexts(headers);
        } else {
            LeveInfoData dd = (LeveInfoData) list.get(position - 1);
            // The first cell is the 1-based serial number, so position 1 shows "1" for list item
            // 0. Six texts are set here, so headers must have at least six entries or setTexts
            // indexes past lbl.
            holder.setTexts("" + position, dd.getMemberId(), dd.getMemberName(), dd.getIntroId(), dd.getDoj(), dd.getStatus());
        }
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    /**
     * Row with the cells lbl1..lblN (N = number of headers), found by name as in the holders.
     * WalletFundReport uses it too.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView[] lbl;

        public ViewHolder(Context con, View itemView, int count) {
            super(itemView);
            lbl = new TextView[count];
            Resources res = con.getResources();
            for (int i = 0; i < count; i++) {
                // getIdentifier resolves the id name at run time: i = 0 looks up lbl1. The row
                // layout must contain every id from lbl1 up to lbl + count.
                lbl[i] = (TextView) itemView.findViewById(res.getIdentifier("lbl" + (i + 1), "id", con.getPackageName()));
                lbl[i].setVisibility(View.VISIBLE);
            }
        }

        public void setTexts(String... texts) {
            // Only as many cells as texts are written; any further cells keep their earlier text.
            for (int i = 0; i < texts.length; i++) {
                lbl[i].setText(texts[i]);
            }
        }
    }
}
