/*
 * Shows dashboard tiles, each an icon and a name from a GridData. Taps are forwarded to the
 * context, which must implement onItemClickListener. The context receives the tile's position as
 * both arguments and decides what to open.
 */
package com.fenlezo.opimart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlezo.opimart.R;
import com.fenlezo.opimart.interfaces.onItemClickListener;
import com.fenlezo.opimart.model.GridData;

import java.util.ArrayList;

/**
 * Dashboard tiles. A tap calls onListItemClick(position, position) on the context.
 */
public class HomeGridRecyclerAdapter extends RecyclerView.Adapter<HomeGridRecyclerAdapter.ViewHolder> {
    private Context con;
    private int layout;
    private ArrayList<GridData> arrGrid;

    public HomeGridRecyclerAdapter(Context con, int layout, ArrayList<GridData> arrGrid) {
        this.con = con;
        this.layout = layout;
        this.arrGrid = arrGrid;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(con).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GridData data = arrGrid.get(position);
        holder.tvName.setText(data.getName());
        // getIconid is used directly as a drawable resource id.
        holder.ivIcon.setImageResource(data.getIconid());
        // A new listener is set on every bind, so a recycled view reports the position it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((onItemClickListener) con).onListItemClick(position, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrGrid.size();
    }

    /**
     * Caches the icon and name views, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;

        public ViewHolder(View v) {
            super(v);
            ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
            tvName = (TextView) v.findViewById(R.id.tvName);
        }
    }
}
