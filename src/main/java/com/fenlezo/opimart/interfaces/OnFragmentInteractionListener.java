package com.fenlezo.opimart.interfaces;

import android.support.v4.app.Fragment;

import com.fenlezo.opimart.model.Registration;

/**
 * Implemented by RegistrationActivity: each registration step reports itself and the Registration
 * filled so far.
 */
public interface OnFragmentInteractionListener {

    void onFragmentInteraction(Fragment f, Registration reg);
}
