/*
 * Shows the rows the server returns for a chosen level, one page at a time. Picking an entry in
 * the level spinner posts a LevelInformation request with the member ID, level number and page 1.
 * WResponse turns the reply's Data array into LeveInfoData rows for LevelAdapter. The Prev and
 * Next menu items move pageIndex and resend the same request through getData. levelid, pageIndex
 * and End are shared by the spinner handler, the menu handler and WResponse, and levelid stays 0
 * until a level is picked.
 */
package com.fenlezo.opimart.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.adapter.LevelAdapter;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.model.LeveInfoData;
import com.fenlezo.opimart.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelInformation extends AppActivityClass  implements Spinner.OnItemSelectedListener{

    private Spinner level;
    private Context context;
    private RecyclerView recycle;
    private String[] headers;
    private int type = -1;
    private ArrayList arrls;
    String pageindex="1";
    /**
     * Page currently requested; it starts at 1 and never drops below 1, because Prev only
     * decrements when it is above 1.
     */
    int pageIndex = 1;

    /**
     * Set from the last reply: true when that reply held no rows, which blocks Next.
     */
    private boolean End = false;

    /**
     * Twenty labels; a label's position plus one is the level number sent, so "Level 1" sends 1
     * and "Level 20" sends 20.
     */
    String[] level_info = new String[]{"Level 1","Level 2","Level 3","Level 4","Level 5","Level 6","Level 7","Level 8","Level 9","Level 10","Level 11","Level 12","Level 13","Level 14","Level 15", "Level 16","Level 17","Level 18","Level 19","Level 20"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_information);
        level = (Spinner)findViewById(R.id.level);
        context = this;

        level.setOnItemSelectedListener(this);
        recycle = (RecyclerView)findViewById(R.id.recycle);
        // Header strings handed to every LevelAdapter built in WResponse.
        headers = getResources().getStringArray(R.array.header_level_info1);
        type = getIntent().getIntExtra("TYPE", type);

        ArrayAdapter ad = new ArrayAdapter(this,android.R.layout.simple_spinner_item,level_info);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        level.setAdapter(ad);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_prev) {
            // Prev stops at page 1; a tap there sends nothing.
            if (pageIndex > 1) {
                pageIndex--;
                getData();
            }
        } else if (item.getItemId() == R.id.action_next) {

            // Next is refused once a page comes back empty, so the user can step at most one page
            // past the last page that has data.
            if (!End) {
                pageIndex++;
                getData();
            }
        }
        return true;
    }

    /**
     * Sends the current levelid and pageIndex; WResponse matches the reply by the tag
     * LevelInformation.
     */
    private void getData() {

        prg.show();

        Map<String, String> postParam = new HashMap<>();
        postParam.put("passwd", getString(R.string.passwd));
        postParam.put("Memberid", reg.getMemberId());
        postParam.put("levelno", String.valueOf(levelid));
        postParam.put("pageindex", String.valueOf(pageIndex));
        Webrequest("LevelInformation",postParam,new ServerResponse(dthis));
    }

    @Override
    public void WResponse(String str, String id) {
        prg.dismiss();
        if(id.equals("LevelInformation"))
        {
            try {
                JSONObject jobj = new JSONObject(str);
                JSONArray jarr = jobj.getJSONArray("Data");
                Type listType = new TypeToken<ArrayList<LeveInfoData>>() {
                }.getType();
                // Each element of Data becomes a LeveInfoData through Gson; a missing Data key or
                // bad JSON throws into the catch, which leaves the previous rows on screen.
                arrls = new Gson().fromJson(jarr.toString(), listType);
                // An empty page is past the last one, so Next stops there.
                End = arrls.size() < 1;

                if (arrls.size() < 1) {
                    Util.showDialog(dthis, "No Data", "");
                }
                // A new adapter per reply replaces the previous page's rows instead of appending
                // to them.
                LevelAdapter levelAdapter = new LevelAdapter(dthis, R.layout.item_level, arrls, headers);
                recycle.setAdapter(levelAdapter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            prg.dismiss();
        }

    }

    @Override
    public void ErrorResponse(VolleyError error, String id) {
        prg.dismiss();
        // Every network failure shows the same connectivity dialog, whatever the request was.
        Util.showDialog(dthis, "Check your Internet Connection", "Network Error");
    }

    int levelid;
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position plus one gives the level number, so picking "Level 3" (position 2) sends
        // levelno 3.
        levelid = level.getSelectedItemPosition()+1;
        // Choosing a level restarts paging at the first page.
        pageIndex = 1;
        prg.show();

        Map<String, String> postParam = new HashMap<>();
        postParam.put("passwd", getString(R.string.passwd));
        postParam.put("Memberid", reg.getMemberId());
        postParam.put("levelno", String.valueOf(levelid));
        postParam.put("pageindex", String.valueOf(pageIndex));
        Webrequest("LevelInformation",postParam,new ServerResponse(dthis));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
