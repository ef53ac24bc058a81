/*
 * Binds account bonus rows into MyAccount_holder rows, with the header row first. payType picks
 * which holder method fills every data row, and the holder also receives it along with the
 * headers. Rows are read as MyAccountData, and the adapter position is passed on as the 1-based
 * row number.
 */
package com.fenlezo.opimart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlezo.opimart.holder.MyAccount_holder;
import com.fenlezo.opimart.model.MyAccountData;

import java.util.ArrayList;

/**
 * Position 0 is the header row. payType is the pay-type spinner position: 0 (the first PayoutType
 * row, "B") is the matching bonus, any other the promotion bonus.
 */
public class MyAccountAdapter extends RecyclerView.Adapter<MyAccount_holder> {
    private Context con;
    private int layout;
    private ArrayList list;
    private String[] headers;
    private int payType;

    public MyAccountAdapter(Context con, int layout, ArrayList list, String[] headers, int payType) {
        this.con = con;
        this.layout = layout;
        this.list = list;
        this.headers = headers;
        this.payType = payType;
    }

    @Override
    public MyAccount_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(con).inflate(layout, parent, false);
        return new MyAccount_holder(con, v, headers, payType);
    }

    @Override
    public void onBindViewHolder(MyAccount_holder holder, int position) {
        if (position == 0) {
            holder.setHeaders();
        } else if (payType == 0) {
            // position is passed unchanged, so list item 0 is bound with row number 1.
            holder.setMatchingBonus((MyAccountData) list.get(position - 1), position);
        } else {
            holder.setPromotionBonus((MyAccountData) list.get(position - 1), position);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the header row, which shows even for an empty list.
        return list.size() + 1;
    }
}
