/*
 * Shows a member's welcome letter by filling its text views from the inherited reg object in
 * onCreate. openPdfFile builds a path to a PDF in the external storage Download folder, named
 * after the member id. It then asks the system to open the file with a PDF viewer, and shows a
 * toast if no application can handle it.
 */
package com.fenlezo.opimart.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;

import java.io.File;

public class WelcomeLetterActivity extends AppActivityClass  {
    private TextView prefix,id,doj,dateOfJoining,address,location,packageSelected;
    private Button btnPrint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_letter);
        prefix = (TextView) findViewById(R.id.prefix);
        id = (TextView) findViewById(R.id.id);
        doj = (TextView) findViewById(R.id.doj);
        dateOfJoining = (TextView) findViewById(R.id.dateOfJoining);
        address = (TextView) findViewById(R.id.address);
        location = (TextView) findViewById(R.id.location);
        packageSelected = (TextView) findViewById(R.id.packageSelected);
        prefix.setText(reg.getMembername());
        doj.setText("Date : " + reg.getDoj());
        id.setText(reg.getMemberId());
        dateOfJoining.setText(reg.getDoj());
        address.setText(reg.getAddress());
        // Location is shown as "City, State".
        location.setText(reg.getCity() + ", " + reg.getState());
        packageSelected.setText(reg.getPackage());
        btnPrint = (Button) findViewById(R.id.btnPrint);
    }


    private void openPdfFile()
    {
        String root = Environment.getExternalStorageDirectory().toString();
        // The path concatenation yields a double slash, for example root +
        // "/Download//M100WelcomeLetter.pdf" for member id M100.
        File file = new File(root + "/Download/"+"/"+reg.getMemberId()+"WelcomeLetter.pdf");
        Uri path = Uri.fromFile(file);
        Intent objIntent = new Intent(Intent.ACTION_VIEW);
        objIntent.setDataAndType(path, "application/pdf");
        objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            startActivity(objIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(dthis, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void WResponse(String response, String flag) {


    }

    @Override
    public void ErrorResponse(VolleyError error, String Flag) {

    }

    @Override
    public void onClick(View view) {

    }
}
