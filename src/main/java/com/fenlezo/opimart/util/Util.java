package com.fenlezo.opimart.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlezo.opimart.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Static helpers shared by the screens: message dialogs and the date picker for date buttons.
 */
public class Util {

    public static void showDialog(Context ctx, String msg, String title) {
        builder(ctx, msg, title).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Like showDialog; OK also finishes the activity.
     */
    public static void showDialogForFinish(final Context ctx, String msg, String title) {
        builder(ctx, msg, title).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((Activity) ctx).finish();
            }
        }).show();
    }

    private static AlertDialog.Builder builder(Context ctx, String msg, String title) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
        alertDialog.setTitle(TextUtils.isEmpty(title) ? "Message" : title);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setMessage(msg);
        return alertDialog;
    }

    public static void DatePickerDialog(Context ctx, View button) {
        picker(ctx, button).show();
    }

    /**
     * The picker allows no date before minDate (milliseconds).
     */
    public static void DatePickerDialog(Context ctx, View button, long minDate) {
        DatePickerDialog dialog = picker(ctx, button);
        dialog.getDatePicker().setMinDate(minDate);
        dialog.show();
    }

    /**
     * Opens on today. The picked date goes into the button's text and tag as dd/MM/yyyy.
     */
    private static DatePickerDialog picker(Context ctx, final View button) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String date = String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year);
                button.setTag(date);
                ((TextView) button).setText(date);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * True when the field is blank; then it shows msg as its error and takes the focus.
     */
    public static boolean checkEmpty(EditText et, String msg) {
        if (et.getText().toString().trim().isEmpty()) {
            et.setError(msg);
            et.requestFocus();
            return true;
        }
        return false;
    }
}
