/*
 * Lists members as "id - name" rows. Each bind sets two listeners that send the row's position and
 * its BinaryTreeData to the context: the detail button calls onButtonClick, and a tap elsewhere on
 * the row calls onItemSelect. The context is cast to SelectedData on every tap, so a context that
 * does not implement it throws ClassCastException on the first tap.
 */
package com.fenlezo.opimart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenlezo.opimart.R;
import com.fenlezo.opimart.model.BinaryTreeData;

import java.util.ArrayList;

/**
 * One row per member: id and name. The button asks for details, a tap on the row selects the
 * member. Both go to the context, which must implement SelectedData.
 */
public class TreeAdapter extends RecyclerView.Adapter<TreeAdapter.ViewHolder> {
    private Context con;
    private int layout;
    private ArrayList<BinaryTreeData> arrTree;

    /**
     * Callback implemented by the hosting context; these two methods are the only calls the
     * adapter makes on it.
     */
    public interface SelectedData {
        void onButtonClick(int position, BinaryTreeData btd);

        void onItemSelect(int position, BinaryTreeData btd);
    }

    public TreeAdapter(Context con, int layout, ArrayList<BinaryTreeData> arrTree) {
        this.con = con;
        this.layout = layout;
        this.arrTree = arrTree;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(con).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // btd is final so both listeners below hand over the member bound to this row.
        final BinaryTreeData btd = arrTree.get(position);
        holder.tvName.setText(btd.getDistributorId() + " - " + btd.getDitributorName());
        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SelectedData) con).onButtonClick(position, btd);
            }
        });
        // A tap on the detail button is handled by the button's own listener, so only taps
        // elsewhere on the row reach this one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SelectedData) con).onItemSelect(position, btd);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrTree.size();
    }

    /**
     * Holds the name text and the detail button, found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private Button btnDetail;

        public ViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tvName);
            btnDetail = (Button) v.findViewById(R.id.btnDetail);
        }
    }
}
