/*
 * Second registration step: on Next it checks the address and mobile fields, copies every field of
 * the form into the Registration from the "reg" argument, and hands that to the hosting activity
 * through OnFragmentInteractionListener. The nominee date button opens a picker that writes the
 * date into the button text, and onClick reads that text back. Address, state, city, PIN code and
 * mobile are required; phone, email, profession and the nominee fields may be empty and are stored
 * as empty strings.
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
 * Registration step 2: address, contact, marital status, profession and nominee, added to the
 * Registration from step 1 (argument "reg").
 */
public class Registration_Step2 extends Fragment implements View.OnClickListener {

    private EditText etAddress, etState, etCity, etPinCode, etMobile, etPhone, etEmail, etProfession, etNomineeName, etNomineeRelation;
    private Spinner spnMStatus;
    private Button btnNomineeDob;

    public Registration_Step2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_registration_step2, container, false);
        etAddress = (EditText) v.findViewById(R.id.etAddress);
        etState = (EditText) v.findViewById(R.id.etState);
        etCity = (EditText) v.findViewById(R.id.etCity);
        etPinCode = (EditText) v.findViewById(R.id.etPinCode);
        etMobile = (EditText) v.findViewById(R.id.etMobile);
        etPhone = (EditText) v.findViewById(R.id.etPhone);
        etEmail = (EditText) v.findViewById(R.id.etEmail);
        etProfession = (EditText) v.findViewById(R.id.etProfession);
        etNomineeName = (EditText) v.findViewById(R.id.etNomineeName);
        etNomineeRelation = (EditText) v.findViewById(R.id.etNomineeRelation);
        spnMStatus = (Spinner) v.findViewById(R.id.spnMStatus);
        btnNomineeDob = (Button) v.findViewById(R.id.btnNomineeDob);
        btnNomineeDob.setOnClickListener(this);
        v.findViewById(R.id.btnNext).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The same listener serves the picker button and Next; the view id tells them apart.
        if (v.getId() == R.id.btnNomineeDob) {
            Util.DatePickerDialog(getActivity(), btnNomineeDob);
        } else if (!Util.checkEmpty(etAddress, "Enter Address") && !Util.checkEmpty(etState, "Enter State") && !Util.checkEmpty(etCity, "Enter City")
                && !Util.checkEmpty(etPinCode, "Enter PIN Code") && !Util.checkEmpty(etMobile, "Enter Mobile No")) {
            // Requires a "reg" argument; if it is missing, reg is null and the first setter
            // throws.
            Registration reg = (Registration) getArguments().getSerializable("reg");
            reg.setAddress(etAddress.getText().toString().trim());
            reg.setState(etState.getText().toString().trim());
            reg.setCity(etCity.getText().toString().trim());
            reg.setPinCode(etPinCode.getText().toString().trim());
            reg.setMobile(etMobile.getText().toString().trim());
            reg.setPhones(etPhone.getText().toString().trim());
            reg.setEmail(etEmail.getText().toString().trim());
            // Takes the spinner's displayed text as the status value.
            reg.setMStatus(spnMStatus.getSelectedItem().toString());
            reg.setProfession(etProfession.getText().toString().trim());
            reg.setNName(etNomineeName.getText().toString().trim());
            reg.setNRelation(etNomineeRelation.getText().toString().trim());
            // The nominee's date of birth is optional.
            String ndob = btnNomineeDob.getText().toString();
            // The placeholder becomes an empty string, so a date that was never picked is sent as
            // "" rather than "Select Date".
            reg.setNDOB(ndob.equals("Select Date") ? "" : ndob);
            ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(this, reg);
        }
    }
}
