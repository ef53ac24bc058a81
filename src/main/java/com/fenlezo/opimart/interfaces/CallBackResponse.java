package com.fenlezo.opimart.interfaces;

/**
 * Implemented by the screen that started an UploadTask; receives the server's replies.
 */
public interface CallBackResponse {

    void getRespomse(String[] response);

    void getRespomse(String response);
}
