package com.fenlezo.opimart.model;

/**
 * One Reward row; only the count of rows is used.
 */
public class VoucherData {
}
