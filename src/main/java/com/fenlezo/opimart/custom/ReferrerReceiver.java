package com.fenlezo.opimart.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.fenlezo.opimart.activity.SplashActivity;

/**
 * Stores the referrer of the store's install-referrer broadcast (the sharing member's id from the
 * referral link), which SplashActivity and RegistrationActivity read.
 */
public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                    .putString(SplashActivity.REFERRER_DATA, referrer).apply();
        }
    }
}
