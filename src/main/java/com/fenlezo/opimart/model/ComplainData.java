package com.fenlezo.opimart.model;

/**
 * A complaint row.
 */
public class ComplainData {
}
