/*
 * Collects bank details for the final registration step. On Submit it copies them into the
 * Registration from the "reg" argument and hands that to the hosting activity through
 * OnFragmentInteractionListener. Only the submit button is wired to this listener, so every click
 * reaching onClick is a submit.
 */
package com.fenlezo.opimart.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenlezo.opimart.R;
import com.fenlezo.opimart.interfaces.OnFragmentInteractionListener;
import com.fenlezo.opimart.model.Registration;
import com.fenlezo.opimart.util.Util;

/**
 * Last registration step: bank account, PAN and Aadhar. Submit hands the complete Registration
 * (argument "reg" plus these fields) to the activity, which posts it.
 */
public class Registartion_Step_bankDetail extends Fragment implements View.OnClickListener {

    private EditText etAcHolderName, etBankName, etBranchName, etAcNo, etIFSC, etPanNo, etAadhar;

    public Registartion_Step_bankDetail() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_registration_bank, container, false);
        etAcHolderName = (EditText) v.findViewById(R.id.etAcHolderName);
        etBankName = (EditText) v.findViewById(R.id.etBankName);
        etBranchName = (EditText) v.findViewById(R.id.etBranchName);
        etAcNo = (EditText) v.findViewById(R.id.etAcNo);
        etIFSC = (EditText) v.findViewById(R.id.etIFSC);
        etPanNo = (EditText) v.findViewById(R.id.etPanNo);
        etAadhar = (EditText) v.findViewById(R.id.etAadhar);
        v.findViewById(R.id.btnSubmit).setOnClickListener(this);
        return v;
    }

    /**
     * The && chain stops at the first checkEmpty that returns true, so later fields are not
     * checked; all five required fields must pass before the Registration is touched.
     */
    @Override
    public void onClick(View v) {
        // PAN and Aadhar are optional.
        if (!Util.checkEmpty(etAcHolderName, "Enter Account Holder Name") && !Util.checkEmpty(etBankName, "Enter bank name")
                && !Util.checkEmpty(etBranchName, "Enter branch name") && !Util.checkEmpty(etAcNo, "Enter account number")
                && !Util.checkEmpty(etIFSC, "Enter ifsc")) {
            // Needs the "reg" argument set by whoever creates the fragment; without it the setters
            // below fail on a null.
            Registration reg = (Registration) getArguments().getSerializable("reg");
            reg.setAcHolderName(etAcHolderName.getText().toString().trim());
            reg.setBankName(etBankName.getText().toString().trim());
            reg.setBranchName(etBranchName.getText().toString().trim());
            reg.setAcNo(etAcNo.getText().toString().trim());
            reg.setIFSC(etIFSC.getText().toString().trim());
            reg.setPanNo(etPanNo.getText().toString().trim());
            // An empty PAN or Aadhar field is stored as an empty string.
            reg.setAadhar(etAadhar.getText().toString().trim());
            ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(this, reg);
        }
    }
}
