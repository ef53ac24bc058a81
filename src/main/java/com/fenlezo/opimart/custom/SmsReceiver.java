package com.fenlezo.opimart.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Passes the text of an incoming SMS on to OtpActivity, which reads the OTP from the
 * "SmsMessage.intent.MAIN" broadcast.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder msg = new StringBuilder();
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            msg.append(sms.getMessageBody());
        }
        Intent in = new Intent("SmsMessage.intent.MAIN");
        in.putExtra("get_msg", msg.toString());
        context.sendBroadcast(in);
    }
}
