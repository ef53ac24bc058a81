/*
 * Lists fund request reports in a RecyclerView, reusing LevelAdapter.ViewHolder. Position 0 shows
 * the headers and each later position shows one WalletReport from the list. The holder is built
 * with headers.length, and each data row sets six texts: the position, request date, amount,
 * deposit type, reference number and status.
 */
package com.fenlezo.opimart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlezo.opimart.model.WalletReport;

import java.util.ArrayList;

/**
 * Fund request report rows (WalletReport). Position 0 is the header row.
 */
public class WalletFundReport extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {
    private Context con;
    private int layout;
    private ArrayList list;
    private String[] headers;

    public WalletFundReport(Context con, int layout, ArrayList list, String[] headers) {
        this.con = con;
        this.layout = layout;
        this.list = list;
        this.headers = headers;
    }

    @Override
    public LevelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(con).inflate(layout, parent, false);
        return new LevelAdapter.ViewHolder(con, v, headers.length);
    }

    @Override
    public void onBindViewHolder(LevelAdapter.ViewHolder holder, int position) {
        if (position == 0) {
            holder.setTexts(headers);
        } else {
            // Data rows are offset by one for the header, so position 3 shows list item 2.
            WalletReport dd = (WalletReport) list.get(position - 1);
            holder.setTexts("" + position, dd.getReqDate(), dd.getAmount(), dd.getDepositType(), dd.getRefno(), dd.getStatus());
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header row on top of the reports.
        return list.size() + 1;
    }
}
