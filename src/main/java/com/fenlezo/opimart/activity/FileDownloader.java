/*
 * Copies the body of the HTTP response at fileUrl into destination in 8 KB chunks on the calling
 * thread, and logs any IOException instead of throwing it.
 */
package com.fenlezo.opimart.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP download of a file to a local path. Failures are logged, not thrown.
 */
public class FileDownloader {

    public static void downloadFile(String fileUrl, File destination) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(fileUrl).openConnection();
            InputStream in = con.getInputStream();
            FileOutputStream out = new FileOutputStream(destination);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, and the loop stops on any value not above 0.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            con.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
