/*
 * Application singleton that owns the app's Volley request queue and a set of static helpers.
 * onCreate stores the instance so the static Webrequest overloads can reach the queue through
 * getmInstance. Each overload records a tag on the ServerResponse and a method in the static
 * WEB_SERVICE_Method field, then hands off to the four-argument builder, which reads that field.
 * Registration, cart and other-detail objects are cached in static fields and mirrored as Gson
 * JSON in PrefrencesShared under the keys REG, cart and otherDetail; the getters load them lazily
 * and setClearReg drops them.
 */
package com.fenlezo.opimart.activity;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.model.CardGodown;
import com.fenlezo.opimart.model.PrefrencesShared;
import com.fenlezo.opimart.model.Registration;
import com.fenlezo.opimart.model.UserOtherDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppController extends Application {

    /**
     * The maximum size of the disk cache in bytes.
     */
    private static final int MAX_CACHE_SIZE = 1024 * 1024 * 2;
    /**
     * The thread pool size for the RequestQueue.
     */
    private static int MAX_SERIAL_THREAD_POOL_SIZE = 1;

    // Log Tag
    private String TAG = AppController.class.getName();
    private static CardGodown cart;
    private static AppController mInstance;
    private static Registration reg;
    /**
     * Shared across calls: the overloads set it and the four-argument Webrequest reads it. A
     * direct call to that builder therefore uses whatever method was set last, and before anything
     * sets it the value is 0, which is Request.Method.GET.
     */
    private static int WEB_SERVICE_Method;
    protected static UserOtherDetail otherDetail;
    public static boolean isOnlineFees;
    private RequestQueue requestQueue;
    /**
     * Static selection index shared between screens through the getter and setter below; it starts
     * at 0 and is not persisted.
     */
    private static int SudentSelected_Position;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here so the static helpers can reach the application through getmInstance; it is
        // null until this onCreate runs.
        mInstance = this;
    }

    public static synchronized AppController getmInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // The default queue is created lazily on first use with the application context, so it is
        // not tied to any activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        int socketTimeout = 10000;//10 seconds
        // Each request times out after 10,000 ms and is sent only once; with 0 retries, the
        // backoff multiplier never takes effect.
        req.setRetryPolicy(new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // An empty or null tag falls back to the class name, so cancelPendingRequests with that
        // name can still reach these requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Unlike the overload above, this one keeps the request's default retry policy.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If the queue was never created, there is nothing to cancel.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Creates a new request queue. The queue is limited to a
     * maximum of 2 MB of cached files (DiskBasedCache files) in the disk cache
     * directory. It also sets the thread pool size to 1.
     *
     * @param context The current context
     */
    private static RequestQueue prepareSerialRequestQueue(Context context) {

        DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(),
                MAX_CACHE_SIZE);
        BasicNetwork network = new BasicNetwork(new HurlStack());
        // The RequestQueue constructor does not start the queue; the caller must call start()
        // before any request is dispatched.
        RequestQueue requestQueue = new RequestQueue(cache, network,
                MAX_SERIAL_THREAD_POOL_SIZE);

        return requestQueue;
    }

    /**
     * Returns a new instance of RequestQueue with its thread pool size limited to 1.
     *
     * @param context The current context
     */
    public static RequestQueue getRequestQueue(Context context) {
        // Builds a fresh queue on every call; it is separate from the lazily created instance
        // queue and is not cached.
        return prepareSerialRequestQueue(context);
    }


    public static int getSudentSelected_Position() {
        return SudentSelected_Position;
    }

    public static void setSudentSelected_Position(int sudentSelected_Position) {
        AppController.SudentSelected_Position = sudentSelected_Position;
    }


    public static void Webrequest(String placeurl,
                                  HashMap<String, String> map, ServerResponse res) {
        try {
            // Relative path: the server base from R.string.URL is prefixed, and the path itself
            // becomes the tag. For example, "BonanzaReport" gives the tag "BonanzaReport" and a
            // URL made of the URL resource followed by "BonanzaReport".
            String url = res.getContext().getString(R.string.URL) + placeurl;
            res.setTAG(placeurl);
            WEB_SERVICE_Method = Request.Method.POST;
            Webrequest(url, map, res, placeurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Webrequest(String placeurl, String tag,
                                  HashMap<String, String> map, ServerResponse res) {
        try {
            // Here placeurl is used as the full URL with no prefix, and the caller's tag is used
            // instead of the path.
            res.setTAG(tag);
            WEB_SERVICE_Method = Request.Method.POST;
            Webrequest(placeurl, map, res, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Webrequest(String placeurl, String tag,
                                  HashMap<String, String> map, ServerResponse res, int WEB_SERVICE_Method) {
        try {

            res.setTAG(tag);
            // Same as above, but the caller's HTTP method is stored in the shared field before the
            // request is built.
            AppController.WEB_SERVICE_Method = WEB_SERVICE_Method;
            Webrequest(placeurl, map, res, tag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Webrequest(String placeurl, int WEB_SERVICE_Method,
                                  HashMap<String, String> map, ServerResponse res) {
        try {
            // Prefixed like the two-argument form, but with an explicit method such as
            // Request.Method.GET.
            String url = res.getContext().getString(R.string.URL) + placeurl;
            res.setTAG(placeurl);
            AppController.WEB_SERVICE_Method = WEB_SERVICE_Method;
            Webrequest(url, map, res, placeurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Webrequest(String Url,
                                  final HashMap<String, String> map, ServerResponse res,
                                  String TAG) {
        try {
            final Context ctx = res.getContext();
            // The ServerResponse acts as both the success and the error listener, so both of its
            // callbacks receive the tag the caller set.
            StringRequest req = new StringRequest(WEB_SERVICE_Method, Url, res,
                    res) {
                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {
                    // Puts the passwd field from resources into the caller's own map, so that map
                    // is changed. Volley uses these params only for methods that carry a body,
                    // such as POST; a null map sends no params.
                    if (map != null) {
                        map.put("passwd", ctx.getString(R.string.passwd));
                    }
                    return map;
                }
            };
            // Goes through the instance queue, so it gets the 10-second, no-retry policy.
            getmInstance().addToRequestQueue(req, TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET request to a full URL; the tag is set on the ServerResponse before queueing so its
     * callback can tell responses apart.
     */
    protected void WebrequestGet(String placeurl,
                                 ServerResponse res, String TAG) {
        try {
            StringRequest req = new StringRequest(Request.Method.GET,
                    placeurl, res, res);
            res.setTAG(TAG);
            AppController.getmInstance().addToRequestQueue(req, TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Save Pref //////////////////////////////////////////////////////////////

    public static Registration getReg(Context ctx) {
        // Lazy load: the REG preference is read and parsed, first as a JSONObject and then with
        // Gson, only when nothing is cached.
        if (reg == null) {
            try {
                PrefrencesShared shared = new PrefrencesShared(ctx);
                String pref = shared.getPrefrenceString("REG");
                Gson gson = new Gson();
                JSONObject object;
                Type type = new TypeToken<Registration>() {
                }.getType();
                // If the stored string is not valid JSON, for example after setClearReg blanks it,
                // this throws; the trace is printed and null is returned, and the next call tries
                // again.
                object = new JSONObject(pref);
                reg = gson.fromJson(object.toString(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reg;

    }

    public static CardGodown getCart(Context ctx) {
        // Same lazy pattern as getReg, for the "cart" key.
        if (cart == null) {
            try {
                PrefrencesShared shared = new PrefrencesShared(ctx);
                String pref = shared.getPrefrenceString("cart");
                Gson gson = new Gson();
                JSONObject object;
                Type type = new TypeToken<CardGodown>() {
                }.getType();
                object = new JSONObject(pref);
                cart = gson.fromJson(object.toString(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cart;
    }

    public static UserOtherDetail getOtherDetail(Context ctx) {
        // Same lazy pattern, for the "otherDetail" key.
        if (otherDetail == null) {
            try {
                PrefrencesShared shared = new PrefrencesShared(ctx);
                String pref = shared.getPrefrenceString("otherDetail");
                Gson gson = new Gson();
                JSONObject object;
                Type type = new TypeToken<UserOtherDetail>() {
                }.getType();
                object = new JSONObject(pref);
                otherDetail = gson.fromJson(object.toString(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return otherDetail;
    }

    public static void setReg(Registration re, Context ctx) {
        // Writes to preferences before updating the cache, so later getters and a new process see
        // the same object.
        String json = new Gson().toJson(re);
        new PrefrencesShared(ctx).setPrefrenceString("REG", json);
        reg = re;
    }

    public static void setCart(CardGodown re, Context ctx) {
        String json = new Gson().toJson(re);
        new PrefrencesShared(ctx).setPrefrenceString("cart", json);
        cart = re;
    }

    public static void setOtherDetails(UserOtherDetail re, Context ctx) {
        String json = new Gson().toJson(re);
        new PrefrencesShared(ctx).setPrefrenceString("otherDetail", json);
        otherDetail = re;
    }

    public static void setClearReg(Context ctx) {

        // Blanks REG and LOGIN, then calls clear on the preferences helper. Nulling the three
        // caches afterwards makes the getters read storage again.
        PrefrencesShared shared = new PrefrencesShared(ctx);
        shared.setPrefrenceString("REG", "");
        shared.setPrefrenceString("LOGIN", "");
        shared.clear();
        reg = null;
        cart = null;
        otherDetail = null;
    }
}
