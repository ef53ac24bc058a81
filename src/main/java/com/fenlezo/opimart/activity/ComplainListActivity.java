/*
 * Shows a member's complaints filed between two chosen dates. The three buttons are wired in
 * onAttachedToWindow and routed to onClick: the from and to buttons open date pickers, and the
 * show button checks that both dates are set before getData sends a ComplaintList request with the
 * member id and the dates. WResponse parses the Data array into six parallel lists and hands them
 * to a new ComplainAdapter, which draws one row per complaint. ErrorResponse ends a failed request
 * with a network-error dialog.
 */
package com.fenlezo.opimart.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.model.ComplainData;
import com.fenlezo.opimart.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplainListActivity extends AppActivityClass
{
    private Context dthis;
    private Button btnFromDate,btnToDate,btnSubmit;
    private String fromdate,todate;
    private ArrayList<ComplainData>attData;
    RecyclerView recycle;
    /**
     * Parallel raw lists where index i in every list belongs to the same complaint. WResponse
     * clears and refills all six together, and the adapter keeps these same list objects rather
     * than copies.
     */
    ArrayList complaintokenno,complainmsg,complaindate,complainreply,solution,closeDate;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_list);
        dthis =this;
        complaintokenno=new ArrayList();
        complainmsg=new ArrayList();
        complaindate=new ArrayList();
        complainreply=new ArrayList();
        solution=new ArrayList();
        closeDate=new ArrayList();
        btnFromDate = (Button)findViewById(R.id.btnFromDate);
        btnToDate = (Button)findViewById(R.id.btnToDate);
        btnSubmit = (Button)findViewById(R.id.btnShowData);
        attData = new ArrayList<>();
        recycle = (RecyclerView)findViewById(R.id.recycle);
        recycle.setHasFixedSize(true);
        // A span count of 1 lays the rows out as a single column.
        recycle.setLayoutManager(new GridLayoutManager(this,1));
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Passing this compiles only because the activity is a View.OnClickListener, so all three
        // buttons end up in onClick and are told apart by view id.
        btnFromDate.setOnClickListener(this);
        btnToDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnFromDate.addTextChangedListener
                (
                        new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                // Any change to the from button's text enables the to button, so
                                // the to date can be picked once a from date is shown.
                                btnToDate.setEnabled(true);
                            }
                        }
                );
    }
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnFromDate:
                Util.DatePickerDialog(dthis,view);
                break;
            case R.id.btnToDate:
                // If the from button has no tag, or its tag does not match dd/MM/yyyy, parse
                // throws, the exception is caught and printed, and no picker opens for the to
                // date.
                try
                {
                    // the "to" picker starts at the chosen "from" date
                    String strDate = (String) btnFromDate.getTag();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = dateFormat.parse(strDate);
                    Util.DatePickerDialog(dthis,view,date.getTime());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.btnShowData:
                // The chosen dates are read from the buttons' tags, not their visible text, and
                // are sent to the server as they are.
                fromdate = (String)btnFromDate.getTag();
                todate=(String)btnToDate.getTag();
                boolean isValid = true;
                String errormsg = null;
                // Both checks always run, but only the first error is kept. With neither date set,
                // the dialog says "Please Enter a From Date"; with only the to date missing, it
                // says "Please Enter a To Date".
                if (fromdate==null)
                {
                    isValid=false;
                    errormsg="Please Enter a From Date";
                }
                if (todate==null)
                {
                    isValid=false;
                    if (errormsg== null)
                    {
                        errormsg="Please Enter a To Date";
                    }
                }
                if (isValid)
                {
                    getData();
                }
                else
                {
                    Util.showDialog(dthis,errormsg,"Data Error");
                }
                break;
        }
    }

    private void getData()
    {
        // prg is shown here and dismissed at the start of both WResponse and ErrorResponse.
        prg.show();
        Map<String,String>params = new HashMap<>();
        // The member id comes from reg, which is inherited from AppActivityClass.
        params.put("memberid",reg.getMemberId());
        params.put("fromdate",fromdate);
        params.put("todate",todate);
        Webrequest("ComplaintList",params,new ServerResponse(dthis));
    }

    @Override
    public void WResponse(String response, String tag)
    {
        prg.dismiss();
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            // For a normal reply, getString on the Data array returns the array's text, which is
            // not "No Data". If the Data key is missing, getString throws, and the catch block
            // leaves the previous list on screen.
            if (!jsonObject.getString("Data").equalsIgnoreCase("No Data"))
            {
                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                // The lists are cleared before the loop so that a new search replaces the old rows
                // instead of adding to them.
                complaintokenno.clear();
                complainmsg.clear();
                complaindate.clear();
                complainreply.clear();
                solution.clear();
                closeDate.clear();
                for (int i=0; i<jsonArray.length();i++)
                {
                    // A key that an item lacks reads as "", so every list still gets one entry.
                    JSONObject item=jsonArray.getJSONObject(i);
                    complaintokenno.add(item.optString("token"));
                    complainmsg.add(item.optString("complain"));
                    complaindate.add(item.optString("comdate"));
                    complainreply.add(item.optString("status"));
                    solution.add(item.optString("replay"));
                    closeDate.add(item.optString("comdate"));
                }

                // A new adapter is built for each successful response. Because it keeps references
                // to the activity's lists, the next clear empties what it shows.
                ComplainAdapter ca =new ComplainAdapter(this,complaintokenno,complainmsg,complaindate,complainreply,solution,closeDate);
                recycle.setAdapter(ca);

            }
            else
            {
                Util.showDialog(dthis,"No Data","");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void ErrorResponse(VolleyError error, String tag)
    {
        prg.dismiss();
        // Every request failure gets the same message, whatever the cause.
        Util.showDialog(dthis, "Check your Internet Connection", "Network Error");
    }
    /**
     * Binds the parallel lists to item_complain rows. Only the token, the complaint text and the
     * replay value are drawn, under a 1-based row number.
     */
    public class ComplainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        ArrayList<String>complaintokenno,complainmsg,complaindate,complainreply,solution,closeDate;
        Activity activity ;
        public ComplainAdapter(Activity activity,ArrayList complaintokenno,ArrayList complainmsg,ArrayList complaindate,ArrayList complainreply,ArrayList solution,ArrayList closeDate)
        {
            this.activity=activity;
            this.complaintokenno =complaintokenno;
            this.complainmsg = complainmsg;
            this.complaindate = complaindate;
            this.complainreply=complainreply;
            this.solution = solution;
            this.closeDate = closeDate;

        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complain,parent,false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
        {
            ViewHolder vh = (ViewHolder) holder;
            // The row number is position plus one, so the first complaint shows "1".
            vh.tv1.setText(position+1+"");
            vh.tv2.setText(complaintokenno.get(position));
            vh.tv3.setText(complainmsg.get(position));
            vh.tv4.setText(solution.get(position));
        }

        @Override
        public int getItemCount()
        {
            // The token list sets the row count. The parse loop adds one entry to every list for
            // each item, so all six lists have this length.
            return complaintokenno.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            // Returning the position gives every row its own view type, so RecyclerView never
            // reuses a holder for a different position.
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            private TextView tv1,tv2,tv3,tv4;
            public ViewHolder(View itemView)
            {
                super(itemView);
                tv1=(TextView)itemView.findViewById(R.id.tv1);
                tv2=(TextView)itemView.findViewById(R.id.tv2);
                tv3=(TextView)itemView.findViewById(R.id.tv3);
                tv4=(TextView)itemView.findViewById(R.id.tv4);
            }
        }
    }

}
