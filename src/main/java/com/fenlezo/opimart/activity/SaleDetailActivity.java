/*
 * Shows the line items of one sale in a RecyclerView. onCreate takes the "orderId" extra, shows
 * the progress dialog and posts it as "id" to the "salesdetail" endpoint. WResponse parses the
 * Data array into PendingListData objects and hands them, with the header strings, to an
 * OrderListAdapter. Failures to parse show an error dialog; network errors only dismiss the
 * progress dialog.
 */
package com.fenlezo.opimart.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.adapter.OrderListAdapter;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.model.PendingListData;
import com.fenlezo.opimart.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleDetailActivity extends AppActivityClass{
	
	
	private RecyclerView recycle;
	private ArrayList arrls;
	Context dthis;
	private int type;
	private String[] headers;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		
		dthis=this;
		prg.show();
		recycle=(RecyclerView)findViewById(R.id.recycle);
		
		// The launching Intent must carry extras with "orderId"; without extras getExtras()
		// returns null and onCreate throws.
		String orderid=getIntent().getExtras().getString("orderId");
		HashMap<String, String> pm=new HashMap<>();
		pm.put("id", orderid);
		
		Webrequest("salesdetail", pm, new ServerResponse(dthis));
	}


	@Override
	public void WResponse(String s, String d) {
		prg.dismiss();
		try {
			headers=getResources().getStringArray(R.array.header_order_details);
			JSONArray ary = new JSONObject(s).getJSONArray("Data");
			
			Type ty = new TypeToken<ArrayList<PendingListData>>() {
			}.getType();
			// Unlike RewardActivity, an empty Data array shows no dialog; the adapter just gets an
			// empty list.
			arrls = new Gson().fromJson(ary.toString(), ty);

			OrderListAdapter adapter = new OrderListAdapter(dthis, R.layout.item_downline,
					arrls, headers, 5);
			recycle.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			Util.showDialog(dthis, "Something went wrong!", "Error");
		}
	}

	@Override
	public void ErrorResponse(VolleyError error, String d) {
		prg.dismiss();
	}


	@Override
	public void onClick(View v) {
		
	}
	
}
