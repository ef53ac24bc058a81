/*
 * Serializable because MemberDetail, itself Serializable, holds one; it exposes only ClosingSno
 * and State, through getters.
 */
package com.fenlezo.opimart.model;

import java.io.Serializable;

/**
 * The member's franchise (godown), GetUserData "CartGodown"[0].
 */
public class CardGodown implements Serializable {

    private String ClosingSno;
    private String State;

    public String getClosingSno() {
        return ClosingSno;
    }

    public String getState() {
        return State;
    }
}
