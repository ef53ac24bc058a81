/*
 * Sends each file to its own URL as a multipart/form-data POST on a background thread, then hands
 * the replies to the starting context. doInBackground walks the maps in order and calls upload for
 * each one; a failed upload does not stop the rest, because its slot holds the exception text
 * instead. onPostExecute runs on the main thread, joins the replies into the default preferences
 * and casts the context to CallBackResponse, so the task must be started from a context that
 * implements it.
 */
package com.fenlezo.opimart.custom;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fenlezo.opimart.interfaces.CallBackResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads files one multipart POST each. Every map names its target ("url") and the local file
 * ("filename"); its other entries go along as text fields. The replies are saved under
 * "dataRespnse" in the default preferences and handed to the CallBackResponse context.
 */
public class UploadTask extends AsyncTask<Void, Void, String[]> {

    /**
     * Separates the parts of the body, so it must not appear inside any field value or in the file
     * bytes.
     */
    private static final String BOUNDARY = "----UploadTaskBoundary7MA4YWxkTrZu0gW";
    private Context ctx;
    private ArrayList<HashMap<String, String>> files;

    public UploadTask(Context ctx, ArrayList<HashMap<String, String>> files) {
        this.ctx = ctx;
        this.files = files;
    }

    @Override
    protected String[] doInBackground(Void... voids) {
        // One reply slot per map, in the same order, so replies[i] belongs to files.get(i).
        String[] replies = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            try {
                replies[i] = upload(files.get(i));
            } catch (IOException e) {
                e.printStackTrace();
                replies[i] = e.toString();
            }
        }
        return replies;
    }

    private String upload(HashMap<String, String> map) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(map.get("url")).openConnection();
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        DataOutputStream out = new DataOutputStream(con.getOutputStream());
        // The url and filename keys steer the request; only the other entries are written as text
        // parts.
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getKey().equals("url") || e.getKey().equals("filename")) {
                continue;
            }
            out.writeBytes("--" + BOUNDARY + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n");
            out.write(e.getValue().getBytes("UTF-8"));
            out.writeBytes("\r\n");
        }
        File file = new File(map.get("filename"));
        out.writeBytes("--" + BOUNDARY + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
        out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
        FileInputStream in = new FileInputStream(file);
        byte[] buf = new byte[8192];
        int n;
        // Copies the file in 8 KB chunks until read signals end of file.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        // The final boundary carries two trailing dashes, which ends the multipart body.
        out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
        out.close();

        // Reading the response completes the exchange; an HTTP error status makes this throw
        // IOException, which doInBackground records as that slot's reply.
        InputStream is = con.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        while ((n = is.read(buf)) > 0) {
            reply.write(buf, 0, n);
        }
        is.close();
        con.disconnect();
        return reply.toString("UTF-8");
    }

    @Override
    protected void onPostExecute(String[] replies) {
        // Replies are joined with newlines, so two uploads are stored as "reply1\nreply2".
        PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext()).edit()
                .putString("dataRespnse", TextUtils.join("\n", replies)).apply();
        ((CallBackResponse) ctx).getRespomse(replies);
    }
}
