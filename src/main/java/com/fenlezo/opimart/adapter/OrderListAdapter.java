/*
 * Binds PendingListData rows into OrderList_holder rows under one header row. The holder receives
 * only the headers. type is kept here and chooses, for each data row, which holder method formats
 * it. Each method also gets the adapter position, which is the 1-based row number because position
 * 0 is the header.
 */
package com.fenlezo.opimart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlezo.opimart.holder.OrderList_holder;
import com.fenlezo.opimart.model.PendingListData;

import java.util.ArrayList;

/**
 * Position 0 is the header row. type: 0 order list, 1 pending order list, 5 sale detail,
 * 6 pending bill lines.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderList_holder> {
    private Context con;
    private int layout;
    private ArrayList list;
    private String[] headers;
    private int type;

    public OrderListAdapter(Context con, int layout, ArrayList list, String[] headers, int type) {
        this.con = con;
        this.layout = layout;
        this.list = list;
        this.headers = headers;
        this.type = type;
    }

    @Override
    public OrderList_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(con).inflate(layout, parent, false);
        return new OrderList_holder(con, v, headers);
    }

    @Override
    public void onBindViewHolder(OrderList_holder holder, int position) {
        if (position == 0) {
            holder.setHeaders();
            return;
        }
        PendingListData dd = (PendingListData) list.get(position - 1);
        // Types other than 0, 1, 5 and 6 match no case, so no data is bound to the row.
        switch (type) {
            case 0:
                holder.setOrderList(dd, position);
                break;
            case 1:
                holder.setPendingOrderList(dd, position);
                break;
            case 5:
                holder.setSalesDetail(dd, position);
                break;
            case 6:
                holder.viewPendingBill(dd, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Header plus one row per entry; with an empty list only the header shows.
        return list.size() + 1;
    }
}
