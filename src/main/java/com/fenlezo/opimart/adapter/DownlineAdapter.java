/*
 * Binds downline rows into Downline_holder rows, with the header row first. Every holder gets the
 * headers and the type. onBindViewHolder asks position 0 to show the headers and passes each later
 * row, cast by type, to the matching holder method. The list must hold DownlineAllData for type 1
 * and DownlineData for 0, 2 and 3, or the cast throws ClassCastException.
 */
package com.fenlezo.opimart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlezo.opimart.holder.Downline_holder;
import com.fenlezo.opimart.model.DownlineAllData;
import com.fenlezo.opimart.model.DownlineData;

import java.util.ArrayList;

/**
 * Position 0 is the header row, data rows follow. type: 0 direct, 1 direct all, 2 left team,
 * 3 right team.
 */
public class DownlineAdapter extends RecyclerView.Adapter<Downline_holder> {
    private Context con;
    private int layout;
    private ArrayList list;
    private String[] headers;
    private int type;

    public DownlineAdapter(Context con, int layout, ArrayList list, String[] headers, int type) {
        this.con = con;
        this.layout = layout;
        this.list = list;
        this.headers = headers;
        this.type = type;
    }

    @Override
    public Downline_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(con).inflate(layout, parent, false);
        return new Downline_holder(con, v, headers, type);
    }

    @Override
    public void onBindViewHolder(Downline_holder holder, int position) {
        if (position == 0) {
            holder.setHeaders();
            return;
        }
        // Data rows are shifted by one because position 0 is the header: position 3 shows list
        // item 2.
        Object dd = list.get(position - 1);
        // A type outside 0..3 matches no case, so no data is bound to the row.
        switch (type) {
            case 0:
                holder.setDownlineData((DownlineData) dd);
                break;
            case 1:
                holder.setDownlineAllData((DownlineAllData) dd);
                break;
            case 2:
                holder.setLeftTeam((DownlineData) dd);
                break;
            case 3:
                holder.setRightTeam((DownlineData) dd);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size, so the header shows even when the list is empty.
        return list.size() + 1;
    }
}
