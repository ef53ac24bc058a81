/*
 * Runs the signed-in member's home screen: a navigation drawer, a grid of shortcuts and a cart
 * badge in the toolbar, each opening other screens. Startup and every resume send tagged server
 * requests through the inherited Webrequest, and WResponse picks its branch by tag. A "getotp"
 * reply stores an OTP and password, and Login sends them back as "GetUserData". That reply
 * refreshes the cached member, detail and cart records. Several menu entries open a single-choice
 * dialog whose picked index lands in Selection, and SendToActivity reads it to build the target
 * intent. Member PDF cards are either viewed by URL or downloaded to the Download folder and
 * opened.
 */
package com.fenlezo.opimart.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.adapter.HomeGridRecyclerAdapter;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.interfaces.onItemClickListener;
import com.fenlezo.opimart.model.CardGodown;
import com.fenlezo.opimart.model.GridData;
import com.fenlezo.opimart.model.PrefrencesShared;
import com.fenlezo.opimart.model.Registration;
import com.fenlezo.opimart.model.UserOtherDetail;
import com.fenlezo.opimart.util.Util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles both drawer item taps (onNavigationItemSelected) and shortcut-grid taps
 * (onListItemClick) on the same instance, so the two menus share one copy of Selection and the
 * dialog helpers.
 */
public class DashboardActivity extends AppActivityClass implements NavigationView.OnNavigationItemSelectedListener, onItemClickListener {

