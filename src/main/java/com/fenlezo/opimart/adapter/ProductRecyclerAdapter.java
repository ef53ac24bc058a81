/*
 * Holds the cart of a purchase order and shows one row per item line, with name, quantity, rate
 * and amount. AddProduct and removeProduct change the list and redraw it. getSum parses every
 * line's string fields, totals them, rounds each total to two decimals, and writes the totals to
 * the public fields and the given labels. The delete button does not remove the row itself: it
 * asks the context, which must implement ItemRemove, to do so.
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
import com.fenlezo.opimart.interfaces.ItemRemove;
import com.fenlezo.opimart.model.ItemData;

import java.util.ArrayList;

/**
 * Cart of the purchase order. Each row is one priced AddItem line: qty, Billprice (unit price
 * before tax), TotalBillprice (line amount before tax), Bv (BV per unit) and the line's GST amounts.
 * getSum keeps the public sums up to date; the activity reads them for the bill.
 */
public class ProductRecyclerAdapter extends RecyclerView.Adapter<ProductRecyclerAdapter.ViewHolder> {
    private Context con;
    private int layout;
    /**
     * getSelectedProduct returns this same list, so changes made through that reference show up
     * here.
     */
    private ArrayList<ItemData> arrProduct = new ArrayList<>();

    public double sum_of_amount;   // amount before tax
    public double sum_of_cgst;
    public double sum_of_sgst;
    public double sum_of_igst;
    public double sum_of_netAmt;   // amount plus all GST
    public double sum_of_TotBV;    // BV x qty

    public ProductRecyclerAdapter(Context con, int layout) {
        this.con = con;
        this.layout = layout;
    }

    public void AddProduct(ItemData data) {
        arrProduct.add(data);
        // notifyDataSetChanged rebinds the rows, so each delete listener picks up its row's
        // current position.
        notifyDataSetChanged();
    }

    public void removeProduct(int position) {
        // position must be within the list, or ArrayList.remove throws IndexOutOfBoundsException.
        arrProduct.remove(position);
        notifyDataSetChanged();
    }

    public ArrayList<ItemData> getSelectedProduct() {
        return arrProduct;
    }

    /**
     * Recomputes the sums and shows them. lblGrandTotalAmount gets the bare net amount, because
     * the activity parses it back.
     */
    public void getSum(TextView lblTotalAmount, TextView lblTotalPrice, TextView lblTotalQty, TextView lblTotalBV,
                       TextView lblGrandTotalBV, TextView lblGrandTotalAmount, TextView lblCGSTAmount,
                       TextView lblSGSTAmount, TextView lblIGSTAmount) {
        // With an empty cart the quantity label shows "0" and every other total shows "0.0".
        int qty = 0;
        double amount = 0, cgst = 0, sgst = 0, igst = 0, bv = 0;
        for (ItemData d : arrProduct) {
            // Each field must be a numeric string. A null or non-numeric value throws from
            // parseInt or parseDouble before any field or label is updated.
            int q = Integer.parseInt(d.getqty());
            qty += q;
            amount += Double.parseDouble(d.getTotalBillprice());
            cgst += Double.parseDouble(d.getCgstamount());
            sgst += Double.parseDouble(d.getSgstamount());
            igst += Double.parseDouble(d.getIgstamount());
            // BV is per unit, so it is multiplied by the quantity: Bv "12.5" with qty "2" adds 25.
            bv += Double.parseDouble(d.getBv()) * q;
        }
        sum_of_amount = round(amount);
        sum_of_cgst = round(cgst);
        sum_of_sgst = round(sgst);
        sum_of_igst = round(igst);
        // The net amount adds the unrounded totals and is rounded once, so it can differ by a cent
        // from the rounded parts: amount 10.004 and cgst 0.004 show as 10.0 and 0.0, but the net
        // is 10.01.
        sum_of_netAmt = round(amount + cgst + sgst + igst);
        sum_of_TotBV = round(bv);

        lblTotalQty.setText("" + qty);
        lblTotalPrice.setText("" + sum_of_amount);
        lblTotalAmount.setText("" + sum_of_netAmt);
        lblTotalBV.setText("" + sum_of_TotBV);
        // lblTotalBV and lblGrandTotalBV always show the same value, as do lblTotalAmount and
        // lblGrandTotalAmount.
        lblGrandTotalBV.setText("" + sum_of_TotBV);
        lblCGSTAmount.setText("" + sum_of_cgst);
        lblSGSTAmount.setText("" + sum_of_sgst);
        lblIGSTAmount.setText("" + sum_of_igst);
        lblGrandTotalAmount.setText("" + sum_of_netAmt);
    }

    private static double round(double d) {
        // Scales to cents, rounds to the nearest whole number with halves going up, and scales
        // back: 2.567 becomes 256.7, then 257, then 2.57.
        return Math.round(d * 100) / 100.0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(con).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ItemData d = arrProduct.get(position);
        holder.tvName.setText(d.getItemname());
        holder.tvQty.setText(d.getqty());
        // Rate and amount show the item's raw strings, not rounded values.
        holder.tvRate.setText(d.getBillprice());
        holder.tvAmount.setText(d.getTotalBillprice());
        // The activity removes the row (ItemDelete calls removeProduct) and recomputes the sums.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ItemRemove) con).ItemDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrProduct.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvQty, tvRate, tvAmount;
        private Button btnDelete;

        public ViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvQty = (TextView) v.findViewById(R.id.tvQty);
            tvRate = (TextView) v.findViewById(R.id.tvRate);
            tvAmount = (TextView) v.findViewById(R.id.tvAmount);
            btnDelete = (Button) v.findViewById(R.id.btnDelete);
        }
    }
}
