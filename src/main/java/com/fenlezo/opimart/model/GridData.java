/*
 * A mutable pair of a tile label and an int icon id, each read back through its getter.
 */
package com.fenlezo.opimart.model;

/**
 * A dashboard tile: its name and icon.
 */
public class GridData {

    private String Name;
    private int Iconid;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getIconid() {
        return Iconid;
    }

    public void setIconid(int Iconid) {
        this.Iconid = Iconid;
    }
}
