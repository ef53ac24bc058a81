/*
 * Loads a member's reward table and shows it in a RecyclerView. onCreate shows the progress dialog
 * and posts the member id to the "Reward" endpoint through the inherited Webrequest helper. The
 * reply arrives in WResponse, which dismisses the dialog, reads up to twelve "aa" values from the
 * first Data entry, and builds a RewardAdapter from them and three string-array resources.
 * ErrorResponse only dismisses the dialog.
 */
package com.fenlezo.opimart.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.adapter.RewardAdapter;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.model.VoucherData;
import com.fenlezo.opimart.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardActivity extends AppActivityClass{
	
	
	private RecyclerView recycle;
	private ArrayList arrls;
	Context dthis;
	private String[] leftPending,rightPending,headers,amount,reward,matchinPoint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward);
		
		dthis=this;
		// Stays up until WResponse or ErrorResponse dismisses it.
		prg.show();
		recycle=(RecyclerView)findViewById(R.id.recycle);
		HashMap<String, String> pm=new HashMap<>();
		// reg is inherited from AppActivityClass and supplies the member id sent as "Memberid".
		pm.put("Memberid", reg.getMemberId());
		
		Webrequest("Reward", pm, new ServerResponse(dthis));
	}


	@Override
	public void WResponse(String s, String d) {
		prg.dismiss();
		try {
			headers=getResources().getStringArray(R.array.header_Rewad);
			reward=getResources().getStringArray(R.array.Reward);
			matchinPoint=getResources().getStringArray(R.array.matching_point);
			
			// Only the first element of Data supplies the aa fields; an empty Data leaves them null. The
			// whole array is still parsed into VoucherData below.
			JSONArray ary = new JSONObject(s).getJSONArray("Data");
			JSONObject ob=ary.optJSONObject(0);
			// Twelve slots, filled from keys aa1 to aa12 of the first Data entry.
			String aa[]=new String[12];
			
			for (int i = 0; i < aa.length; i++) {
				// Each index has its own try, so a failure at one index leaves that slot as it was
				// and the loop moves on to the next.
				try {
				aa[i] = ob.getString("aa"+(i+1));
				leftPending[i]=ob.getString("LPending"+(i+1));
				rightPending[i]=ob.getString("RPending"+(i+1));
				}catch (Exception w) {
					w.fillInStackTrace();
				}
			}
			
			Type ty = new TypeToken<ArrayList<VoucherData>>() {
			}.getType();
			// The parsed list only drives the "No Data" dialog; the adapter gets the arrays and
			// aa, not arrls.
			arrls = new Gson().fromJson(ary.toString(), ty);

			if (arrls.size() < 1) {
				Util.showDialog(dthis,
						"No Data", "");
			}
			
			// When the list is empty the adapter is still set, after the dialog is shown.
			RewardAdapter rw=new RewardAdapter(dthis, R.layout.item_downline, headers, reward, matchinPoint, aa);
			recycle.setAdapter(rw);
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