    /**
     * Grid of shortcut tiles built in onCreate from two parallel resource arrays.
     */
    private RecyclerView recyler;
    private ArrayList<GridData> arrGrid;
    /**
     * Number shown on the cart badge in onCreateOptionsMenu; at 0 the badge text is hidden.
     */
    int profile_counts;
    private ImageView imageView;
    /**
     * The plain pair are the dashboard's name and id labels; the "s"-prefixed pair sit in the
     * drawer header and show the same two values.
     */
    private TextView profile_titlesc, profile_subtitlesc, sprofile_titlesc, sprofile_subtitlesc;
    private ImageView userImagesc;
    /**
     * Index last checked in the open option dialog. It starts at 0 to match the dialog's
     * preselected first row, and SendToActivity reads it when OK is pressed.
     */
    private int Selection = 0;
    /**
     * Picks which option list SendToActivity interprets; the Genealogy, DOWNLINE, SALELIST,
     * WALLETPANEL and GRIEVANCE constants are passed in from this class.
     */
    private enum Fields {WALLETPANEL, WALLETFUND, DOWNLINE, SALELIST, GRIEVANCE,OTHER,Genealogy}
    private TextView txtMarque;
    /**
     * Filled from the "getotp" reply and sent back as-is by Login, so Login only carries real
     * values after that reply has arrived.
     */
    String otp, password;
    /**
     * The lint suppression covers the window flag below, which only exists from API 21.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Window window = this.getWindow();
        // Clearing translucency and asking the window to draw system bar backgrounds lets the
        // theme's status bar colour show behind the toolbar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the hamburger icon to the drawer; syncState sets the icon to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        
        // Default options for the shared image loader singleton: empty URIs fall back to the user
        // icon, and images are cached in memory and on disk. init must run before the singleton is
        // asked to display anything.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.user_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
        
        profile_titlesc = (TextView) findViewById(R.id.profile_titlesc);
        profile_subtitlesc = (TextView) findViewById(R.id.profile_subtitlesc);
        userImagesc = (ImageView) findViewById(R.id.userImagesc);
        // Reads the member record already held by the base class, so reg must be non-null when
        // this screen is created.
        profile_titlesc.setText(reg.getMembername());
        profile_subtitlesc.setText(reg.getMemberId());
        
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        
        // The drawer header is header view 0; its labels and image are looked up in that view, not
        // in the activity layout.
        View view = navigationView.getHeaderView(0);
        sprofile_titlesc = (TextView) view.findViewById(R.id.sprofile_titlesc);
        sprofile_subtitlesc = (TextView) view.findViewById(R.id.sprofile_subtitlesc);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        sprofile_subtitlesc.setText(reg.getMemberId());
        sprofile_titlesc.setText(reg.getMembername());
        Menu menu = navigationView.getMenu();
        // Marks the first drawer entry as checked so the drawer opens with a highlighted item.
        menu.getItem(0).setChecked(true);

        try {
            // arr_Grid and arr_Grid_icon are parallel arrays: tile i takes name i and icon i. An
            // icon slot that is not a resource yields -1 from getResourceId.
            String[] arrayItems = getResources().getStringArray(R.array.arr_Grid);
            TypedArray imgs = getResources().obtainTypedArray(R.array.arr_Grid_icon);

            arrGrid = new ArrayList<>();

            for (int i = 0; i < arrayItems.length; i++) {
                GridData data = new GridData();
                data.setName(arrayItems[i]);
                data.setIconid(imgs.getResourceId(i, -1));
                arrGrid.add(data);
            }

            recyler = (RecyclerView) findViewById(R.id.recycle);
            // Turning off nested scrolling lets the grid scroll with its parent instead of on its
            // own.
            recyler.setNestedScrollingEnabled(false);
            HomeGridRecyclerAdapter adapter = new HomeGridRecyclerAdapter(dthis, R.layout.grid_item, arrGrid);
            recyler.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These three requests start right after the views are set up; their replies arrive later
        // in WResponse.
        getOtp();
        getPhotograph();
        checkStatus();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }
    /**
     * Asks the server whether this session may stay signed in; the "checkstatus" branch of
     * WResponse acts on the reply.
     */
    private void checkStatus() {
        HashMap<String, String> param = new HashMap<>();
        param.put("passwd", getString(R.string.passwd));
        Webrequest("checkstatus", param, new ServerResponse(dthis));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the toolbar menu so onCreateOptionsMenu redraws the cart badge from the current
        // profile_counts.
        invalidateOptionsMenu();
        // A fresh launch runs both onCreate and onResume, so on first start these two requests are
        // sent from each.
        getOtp();
        getPhotograph();
    }
    /**
     * First step of the refresh chain: the "getotp" reply supplies the otp and password that Login
     * then sends with "GetUserData".
     */
    public void getOtp() {
        HashMap<String, String> param = new HashMap<>();
        param.put("password", getString(R.string.passwd));
        param.put("memberid", reg.getMemberId());
        Webrequest("getotp", param, new ServerResponse(dthis));
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed before any branch runs, so it is already shut when a dialog appears
        // or a new screen opens.
        drawer.closeDrawer(GravityCompat.START);
        switch (id) {
            case R.id.nav_EditProfile:
                Intent intent = new Intent(dthis, ProfileActivity.class);
                intent.putExtra(getString(R.string.TITLE), "Profile");
                startActivity(intent);
                break;
            case R.id.nav_my_details:
                startActivity(new Intent(dthis, MyDetailsActivity.class));
                break;
            case R.id.nav_Genealogy:
                // Option-list entries show a dialog and then reset Selection to 0. showDialogList
                // returns at once, so the reset happens before the user picks and matches the
                // dialog's preselected first row.
                Fields type = Fields.Genealogy;
                String[] data = getResources().getStringArray(R.array.Genealogy);
                showDialogList(data, type);
                Selection=0;
                break;
            case R.id.nav_downline:
                type = Fields.DOWNLINE;
                data = getResources().getStringArray(R.array.downline);
                showDialogList(data, type);
                Selection = 0;
                break;
            case R.id.nav_user_sale:
                type = Fields.SALELIST;
                data = getResources().getStringArray(R.array.user_sale);
                showDialogList(data, type);
                Selection = 0;
                break;
            case R.id.nav_kyc_details:
                Intent kyc = new Intent(dthis, UploadKYCActivity.class);
                kyc.putExtra(getString(R.string.TITLE), "KYC Details");
                startActivity(kyc);
                break;
            case R.id.nav_myaccount:
                Intent my_account = new Intent(dthis, MyAccountActivity.class);
                my_account.putExtra("accounttype", "myAccount");
                startActivity(my_account);
                break;
            case R.id.nav_reward:
                startActivity(new Intent(dthis, RewardActivity.class));
                break;
            case R.id.nav_new_registration:
                Intent new_User = new Intent(dthis, RegistrationActivity.class);
                startActivity(new_User);
                break;
            case R.id.nav_change_password:
                Intent changepassword = new Intent(dthis, ChangePasswordActivity.class);
                changepassword.putExtra(getString(R.string.TITLE), "Change Password");
                startActivity(changepassword);
                break;
            case R.id.nav_contact_us:
                Intent contact_us = new Intent(dthis, ActivityContactUs.class);
                contact_us.putExtra(getString(R.string.TITLE), "Contact us");
                startActivity(contact_us);
                break;
            case R.id.nav_logout:
                logOut();
                break;
            case R.id.nav_wallet_panel:
                type = Fields.WALLETPANEL;
                data = getResources().getStringArray(R.array.wallet);
                showDialogList(data, type);
                Selection = 0;
                break;
            case R.id.nav_referal_link:
                shareApp();
                break;
            case R.id.nav_complain:
                type = Fields.GRIEVANCE;
                data = getResources().getStringArray(R.array.complain);
                showDialogList(data, type);
                Selection = 0;
                break;
            case R.id.nav_bonanza:
                Intent bonanza = new Intent(dthis, BonanzaStatus.class);
                bonanza.putExtra(getString(R.string.TITLE), "Bonanza Report");
                startActivity(bonanza);
                break;
            case R.id.nav_welcomeletter:
                Intent welcomeletter = new Intent(dthis, WelcomeLetterActivity.class);
                startActivity(welcomeletter);
                break;
        }
        // Returning true always shows the tapped item as selected, including entries that only
        // open a dialog.
        return true;
    }
    @Override
    public void WResponse(String Response, String Tag) {
        // One callback serves every request; Tag is the name given to Webrequest and picks the
        // parser. Tags not listed here are ignored.
        if (Tag.equals("GetUserData")) {
            try {
                // Each branch except "checkstatus" first dismisses the inherited progress dialog.
                prg.dismiss();
                JSONObject json = new JSONObject(Response);
                JSONArray check_data = json.getJSONArray("Data");
                JSONObject valuse = check_data.getJSONObject(0);

                // Success is read from the first element of the "Data" array and compared without
                // regard to case; any other status leaves the cached records unchanged.
                if (valuse.optString("Status").equalsIgnoreCase("Success")) {
                    // Only the first object of each of "rows", "Otherdetail" and "CartGodown" is
                    // used, and each is mapped by Gson onto its model class.
                    JSONObject rowJson = json.getJSONArray("rows").getJSONObject(0);
                    JSONObject otherDetailJson = json.getJSONArray("Otherdetail").getJSONObject(0);
                    JSONObject cartJson = json.getJSONArray("CartGodown").getJSONObject(0);

                    Gson gson = new Gson();
                    reg = gson.fromJson(rowJson.toString(), Registration.class);
                    otherDetail = gson.fromJson(otherDetailJson.toString(), UserOtherDetail.class);
                    cart = gson.fromJson(cartJson.toString(), CardGodown.class);

                    // These four values sit at the top level of the reply, outside "rows", so they
                    // are copied onto reg after Gson has built it.
                    reg.setDesignation(json.optString("designation"));
                    reg.setLastpay(json.optString("Lastpay"));
                    reg.setWalletbalance(json.optString("walletbalance"));
                    reg.setTotalpay(json.optString("totalpay"));
                    // Stores the three refreshed records in AppController together with the
                    // context.
                    AppController.setReg(reg, dthis);
                    AppController.setOtherDetails(otherDetail, dthis);
                    AppController.setCart(cart, dthis);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // On any parse failure the raw server reply is shown to the user in a dialog
                // titled "Error".
                displayDialog(dthis,Response,"Error");
            }
        } else if (Tag.equals("getotp")) {
            try {
                prg.dismiss();
                JSONObject json = new JSONObject(Response);
                // optString yields an empty string for a missing key, so Login is still called and
                // sends empty values in that case.
                otp = json.optString("otp");
                password = json.optString("password");
                Login();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(Tag.equals("GetPhotograph")){
            try{
                prg.dismiss();
                JSONObject json = new JSONObject(Response);
                // The literal "No Data" (any case) means there is no photo. Otherwise "Data" must
                // be an array, and the "Photo" path of its first element is appended to the URL
                // string resource.
                if (!json.getString("Data").equalsIgnoreCase("No Data")) {
                    JSONObject object = json.optJSONArray("Data").optJSONObject(0);
                    // The same image is loaded into both the drawer header and the dashboard
                    // avatar, with the user icon shown until it arrives.
                    Picasso.with(dthis).load(getString(R.string.URL)+object.optString("Photo")).placeholder(R.mipmap.user_icon).into(imageView);
                    Picasso.with(dthis).load(getString(R.string.URL)+object.optString("Photo")).placeholder(R.mipmap.user_icon).into(userImagesc);

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (Tag.equals("checkstatus")) {
            try {
                JSONObject json = new JSONObject(Response);
                // Any "Data" value other than the string "0" ends the session; a missing key
                // throws and is only logged, leaving the user signed in.
                if (!json.getString("Data").equals("0")) {
                    Toast.makeText(dthis, "Sorry! Unable to stay LoggedIn", Toast.LENGTH_SHORT).show();
                    // The 2000 ms delay lets the toast be seen before the sign-in flag is cleared,
                    // the activity finishes and the whole process exits.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new PrefrencesShared(dthis).setPrefrenceBoolean("isLogin", false);
                            finish();
                            System.exit(0);
                        }
                    }, 2000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void ErrorResponse(VolleyError error, String Request_Tag) {
        // Failed requests are only logged; nothing is shown to the user here.
        error.printStackTrace();
    }
    @Override
    public void onClick(View v) {

    }
    @Override
    public void onListItemClick(int value, int position) {
        switch (value) {
            case 0:
                startActivity(new Intent(dthis, ProfileActivity.class));
                break;

            case 1:
                startActivity(new Intent(dthis, MyDetailsActivity.class));
                break;

            case 2:
                Fields type = Fields.Genealogy;
                String[] data = getResources().getStringArray(R.array.Genealogy);
                showDialogList(data, type);
                Selection = 0;
                break;

            case 3:
                type = Fields.DOWNLINE;
                data = getResources().getStringArray(R.array.downline);
                showDialogList(data, type);
                Selection = 0;
                break;

            case 4:
                Intent s1 = new Intent(dthis, UserSaleActivity.class);
                s1.putExtra(getString(R.string.TITLE), "Purchase Order");
                startActivity(s1);
                break;

            case 5:
                Intent pending = new Intent(dthis, PendingOrderListActivity.class);
                // type 1 here matches the third option of the sale-list dialog in SendToActivity.
                pending.putExtra("type", 1);
                startActivity(pending);
                break;

            case 6:
                startActivity(new Intent(dthis, UploadKYCActivity.class));
                break;

            case 7:
                Intent intent1 = new Intent(dthis, MyAccountActivity.class);
                intent1.putExtra("accounttype", "myAccount");
                startActivity(intent1);
                break;

            case 8:
                startActivity(new Intent(dthis, RewardActivity.class));
                break;

            case 9:
                type = Fields.WALLETPANEL;
                data = getResources().getStringArray(R.array.wallet);
                showDialogList(data, type);
                Selection = 0;
                break;

            case 10:
                startActivity(new Intent(dthis, DistributorNewsActivity.class));
                break;

            case 11:
                startActivity(new Intent(dthis, ActivityContactUs.class));
                break;
        }
    }
    @Override
    public void onListItemSelectionCounter(int position) {
    }
    /**
     * Builds a single-choice dialog over strings with row 0 preselected. Each tap only updates
     * Selection, and OK passes type1 to SendToActivity, which reads Selection. Cancel has no
     * listener and just closes the dialog.
     */
    private void showDialogList(final String[] strings, final Fields type1) {
        AlertDialog.Builder dig = new AlertDialog.Builder(dthis);
        dig.setTitle("Choose an Option");
        dig.setSingleChoiceItems(strings, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Selection = which;
            }
        });
        dig.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SendToActivity(type1);
            }
        });
        dig.setNegativeButton("Cancel", null);
        dig.create().show();
    }

    /**
     * Chooses the target screen from the list type and then from Selection, and puts a TITLE extra
     * on most intents. Example: in the downline dialog, picking the third row sets Selection to 2,
     * which opens the downline list with method "LeftTeam" and TYPE 2.
     */
    private void SendToActivity(Fields type1) {
        Intent in = null;
        switch (type1) {
            case WALLETPANEL:
                switch (Selection) {
                    case 0:
                        in = new Intent(dthis, MyWalletActivity.class);
                        in.putExtra(getString(R.string.TITLE), "Wallet Statement");
                        break;

                    case 1:
                        in = new Intent(dthis, WalletFundRequest.class);
                        in.putExtra(getString(R.string.TITLE), "Bank Deposit");
                        break;

                    case 2:
                        in = new Intent(dthis, WalletFundReqReport.class);
                        in.putExtra(getString(R.string.TITLE), "Fund Request Report");
                        break;
                }
                break;

            case WALLETFUND:
                break;

            case DOWNLINE:
                switch (Selection) {
                    case 0:
                        in = new Intent(dthis, DownlineDirectActivity.class);
                        in.putExtra(getString(R.string.TITLE), "Distributor Team Direct");
                        in.putExtra(getString(R.string.METHOD_NAME), "UserDownlineDirect");
                        // TYPE carries the picked row (0 to 3) along with the method name, so the
                        // target screen receives both.
                        in.putExtra("TYPE", Selection);
                        break;

                    case 1:
                        in = new Intent(dthis, DownlineDirectActivity.class);
                        in.putExtra(getString(R.string.TITLE), "DownLine Direct All");
                        in.putExtra(getString(R.string.METHOD_NAME), "UserDownlineDirectAll");
                        in.putExtra("TYPE", Selection);
                        break;

                    case 2:
                        in = new Intent(dthis, DownlineDirectActivity.class);
                        in.putExtra(getString(R.string.TITLE), "Left Side Distributor List");
                        in.putExtra(getString(R.string.METHOD_NAME), "LeftTeam");
                        in.putExtra("TYPE", Selection);
                        break;

                    case 3:
                        in = new Intent(dthis, DownlineDirectActivity.class);
                        in.putExtra(getString(R.string.TITLE), "Right Side Distributor List");
                        in.putExtra(getString(R.string.METHOD_NAME), "RightTeam");
                        in.putExtra("TYPE", Selection);
                        break;
                }
                break;

            case SALELIST:
                switch (Selection) {
                    case 0:
                        in = new Intent(dthis, UserSaleActivity.class);
                        in.putExtra(getString(R.string.TITLE), "Purchase Order");
                        break;
                    case 1:
                        in = new Intent(dthis, PendingOrderListActivity.class);
                        // type 0 and type 1 open the same pending order screen with the two values
                        // the sale-list options pass it.
                        in.putExtra("type", 0);
                        break;
                    case 2:
                        in = new Intent(dthis, PendingOrderListActivity.class);
                        in.putExtra("type", 1);
                        break;
                }
                break;

            case GRIEVANCE:
                switch (Selection) {
                    case 0:
                        in = new Intent(dthis, ComplainActivity.class);
                        in.putExtra(getString(R.string.TITLE), "Add Complain");
                        break;
                    case 1:
                        in = new Intent(dthis, ComplainListActivity.class);
                        in.putExtra(getString(R.string.TITLE), "View Complain");
                        break;
                }
                break;

            case OTHER:
                switch (Selection) {
                    case 0:
                        in = new Intent(dthis, ChangePasswordActivity.class);
                        in.putExtra(getString(R.string.TITLE), "Change Password");
                        break;
                    case 1:
                        in = new Intent(dthis, RegistrationActivity.class);
                        break;
                }
                break;
            case Genealogy:

                switch (Selection) {
                    case 0:
                        in = new Intent(dthis, GenealogyActivity.class);
                        in.putExtra(getString(R.string.TITLE), "Placement Tree");
                        // Each genealogy screen receives the signed-in member's id under the ITEM2
                        // key as the starting point.
                        in.putExtra(getString(R.string.ITEM2), reg.getMemberId());
                        break;
                    case 1:
                        in = new Intent(dthis, DirectTreeActivity.class);
                        in.putExtra(getString(R.string.TITLE), "Direct Tree");
                        in.putExtra(getString(R.string.ITEM2), reg.getMemberId());
                        break;
                    case 2:
                        in = new Intent(dthis, LevelInformation.class);
                        in.putExtra(getString(R.string.TITLE), "Level Information");
                        in.putExtra(getString(R.string.ITEM2), reg.getMemberId());
                        break;
                    default:
                        break;
                }
                break;
        }
        startActivity(in);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 with RESULT_OK sets the "LOGIN" preference; other results are
        // ignored.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                new PrefrencesShared(dthis).setPrefrenceBoolean("LOGIN", true);
            }
        }
    }

    public void logOut() {
        // The confirmation cannot be dismissed by tapping outside or by back, so the user must
        // answer Yes or No.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle("Logout!");
        builder.setMessage("Are you sure?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Posting with a 0 ms delay runs the sign-out after the click handler returns. It
                // clears "isLogin", opens the login screen and finishes this one.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        new PrefrencesShared(dthis).setPrefrenceBoolean("isLogin", false);
                        Intent in = new Intent(dthis, LoginActivity.class);
                        startActivity(in);
                        finish();
                    }
                }, 0);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        // The buttons are only available after show() has created the dialog, so their colours are
        // set after that call.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#008000"));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.report_detail1, menu);
        final MenuItem cart = menu.findItem(R.id.action_cart);
        // Replaces the cart item's icon with a custom layout holding a badge count and its own
        // image view.
        MenuItemCompat.setActionView(cart, R.layout.item_count);
        RelativeLayout sub1 = (RelativeLayout) MenuItemCompat.getActionView(cart);
        TextView text = (TextView) sub1.findViewById(R.id.actionbar_notifcation_textview);
        if (profile_counts == 0) {
            text.setVisibility(View.GONE);
        } else {
            // Prefixing "" turns the int into text; passing the int directly to setText would be
            // taken as a string resource id.
            text.setText("" + profile_counts);
        }
        ImageView ivCart = (ImageView) sub1.findViewById(R.id.ivCart);
        ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        // Both paths return true, so every toolbar item counts as handled.
        if (id == R.id.action_cart) {
            return true;
        }
        return true;
    }
    /**
     * Writes the launcher icon into the media store to get a content Uri, then offers it with a
     * referral message holding the member id and the app's store page through a chooser.
     */
    private void shareApp() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns the new image's Uri as a string, which is parsed back into a Uri for
        // EXTRA_STREAM.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), icon, "Title", null);
        Uri imageUri = Uri.parse(path);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.putExtra(Intent.EXTRA_TEXT, "Install Example Mart and get Registered Using My ID:-" + reg.getMemberId() + " to Get Registration Benefit"+"\nhttps://play.google.com/store/apps/details?id="+getPackageName()+"&referrer="+reg.getMemberId());
        startActivity(Intent.createChooser(share, "Share with..."));
    }

    /**
     * Asks any PDF viewer to open the member's card straight from its web address, with the member
     * id as the query value.
     */
    public void Icard() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("http://portal.example/icarddownload.aspx?memberid=" + reg.getMemberId()), "application/pdf");
        startActivity(i);
    }
    /**
     * Second step of the refresh chain, sending the otp and password saved from the "getotp"
     * reply.
     */
    public void Login(){
        HashMap<String, String> param = new HashMap<>();
        param.put("password", password);
        param.put("memberid", reg.getMemberId());
        param.put("otpno", otp);
        Webrequest("GetUserData", param, new ServerResponse(dthis));
    }
    /**
     * The reply is handled by the "GetPhotograph" branch of WResponse.
     */
    public void getPhotograph(){
        HashMap<String, String> param = new HashMap<>();
        param.put("Memberid", reg.getMemberId());
        Webrequest("GetPhotograph", param, new ServerResponse(dthis));
    }

    public void showPdf(){
        // A missing member id shows an error dialog instead of starting the download.
        if(reg.getMemberId()!=null){
            new DownloadFile().execute("http://portal.example/icarddownload.aspx?memberid="+reg.getMemberId(), "Icard.pdf");
        }else {
            Util.showDialog(dthis,"Something Went Wrong! Please Try Again...","Error!");
        }
    }

    private void openPdfFile() {
        // This path must match the folder and file name that showPdf hands to DownloadFile
        // ("Download" and "Icard.pdf").
        String path = Environment.getExternalStorageDirectory() + "/Download/Icard.pdf";
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(uri, "application/pdf");
        target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(target);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(dthis, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes two arguments, the file URL and the file name, and downloads off the UI thread.
     * onPostExecute then opens the file on the UI thread whether or not the download worked.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "Download");
            // The result of mkdir is ignored, so an existing Download folder is simply reused.
            folder.mkdir();
            File pdfFile = new File(folder, fileName);
            try {
                // createNewFile returns false when the file already exists, and that file is then
                // used as the target.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            openPdfFile();
        }
    }

}
