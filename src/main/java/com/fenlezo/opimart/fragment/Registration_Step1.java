/*
 * First registration step: it reads sponsor, placement, leg and personal fields, and on Next
 * builds a new Registration and passes it to the hosting activity through
 * OnFragmentInteractionListener. onCreateView prefills the sponsor id from the "referrer" or
 * "sponsorId" arguments, so the fragment needs an arguments bundle. The date button opens a picker
 * that writes the chosen date into the button's own text, and onClick later reads that text back
 * as the date of birth.
 */
package com.fenlezo.opimart.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenlezo.opimart.R;
import com.fenlezo.opimart.interfaces.OnFragmentInteractionListener;
import com.fenlezo.opimart.model.Registration;
import com.fenlezo.opimart.util.Util;

/**
 * Registration step 1: sponsor, placement, leg and personal details. Next hands a new
 * Registration to the activity.
 */
public class Registration_Step1 extends Fragment implements View.OnClickListener {

    private EditText etSponsorId, etPlacementId, etName, etCareOfName;
    private Spinner spnLeg, spnNamePrefix, spnCareOf, spnSex;
    private Button btnDob;

    public Registration_Step1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_registration_step1, container, false);
        etSponsorId = (EditText) v.findViewById(R.id.etSponsorId);
        etPlacementId = (EditText) v.findViewById(R.id.etPlacementId);
        etName = (EditText) v.findViewById(R.id.etName);
        etCareOfName = (EditText) v.findViewById(R.id.etCareOfName);
        spnLeg = (Spinner) v.findViewById(R.id.spnLeg);
        spnNamePrefix = (Spinner) v.findViewById(R.id.spnNamePrefix);
        spnCareOf = (Spinner) v.findViewById(R.id.spnCareOf);
        spnSex = (Spinner) v.findViewById(R.id.spnSex);
        btnDob = (Button) v.findViewById(R.id.btnDob);
        btnDob.setOnClickListener(this);
        v.findViewById(R.id.btnNext).setOnClickListener(this);

        // The referral link's member id wins over the stored sponsor id.
        String referrer = getArguments().getString("referrer");
        // An empty or missing referrer falls back to "sponsorId"; for example, referrer "" and
        // sponsorId "A1" fill the field with "A1".
        etSponsorId.setText(referrer == null || referrer.isEmpty() ? getArguments().getString("sponsorId") : referrer);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id decides between opening the picker and
        // submitting.
        if (v.getId() == R.id.btnDob) {
            Util.DatePickerDialog(getActivity(), btnDob);
        } else if (!Util.checkEmpty(etSponsorId, "Enter Sponsor ID") && !Util.checkEmpty(etPlacementId, "Enter Placement ID")
                && !Util.checkEmpty(etName, "Enter Name")) {
            // The button text is the picked date, dd/MM/yyyy.
            if (btnDob.getText().toString().equals("Select Date")) {
                // If the placeholder text is still showing, no date was picked; the dialog stops
                // the submit.
                Util.showDialog(getActivity(), "Select Date of Birth", "");
                return;
            }
            Registration reg = new Registration();
            reg.setIntroid(etSponsorId.getText().toString().trim());
            reg.setReferralid(etPlacementId.getText().toString().trim());
            // Spinner position 0 maps to "L"; any other position, including 1, maps to "R".
            reg.setLeg(spnLeg.getSelectedItemPosition() == 0 ? "L" : "R");
            reg.setNamePrefix(spnNamePrefix.getSelectedItem().toString());
            reg.setMembername(etName.getText().toString().trim());
            reg.setCareOfTitle(spnCareOf.getSelectedItem().toString());
            reg.setCareOfName(etCareOfName.getText().toString().trim());
            // Stored as the button's text, so its format is whatever the picker wrote.
            reg.setDob(btnDob.getText().toString());
            reg.setSex(spnSex.getSelectedItem().toString());
            ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(this, reg);
        }
    }
}
