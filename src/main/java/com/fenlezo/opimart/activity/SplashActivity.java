/*
 * Splash screen that, after a short delay, checks the store page's version and then routes the
 * user. The version is scraped off the main thread by VersionChecker, but the caller waits for it
 * with get(). If the store version is higher than the built-in 1.3, a non-cancelable update dialog
 * is shown and no routing happens. Otherwise a stored referrer sends the user to
 * RegistrationActivity, and without one the saved "isLogin" flag picks LoginActivity or
 * DashboardActivity. onRestart repeats the version check but only ever shows the dialog.
 */
package com.fenlezo.opimart.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.model.PrefrencesShared;

import java.util.concurrent.ExecutionException;

import org.jsoup.Jsoup;

public class SplashActivity extends AppActivityClass {

	private Handler handler;
	private Context dthis;
	boolean isLogin;
	Dialog dialog;
	private String newVersion = "1.0";
	String referrer;
	public static final String REFERRER_DATA = "REFERRER_DATA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		dthis = this;
		handler = new Handler();


		// A referrer longer than 12 characters is treated as none, so it cannot route to
		// registration.
		referrer=getReferer(this);
		if(referrer.length()>12){
			referrer="";
		}
	}
	@Override
	public void onNewIntent(Intent intent) {
		// Only replaces the stored Intent; nothing is re-read here, and routing happens in
		// onAttachedToWindow.
		setIntent(intent);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();


		// Read again here, since this is where routing is decided and the stored value may differ
		// from the one read in onCreate.
		referrer=getReferer(this);
		if(referrer.length()>12){
			referrer="";
		}
		// Routing starts 300 ms after the window is attached, on the main thread through the
		// Handler.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				PrefrencesShared shared = new PrefrencesShared(dthis);
				isLogin = shared.getPrefrenceBoolean("isLogin");

				VersionChecker vrsn_check = new VersionChecker();
				try {
					// get() makes this thread wait for the background fetch, so the choice below
					// is made only after the store check finishes or fails.
					String storeVersion = vrsn_check.execute().get();

					Double current = Double
							.parseDouble("1.3");
					Double web = Double.parseDouble(storeVersion);

					// Example: a store version of "1.4" parses to 1.4, and 1.3 < 1.4, so the
					// dialog appears and the splash stays open; "1.3" or the fallback "1.0" goes
					// on to routing.
					if (current < web) {
						showUpdateDialog();
					} else {

						// A referrer wins over the login state; RegistrationActivity clears it
						// after a successful sign-up.
						if (!referrer.equals("")) {
							Intent i = new Intent(dthis,
									RegistrationActivity.class);
							startActivity(i);
							finish();

						}
						else {

							if (!isLogin) {
								Intent i = new Intent(dthis,
										LoginActivity.class);
								startActivity(i);
								finish();

							} else {

								Intent i = new Intent(dthis,
										DashboardActivity.class);
								startActivity(i);
								finish();
							}
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		}, 300);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Returning to this screen, for example from the store, checks the version again; if the
		// app is still outdated the dialog reappears, but there is no routing branch here.
		VersionChecker vrsn_check = new VersionChecker();
		try {
			String storeVersion = vrsn_check.execute().get();

			Double current = Double
					.parseDouble("1.3");
			Double web = Double.parseDouble(storeVersion);

			if (current < web) {
				showUpdateDialog();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		Log.d("onPauseActivity", "onPauseActiviyt");
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mUpdateReceiver);
	}

	/**
	 * Registers the receiver that onPause removes; the receiver's onReceive does nothing.
	 */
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

	/**
	 * Reads the version text from the app's store page through a fixed CSS path, with a 30000 ms
	 * (30 s) timeout. When the page can't be read, lacks that path or holds no decimal number there,
	 * it returns the previous newVersion, which starts as "1.0".
	 */
	public class VersionChecker extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			try {
				String storeVersion = Jsoup
						.connect(
								"https://play.google.com/store/apps/details?id="
										+ SplashActivity.this.getPackageName()
										+ "&hl=en")
						.timeout(30000)
						.userAgent(
								"Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com").get()
						.select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
						.first().ownText();
				// Only a decimal number replaces newVersion, as the callers parse it as one.
				Double.parseDouble(storeVersion);
				newVersion = storeVersion;

			} catch (Exception e) {
				e.printStackTrace();
			}

			return newVersion;
		}

	}

	private void showUpdateDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				SplashActivity.this);
		builder.setTitle(Html
				.fromHtml("<font color='#00004d'>Your's App Needs to be Update.</font>"));
		// Only a positive button is set and the dialog is not cancelable, so the store link is the
		// only way out.
		builder.setMessage("Please Update your App to latest version.");
		builder.setPositiveButton("Update",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Opens the store page for this package through any app that handles
						// ACTION_VIEW.
						intent.setData(Uri
								.parse("https://play.google.com/store/apps/details?id="
										+ getPackageName()));
						startActivity(intent);
						dialog.dismiss();

					}
				});
		builder.setCancelable(false);
		dialog = builder.show();

	}


	/**
	 * Returns the REFERRER_DATA value or "" when the key is absent; unlike the
	 * RegistrationActivity version, it removes nothing.
	 */
	public static String getReferer(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context
				.getApplicationContext());

		String referer = "";

		if(preferences.contains(REFERRER_DATA)){


			 referer= preferences.getString(REFERRER_DATA,null);

		}
		return referer;

	}
	/**
	 * This screen sends no Webrequest, so these callbacks have nothing to handle.
	 */
	@Override
	public void WResponse(String s, String d) {

	}

	@Override
	public void ErrorResponse(VolleyError error, String d) {

	}

	@Override
	public void onClick(View v) {

	}
}
