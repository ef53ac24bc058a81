/*
 * Runs new-member sign-up as a three-step fragment wizard and then posts the collected data to the
 * server. onCreate shows step 1 with the sponsor id, e-pin and stored referrer as arguments. Each
 * step reports back through onFragmentInteraction with the same Registration object, which moves
 * the wizard on and stores that object in reg. After the bank-detail step, registration() posts
 * reg's fields with Volley. A "Success" reply clears the saved referrer, so SplashActivity no
 * longer routes a later launch back to this screen.
 */
package com.fenlezo.opimart.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.fragment.Registartion_Step_bankDetail;
import com.fenlezo.opimart.fragment.Registration_Step1;
import com.fenlezo.opimart.fragment.Registration_Step2;
import com.fenlezo.opimart.interfaces.OnFragmentInteractionListener;
import com.fenlezo.opimart.model.CardGodown;
import com.fenlezo.opimart.model.PrefrencesShared;
import com.fenlezo.opimart.model.Registration;
import com.fenlezo.opimart.model.UserOtherDetail;
import com.fenlezo.opimart.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity implements OnFragmentInteractionListener {

	private LinearLayout		container;
	public CardGodown			cart;
	public UserOtherDetail		otherDetail;
	private Registration		reg;
	private FragmentManager		frm;
	private PrefrencesShared	shared;
	private ProgressDialog		prg;
	private Context				dthis;
	/**
	 * Both start empty, so step 1 gets "" when no e-pin extra or stored member id is available.
	 */
	String						epinTemp	= "";
	String						sponsorIdTemp = "";
	String						referrer;
	/**
	 * Same key text as SplashActivity.REFERRER_DATA, so both screens read and clear one shared
	 * preference entry.
	 */
	public static final String REFERRER_DATA = "REFERRER_DATA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);

		dthis = RegistrationActivity.this;
		shared = new PrefrencesShared(dthis);

		try {
			 // The logged-in member's stored id is offered to step 1 as the sponsor.
			 sponsorIdTemp = shared.getPrefrenceString("memberid");
			// getExtras() is null when the activity is started without extras, as SplashActivity
			// does; the catch then resets both values, including a sponsor id already read.
			epinTemp = this.getIntent().getExtras().getString("epin", "");
		} catch (Exception e) {
			epinTemp = "";
			sponsorIdTemp = "";
			e.fillInStackTrace();
		}
		frm = getSupportFragmentManager();

		container = (LinearLayout) findViewById(R.id.container);

		// Indeterminate and not cancelable, so it blocks the screen until a Volley callback
		// dismisses it.
		prg = new ProgressDialog(dthis);
		prg.setTitle(R.string.Prg_title);
		prg.setMessage(getString(R.string.Prg_Message));
		prg.setIndeterminate(true);
		prg.setCancelable(false);

		// Step 1 is added to the back stack like the later steps, which is why onBackPressed
		// finishes at a count of one.
		setView(0);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	@Override
	public void onFragmentInteraction(Fragment f, Registration reg) {

		// Each step hands over the Registration it has filled in; registration() reads its fields
		// later through getParams.
		this.reg = reg;

		// Checks are independent ifs, but a fragment matches only one of the three types, so one
		// step runs per call.
		if (f instanceof Registration_Step1) {
			setView(1);
		}
		if (f instanceof Registration_Step2) {
				setView(2);
		}
		if (f instanceof Registartion_Step_bankDetail) {
			registration();
		}
	}

	/**
	 * Maps 0, 1 and 2 to steps 1, 2 and bank detail; any other value builds no fragment and
	 * commits nothing.
	 */
	private void setView(int i) {
		Fragment fr = null;
		frm = getSupportFragmentManager();
		FragmentTransaction fx = frm.beginTransaction();

		switch (i) {
		case 0:
			Bundle arg = new Bundle();
			arg.putString("sponsorId", sponsorIdTemp);
			arg.putString("epin", epinTemp);
			arg.putString("referrer",getReferer(this));
			fr = new Registration_Step1();
			fr.setArguments(arg);
			break;
		// Steps 2 and 3 get the current reg and a slide-in animation; step 1 replaces the
		// container without one.
		case 1:
			Bundle args = new Bundle();
			args.putSerializable("reg", reg);
			fr = new Registration_Step2();
			fr.setArguments(args);
			fx.setCustomAnimations(R.anim.enter_from_right,
					R.anim.exit_to_left);

			break;
			case 2:
				Bundle args1 = new Bundle();
				args1.putSerializable("reg", reg);
				fr = new Registartion_Step_bankDetail();
				fr.setArguments(args1);
				fx.setCustomAnimations(R.anim.enter_from_right,
						R.anim.exit_to_left);
				break;
		default:
			break;
		}

		if (fr != null) {
			fx.replace(R.id.container, fr);
			// Each step is kept on the back stack so Back returns to the step before it.
			fx.addToBackStack(null);
			fx.commit();
		}
	}

	/**
	 * Sends reg to the "Registration" endpoint under BASE_URL, with the request tagged "REGISTER"
	 * in AppController's queue.
	 */
	private void registration() {
		prg.show();
		String url = getString(R.string.BASE_URL) + "Registration";
		StringRequest s = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {

							prg.dismiss();
							JSONObject obj = new JSONObject(response);

							// The outcome comes from the "Data" text, compared without regard to
							// case: "Success", "No Data", or any other text, which is shown as it
							// stands; every branch uses the finishing dialog helper.
							if (obj.optString("Data").equalsIgnoreCase(
									"Success")) {
								// Removing the referrer here means getReferer returns ""
								// afterwards, so SplashActivity falls through to login or
								// dashboard routing.
								PreferenceManager.getDefaultSharedPreferences(dthis.getApplicationContext())
										.edit().remove(REFERRER_DATA).commit();
								Util.showDialogForFinish(dthis,
										"Member Registered Successfully",
										"Response");

							} else if (obj.optString("Data").equalsIgnoreCase(
									"No Data")) {

								Util.showDialogForFinish(dthis,
										"Member Not Registered", "Response");
							} else {
								Util.showDialogForFinish(dthis,
										obj.optString("Data"), "Response");
							}
						} catch (Exception e) {
							// Reached when the body is not a JSON object; the dialog here is the
							// plain one, not the finishing one.
							e.printStackTrace();
							Util.showDialog(dthis, "Something went wrong!", "Error");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						// Network or HTTP failures only dismiss the progress dialog and show a
						// message; reg stays as it was.
						prg.dismiss();
						error.printStackTrace();
						Util.showDialog(dthis,
								"Check your Internet Connection",
								"Network Error");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				params.put("Aadhar",
						reg.getAadhar() == null ? "" : reg.getAadhar());

				params.put(
						"AccountHoldername",
						reg.getAcHolderName() == null ? ""
								: reg.getAcHolderName());

				params.put("Phones",
						reg.getPhones() == null ? "" : reg.getPhones());
				// The password value comes from a string resource, not from anything the user
				// entered.
				params.put("passwd", getString(R.string.passwd));
				params.put("IntroId",
						reg.getIntroid() == null ? "" : reg.getIntroid());
				params.put(
						"BinaryId",
						reg.getReferralid() == null ? "" : reg.getReferralid());

				params.put("Leg", reg.getLeg() == null ? "" : reg.getLeg());
				params.put("NamePrefix", reg.getNamePrefix() == null ? ""
						: reg.getNamePrefix());
				params.put("MemberName", reg.getMembername() == null ? ""
						: reg.getMembername());
				params.put("CareOfTitle", reg.getCareOfTitle() == null ? ""
						: reg.getCareOfTitle());
				params.put("CareOfName", reg.getCareOfName() == null ? ""
						: reg.getCareOfName());
				params.put("Dob", reg.getDob() == null ? "" : reg.getDob());

				params.put("Sex", reg.getSex() == null ? "" : reg.getSex());

				params.put("Address",
						reg.getAddress() == null ? "" : reg.getAddress());
				params.put("state",
						reg.getState() == null ? "" : reg.getState());
				params.put("City", reg.getCity() == null ? "" : reg.getCity());
				params.put("PinCode",
						reg.getPinCode() == null ? "" : reg.getPinCode());
				params.put("Mobile",
						reg.getMobile() == null ? "" : reg.getMobile());
				params.put("MStatus",
						reg.getMStatus() == null ? "" : reg.getMStatus());
				params.put("NName",
						reg.getNName() == null ? "" : reg.getNName());
				params.put("NRelation",
						reg.getNRelation() == null ? "" : reg.getNRelation());
				params.put("NDOB", reg.getNDOB() == null ? "" : reg.getNDOB());
				params.put("BankName",
						reg.getBankName() == null ? "" : reg.getBankName());
				params.put("BranchName",
						reg.getBranchName() == null ? "" : reg.getBranchName());
				params.put("AcNo", reg.getAcNo() == null ? "" : reg.getAcNo());
				params.put("PanNo",
						reg.getPanNo() == null ? "" : reg.getPanNo());
				params.put("IFSC", reg.getIFSC() == null ? "" : reg.getIFSC());

				params.put(
						"Profession",
						reg.getProfession() == null ? "" : reg.getProfession());

				params.put("email",
						reg.getEmail() == null ? "" : reg.getEmail());

				// Epin and country are always sent empty here, whatever e-pin was handed to step
				// 1.
				params.put("Epin", "");
				params.put("country", "");
				return params;
			}
		};
		AppController.getmInstance().addToRequestQueue(s, "REGISTER");
	}

	@Override
	public void onBackPressed() {

		// One entry means only step 1 is left; popping it would leave an empty container, so the
		// activity closes instead.
		if (frm.getBackStackEntryCount() <= 1)
			finish();
		else
			super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("onStartActivity", "onStartActivity");
	}

	@Override
	public void onPause() {
		super.onPause();

		Log.d("onPauseActivity", "onPauseActivity");
		// Pairs with the registration in onResume so the receiver is attached only while the
		// screen is in the foreground; its onReceive does nothing.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mUpdateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("ONResume", "ONResume");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mUpdateReceiver, new IntentFilter("ACTION_UPDATE_DATA"));
	}

	private final BroadcastReceiver	mUpdateReceiver	= new BroadcastReceiver() {

														@Override
														public void onReceive(Context context, Intent intent) {

														}
													};
	@Override
	public void onStop() {
		super.onStop();
		Log.d("onStop", "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("onDestroy", "onDestroy");
	}

	/**
	 * Returns the stored referrer text, or "" when the REFERRER_DATA key is absent.
	 */
	public static String getReferer(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

		String referer = "";

		if(preferences.contains(REFERRER_DATA)){

			preferences.edit().remove("referrer").commit();

			// The key is known to exist here, so the null default is not returned.
			referer= preferences.getString(REFERRER_DATA,null);
		}
		return referer;

	}
}
