/*
 * Screen for a member's monthly bonanza report. The user picks a month and a year from two
 * spinners and presses submit, which posts memberid, Month and Year to BonanzaReport through the
 * inherited Webrequest. onItemSelected keeps month and year current, WResponse parses the reply
 * into three parallel lists, and BonanzaAdapter shows them as numbered rows in the RecyclerView.
 * prg is shown before the request and dismissed in both callbacks.
 */
package com.fenlezo.opimart.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BonanzaStatus extends AppActivityClass implements AdapterView.OnItemSelectedListener {

    RecyclerView recycle;
    /**
     * arr feeds the month spinner and arr2 the year spinner; their order sets the positions that
     * onItemSelected reads.
     */
    ArrayList arr,arr2;
    private Spinner spnMonth, spnYear;
    String month, year;
    Button btnSubmit;
    /**
     * Parallel lists: index i in each one describes the same distributor, and WResponse fills them
     * together.
     */
    ArrayList DistId, DistName, Matching;
    private WebView bonanza;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonanza_report);

        recycle = findViewById(R.id.recycle);
        recycle.setHasFixedSize(true);
        // A one-column grid, so the rows stack like a vertical list.
        recycle.setLayoutManager(new GridLayoutManager(this, 1));
        arr = new ArrayList();
        arr2 = new ArrayList();
        DistId = new ArrayList();
        DistName = new ArrayList();
        Matching = new ArrayList();

        // Twelve entries in calendar order, so position + 1 equals the month number.
        arr.add("Jan");
        arr.add("Feb");
        arr.add("March");
        arr.add("April");
        arr.add("May");
        arr.add("June");
        arr.add("July");
        arr.add("Aug");
        arr.add("Sep");
        arr.add("Oct");
        arr.add("Nov");
        arr.add("Dec");

        // Only these three years can be requested.
        arr2.add("2018");
        arr2.add("2019");
        arr2.add("2020");

        btnSubmit = findViewById(R.id.btnSubmit);
        spnMonth = findViewById(R.id.spnMonth);
        spnYear = findViewById(R.id.spnYear);

        // The activity is the click listener; onClick does not check which view was tapped and
        // always requests data.
        btnSubmit.setOnClickListener(this);
        spnMonth.setOnItemSelectedListener(this);
        spnYear.setOnItemSelectedListener(this);

        ArrayAdapter monthAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arr);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnMonth.setAdapter(monthAdapter);

        ArrayAdapter yearAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arr2);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnYear.setAdapter(yearAdapter);
    }

    private void getData() {
        prg.show();
        HashMap<String, String> map = new HashMap<>();
        // month and year hold whatever onItemSelected last stored, and are sent as strings such as
        // "3" and "2019".
        map.put("memberid", reg.getMemberId());
        map.put("Month", month);
        map.put("Year", year);
        Webrequest("BonanzaReport", map, new ServerResponse(dthis));
    }

    @Override
    public void onClick(View v) {
        getData();
    }

    @Override
    public void WResponse(String reponse, String TAG) {
        prg.dismiss();
        try {
            JSONObject object = new JSONObject(reponse);
            // "Data" is either the text "No Data" or an array. getString on an array returns its
            // JSON text, which starts with "[" and so never equals "No Data", so the array branch
            // runs.
            if (!object.getString("Data").equalsIgnoreCase("No Data")) {
                JSONArray jsonArray = object.getJSONArray("Data");
                // Cleared before refilling so that results from an earlier month do not pile up.
                DistId.clear();
                DistName.clear();
                Matching.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    DistId.add(jsonObject.getString("DistributorID"));
                    DistName.add(jsonObject.getString("Distributorname"));
                    Matching.add(jsonObject.getString("Matching"));
                }
            } else {
                // Emptying the lists here makes the new adapter show no rows while the dialog is
                // up.
                DistId.clear();
                DistName.clear();
                Matching.clear();
                Util.showDialog(dthis, "No Data", "");
            }

            // A new adapter is attached on every response, including the empty case, and replaces
            // the old rows.
            BonanzaAdapter adapter = new BonanzaAdapter(this, DistId, DistName, Matching);
            recycle.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prg.dismiss();
    }

    @Override
    public void ErrorResponse(VolleyError error, String TAG) {
        prg.dismiss();
    }


    public class BonanzaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList distid, distname, matching;
        Activity activity;

        public BonanzaAdapter(Activity activity, ArrayList distId, ArrayList distName, ArrayList matching) {
            this.distid = distId;
            this.distname = distName;
            this.matching = matching;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bonanza, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, final int pos) {
            final ViewHolder holder = (ViewHolder) h;

            // Serial-number column: position 0 shows "1".
            holder.tv1.setText("" + (pos + 1));
            holder.tv2.setText("" + distid.get(pos));
            holder.tv3.setText("" + distname.get(pos));
            holder.tv4.setText("" + matching.get(pos));
        }

        @Override
        public int getItemCount() {
            // All three lists have the same length, so the size of distid covers every column.
            return distid.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv1;
            private TextView tv2;
            private TextView tv3;
            private TextView tv4;
            private TextView tv5;
            private TextView tv6;
            private TextView tv7;

            public ViewHolder(View v) {
                super(v);
                tv1 = v.findViewById(R.id.tv1);
                tv2 = v.findViewById(R.id.tv2);
                tv3 = v.findViewById(R.id.tv3);
                tv4 = v.findViewById(R.id.tv4);
            }

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spnMonth:
                // Positions start at 0: selecting "March" at position 2 stores "3".
                month = String.valueOf(spnMonth.getSelectedItemPosition() + 1);
                break;

            case R.id.spnYear:
                // The year is sent as its displayed text, for example "2019".
                year = spnYear.getItemAtPosition(spnYear.getSelectedItemPosition()).toString();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
