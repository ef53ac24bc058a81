/*
 * Shows a reward table from three parallel string arrays under a header row. The row count comes
 * from aa, and row i reads index i from aa, matchinPoint and reward, so the other two arrays must
 * be at least as long as aa. The holder gets the headers once and the 1-based row number on each
 * bind.
 */
package com.fenlezo.opimart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlezo.opimart.holder.Reward_holder;

/**
 * Position 0 is the header row, then one row per entry of aa (12).
 */
public class RewardAdapter extends RecyclerView.Adapter<Reward_holder> {
    private Context con;
    private int layout;
    private String[] headers;
    private String[] reward;
    private String[] matchinPoint;
    private String[] aa;

    public RewardAdapter(Context con, int layout, String[] headers, String[] reward, String[] matchinPoint, String[] aa) {
        this.con = con;
        this.layout = layout;
        this.headers = headers;
        this.reward = reward;
        this.matchinPoint = matchinPoint;
        this.aa = aa;
    }

    @Override
    public Reward_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(con).inflate(layout, parent, false);
        return new Reward_holder(con, v, headers);
    }

    @Override
    public void onBindViewHolder(Reward_holder holder, int position) {
        if (position == 0) {
            holder.setHeaders();
        } else {
            // Position 1 reads index 0 of each array.
            int i = position - 1;
            holder.setReward(aa[i], matchinPoint[i], reward[i], position);
        }
    }

    @Override
    public int getItemCount() {
        return aa.length + 1;
    }
}
