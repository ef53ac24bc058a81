/*
 * Shows a wallet statement in a RecyclerView: row 0 holds the headers and each later row holds one
 * WalletData from the list. Every row is inflated from the same layout into a WalletHolder built
 * with the headers. Data rows get the item at position - 1, with the adapter position as the
 * second argument.
 */
package com.fenlezo.opimart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlezo.opimart.holder.WalletHolder;
import com.fenlezo.opimart.model.WalletData;

import java.util.ArrayList;

/**
 * Wallet statement. Position 0 is the header row.
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletHolder> {
    private Context con;
    private int layout;
    private ArrayList list;
    private String[] headers;

    public WalletAdapter(Context con, int layout, ArrayList list, String[] headers) {
        this.con = con;
        this.layout = layout;
        this.list = list;
        this.headers = headers;
    }

    @Override
    public WalletHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(con).inflate(layout, parent, false);
        return new WalletHolder(con, v, headers);
    }

    @Override
    public void onBindViewHolder(WalletHolder holder, int position) {
        if (position == 0) {
            holder.setHeaders();
        } else {
            holder.setStatementData((WalletData) list.get(position - 1), position);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size, for the header row; an empty list still gives a count of 1,
        // so the headers show.
        return list.size() + 1;
    }
}
