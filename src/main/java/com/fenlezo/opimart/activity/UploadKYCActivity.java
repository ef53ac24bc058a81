/*
 * Lets a member view and upload four images (address proof, cheque, photo, PAN card) together with
 * a PAN number and an address proof number. On create it asks for storage and camera permissions
 * and posts GetPhotograph; the reply fills the image views and number fields and stores the values
 * on reg through AppController.setReg. Each pick button opens the gallery using a slot constant as
 * the request code, and onActivityResult compresses the chosen image, stores the compressed file
 * path in that slot and previews it. Submit checks the filled slots and the PAN, builds one
 * parameter map per filled slot and passes the list to UploadTask. After that, getRespomse fetches
 * GetPhotograph again through Webrequest, and WResponse refreshes reg.
 */
package com.fenlezo.opimart.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.custom.UploadTask;
import com.fenlezo.opimart.interfaces.CallBackResponse;
import com.fenlezo.opimart.util.Util;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadKYCActivity extends AppActivityClass implements CallBackResponse {

    private String TYPE = null;
    /**
     * Request codes for the gallery picks: selectImageFromGallery passes one as the
     * startActivityForResult code, and onActivityResult switches on the same value to choose which
     * slot and view get the result.
     */
    private final int Add_PROOF = 1, PHOTO = 2, CHECK = 3, PAN_CARD = 4;
    private Context dthis;
    String picturePath;
    LinearLayout llPAnNo, llAddres;
    private ImageView img_photo, img_check, img_pancard, img_proof;
    /**
     * Compressed file paths, one per upload slot. Each stays null until a pick succeeds, and a
     * null path means submit sends nothing for that slot.
     */
    private String pathImgPhoto, pathImgCheck, pathImgPancard, pathImgProof;
    private Button btnPhoto, btnCheck, btnPanCard, btnAddressProff, btnSubmit;
    private String TAG="ERROR in Select Student";
    int PICK_IMAGE_REQUEST =111;
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Fixed value sent as "fname" in every upload map.
     */
    private String Photo_Name;
    EditText etPanNo, etAddres_proof_no;
    private Bitmap bmpCheck, bmpProof, bmpPancard, bmpPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_kyc);
        dthis = this;
        btnAddressProff = (Button)findViewById(R.id.btnAddressProff);
        btnPanCard = (Button)findViewById(R.id.btnPanCard);
        btnPhoto = (Button)findViewById(R.id.btnPhoto);
        btnCheck = (Button)findViewById(R.id.btnCheck);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);

        img_pancard = (ImageView)findViewById(R.id.img_pancard);
        img_photo = (ImageView)findViewById(R.id.img_photo);
        img_check = (ImageView)findViewById(R.id.img_check);
        img_proof = (ImageView)findViewById(R.id.img_address_proof);

        llPAnNo = (LinearLayout)findViewById(R.id.llPAnNo);
        llAddres = (LinearLayout)findViewById(R.id.llAddres);
        etPanNo = (EditText)findViewById(R.id.etPanNo);
        etAddres_proof_no = (EditText)findViewById(R.id.etAddres_proof_no);

        Photo_Name = "filename";

        // Runtime permission checks exist only from Marshmallow on; older versions grant
        // permissions at install.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            checkMultiplePermissions();
        }
        // Starts the network fetch at once, so the existing images and numbers can arrive while
        // the rest of the screen is being set up.
        getPhotographNew();

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void checkMultiplePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // remainingPermissions gathers readable labels, but only permissionsNeeded decides
            // whether the request is made.
            List<String> remainingPermissions = new ArrayList<>();
            List<String> permissionsNeeded = new ArrayList<>();

            if (!addPermission(permissionsNeeded, android.Manifest.permission.READ_EXTERNAL_STORAGE))
                remainingPermissions.add("Read Storage");
            if (!addPermission(permissionsNeeded, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                remainingPermissions.add("Write Storage");
            if (!addPermission(permissionsNeeded, android.Manifest.permission.CAMERA))
                remainingPermissions.add("Read Camera");

            // Every permission that is not yet granted is requested in one dialog under code 124.
            // If all three are already granted, no request is made.
            if (permissionsNeeded.size() > 0) {
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
            return true;
        } else
            return true;
    }
    private void getPhotographNew() {
        prg.show();
        // The POST goes to BASE_URL + "GetPhotograph", and getParams supplies passwd and Memberid.
        String urlJsonObj = getString(R.string.BASE_URL) + "GetPhotograph";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlJsonObj, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString turns a "Data" array into its JSON text, which never equals "No
                    // Data", so a real array reaches the parsing below. A missing "Data" key
                    // throws, and the catch then dismisses prg.
                    if (! jsonObject.getString("Data").equalsIgnoreCase("No Data")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        JSONObject jsonObject2 = jsonArray.optJSONObject(0);
                        // On Android, optString gives the text "null" for a JSON null and "" for a
                        // missing key. The "null" test keeps a null field from being saved on reg
                        // as URL + "null".
                        String url=jsonObject2.optString("Photo");
                        if(url!=null&&!url.equalsIgnoreCase("null")){
                            reg.setImageurl(getString(R.string.URL)+jsonObject2.optString("Photo"));
                        }
                        String url_1=jsonObject2.optString("address");
                        if(url_1!=null&&!url_1.equalsIgnoreCase("null")){
                            reg.setImg_address(getString(R.string.URL)+jsonObject2.optString("address"));
                        }
                        String url_2=jsonObject2.optString("cheque");
                        if(url_2!=null&&!url_2.equalsIgnoreCase("null")){
                            reg.setImg_cheq(getString(R.string.URL) + jsonObject2.optString("cheque"));
                        }
                        String url_3=jsonObject2.optString("pan");
                        if(url_3!=null&&!url_3.equalsIgnoreCase("null")){
                            reg.setImg_pan(getString(R.string.URL)+jsonObject2.optString("pan"));
                        }
                        // All four images are loaded into their views with the user icon as
                        // placeholder, whether or not the field was null.
                        Picasso.with(dthis).load(getString(R.string.URL)+jsonObject2.optString("pan")).placeholder(R.mipmap.user_icon).into(img_pancard);
                        Picasso.with(dthis).load(getString(R.string.URL)+jsonObject2.optString("Photo")).placeholder(R.mipmap.user_icon).into(img_photo);
                        Picasso.with(dthis).load(getString(R.string.URL)+jsonObject2.optString("cheque")).placeholder(R.mipmap.user_icon).into(img_check);
                        Picasso.with(dthis).load(getString(R.string.URL)+jsonObject2.optString("address")).placeholder(R.mipmap.user_icon).into(img_proof);
                        etPanNo.setText(jsonObject2.optString("panno"));
                        etAddres_proof_no.setText(jsonObject2.optString("addressproofno"));
                        // When the server marks the record as approved ("1"), the submit button is
                        // hidden, so the images can no longer be uploaded.
                        if(jsonObject2.optString("isapprove").equals("1")){
                            btnSubmit.setVisibility(View.GONE);
                        }
                        String panNo = jsonObject2.optString("panno");
                        String addressproofno = jsonObject2.optString("addressproofno");
                        if(panNo!=null) {
                            reg.setPanno1(panNo);
                        }
                        if(addressproofno!=null){
                            reg.setAddressproofno(addressproofno);
                        }
                        // Saves the updated reg through AppController so that other screens and
                        // onAttachedToWindow read the new URLs and numbers.
                        AppController.setReg(reg, dthis);
                    }
                    prg.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    prg.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // prg is dismissed on both paths so that it is never left showing after a failed
                // request.
                prg.dismiss();
                error.printStackTrace();
                Util.showDialog(dthis, error.toString(), "Network Error");
            }
        }){

            @Override
            protected Map<String,String> getParams() throws AuthFailureError
            {
                HashMap<String,String> params = new HashMap<String,String>();
                params.put("passwd", getString(R.string.passwd));
                params.put("Memberid",reg.getMemberId());
                return params;
            }
        };
        // Added to the shared queue with the tag "GETPHOTO".
        AppController.getmInstance().addToRequestQueue(stringRequest,"GETPHOTO");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The activity itself handles the clicks, and onClick tells the buttons apart by view id.
        btnAddressProff.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        btnPanCard.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Starts with the values already cached on reg. The GetPhotograph reply, when it comes,
        // sets the same fields and views again.
        etPanNo.setText(reg.getPanno1());
        etAddres_proof_no.setText(reg.getAddressPNo());

        Picasso.with(dthis).load(reg.getImg_pan()).placeholder(R.mipmap.user_icon).into(img_pancard);
        Picasso.with(dthis).load(reg.getImageurl()).placeholder(R.mipmap.user_icon).into(img_photo);
        Picasso.with(dthis).load(reg.getImg_cheq()).placeholder(R.mipmap.user_icon).into(img_check);
        Picasso.with(dthis).load(reg.getImg_address()).placeholder(R.mipmap.user_icon).into(img_proof);

        etPanNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs only when the text length becomes exactly 10, the full PAN
                // length, so partial input is never flagged.
                if(s.toString().length() == 10){
                    checkPanNo();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnAddressProff:
                selectImageFromGallery(Add_PROOF);
                // Choosing an address proof reveals its number field, and choosing a PAN card
                // (below) reveals the PAN field, so each number appears only once its image is
                // chosen.
                llAddres.setVisibility(View.VISIBLE);
                break;
            case R.id.btnCheck:
                selectImageFromGallery(CHECK);
                break;
            case R.id.btnPhoto:
                selectImageFromGallery(PHOTO);
                break;
            case R.id.btnPanCard:
                selectImageFromGallery(PAN_CARD);
                llPAnNo.setVisibility(View.VISIBLE);
                break;
            case R.id.btnSubmit:
                boolean bl_validation = true;
                String errormsg = null;
                String targetUrl = getString(R.string.URL)+"uploadKYNewApi.aspx";
                ArrayList<HashMap<String, String>> ary_list = new ArrayList<>();
                HashMap<String, String> hs_map = new HashMap<String, String>();
                // The checks run in order and the first failure wins. Example: a PAN image picked
                // with "ABC" typed skips the first two checks and fails on length 3 != 10 with
                // "Enter Correct Pan No.". A PAN number is required only when a PAN image is
                // chosen.
                if(pathImgProof == null && pathImgCheck== null && pathImgPhoto == null && pathImgPancard== null ){
                    errormsg = "Please Select At least One Image";
                    bl_validation = false;
                }else  if(pathImgPancard != null && etPanNo.getText().toString().isEmpty()){
                    errormsg = "Enter Pan No.";
                    bl_validation = false;
                }else if(pathImgPancard!= null && etPanNo.getText().toString().length()!=10){
                    errormsg = "Enter Correct Pan No.";
                    bl_validation = false;
                }else{

                    // One map is built for each filled slot, in the order address, cheque, photo,
                    // pan. With a photo and a PAN picked, the list holds two maps. Every map has
                    // the same keys: panno is filled only for pan and addressproofno only for
                    // address.
                    if(pathImgProof!= null){
                        hs_map.put("uploadtype", "address");
                        hs_map.put("memberid", reg.getMemberId());
                        hs_map.put("filename", pathImgProof);
                        hs_map.put("url", targetUrl);
                        hs_map.put("fname", Photo_Name);
                        hs_map.put("nn", "filename");
                        hs_map.put("panno", "");
                        hs_map.put("addressproofno", etAddres_proof_no.getText().toString());
                        ary_list.add(hs_map);
                    }
                    if(pathImgCheck != null){
                        HashMap<String, String> hs_map1 = new HashMap<String, String>();
                        hs_map1.put("uploadtype", "cheque");
                        hs_map1.put("memberid", reg.getMemberId());
                        hs_map1.put("filename", pathImgCheck);
                        hs_map1.put("url", targetUrl);
                        hs_map1.put("fname", Photo_Name);
                        hs_map1.put("nn", "filename");
                        hs_map1.put("panno", "");
                        hs_map1.put("addressproofno", "");
                        ary_list.add(hs_map1);
                    }
                    if(pathImgPhoto != null){
                        HashMap<String, String> hs_map1 = new HashMap<String, String>();
                        hs_map1.put("uploadtype", "photo");
                        hs_map1.put("memberid", reg.getMemberId());
                        hs_map1.put("filename", pathImgPhoto);
                        hs_map1.put("url", targetUrl);
                        hs_map1.put("fname", Photo_Name);
                        hs_map1.put("nn", "filename");
                        hs_map1.put("panno", "");
                        hs_map1.put("addressproofno", "");
                        ary_list.add(hs_map1);
                    }
                    if(pathImgPancard!= null){
                        HashMap<String, String> hs_map1 = new HashMap<String, String>();
                        hs_map1.put("uploadtype", "pan");
                        hs_map1.put("memberid", reg.getMemberId());
                        hs_map1.put("filename", pathImgPancard);
                        hs_map1.put("url", targetUrl);
                        hs_map1.put("fname", Photo_Name);
                        hs_map1.put("nn", "filename");
                        hs_map1.put("panno", etPanNo.getText().toString());
                        hs_map1.put("addressproofno", "");
                        ary_list.add(hs_map1);
                    }
                }

                // UploadTask receives the whole list in one execute call. On a failed check,
                // nothing is uploaded and the message from the first failed check is shown.
                if (bl_validation) {
                    final UploadTask uploadTask = new UploadTask(dthis,ary_list);
                    uploadTask.execute();
                }else{
                    Util.showDialog(dthis, errormsg,"Data Error");
                }

                break;
        }
    }

    public void selectImageFromGallery(int TYPE) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // The chooser returns its result to onActivityResult under the given slot constant.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), TYPE);
    }

    public String getRealPathFromURI(Uri contentUri) {
        // Reads the DATA column, the file system path, from the first row of the MediaStore query
        // for the URI.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bmp=null;
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no URI, leaves every slot as it was and only shows
        // a message.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                String path = getRealPathFromURI(uri);
                // Compressor writes a smaller copy of the file, and that copy's path is what gets
                // uploaded.
                File compressedImageFile = new Compressor(this).compressToFile(new File(path));
                picturePath = String.valueOf(compressedImageFile);
            } catch (Exception e) {
                // A picture with no file path, or one that can't be compressed, changes no slot.
                e.printStackTrace();
                Util.showDialog(dthis, "Unable to read the selected Image", "Error");
                return;
            }
            try {

                // The preview is decoded from the original URI, not from the compressed file. If
                // decoding throws, the switch is skipped, so the slot path and view both stay as
                // they were.
                bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                switch (requestCode) {
                    case Add_PROOF:
                        pathImgProof = picturePath;
                        img_proof.setImageBitmap(bmp);
                        break;
                    case PHOTO:
                        pathImgPhoto = picturePath;
                        img_photo.setImageBitmap(bmp);
                        break;
                    case CHECK:
                        pathImgCheck = picturePath;
                        img_check.setImageBitmap(bmp);
                        break;
                    case PAN_CARD:
                        pathImgPancard = picturePath;
                        img_pancard.setImageBitmap(bmp);
                        break;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            Util.showDialog(dthis, "You have not selected any Image", "Error");
        }
    }

    @Override
    public void getRespomse(String[] response) {
        getPhotograph();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(dthis.getApplicationContext());

        Util.showDialogForFinish(dthis, preferences.getString("dataRespnse", ""), "Response");
    }
    private void getPhotograph() {
        prg.show();
        // Sends only Memberid. The reply arrives in WResponse under the request type
        // "GetPhotograph".
        HashMap hs=new HashMap();
        hs.put("Memberid",reg.getMemberId());
        Webrequest("GetPhotograph", hs, new ServerResponse(dthis));
    }

    @Override
    public void getRespomse(String response) {

    }
    @Override
    public void ErrorResponse(VolleyError err, String tag) {
        // Failed Webrequest calls only dismiss prg and show nothing to the user.
        prg.dismiss();
    }

    @Override
    public void WResponse(String Response, String reqType) {
        // Only GetPhotograph replies are handled; other request types are ignored.
        if(reqType.equals("GetPhotograph")){
            try {
                prg.dismiss();
                JSONObject jsonObject = new JSONObject(Response);
                // Unlike getPhotographNew, a "No Data" reply here is reported as an error, because
                // it comes right after an upload.
                if (jsonObject.getString("Data").equalsIgnoreCase("No Data")) {
                    Util.showDialog(dthis, "Something went wrong! Please try again later.", "Response");
                }else {
                JSONArray jsonArray = jsonObject.optJSONArray("Data");
                JSONObject jsonObject2 = jsonArray.optJSONObject(0);
                String url = jsonObject2.optString("Photo");
                if (url != null && !url.equalsIgnoreCase("null")) {
                    reg.setImageurl(getString(R.string.URL) + jsonObject2.optString("Photo"));
                }
                String url_1 = jsonObject2.optString("address");
                if (url_1 != null && !url_1.equalsIgnoreCase("null")) {
                    reg.setImg_address(getString(R.string.URL) + jsonObject2.optString("address"));
                }
                String url_2 = jsonObject2.optString("cheque");
                if (url_2 != null && !url_2.equalsIgnoreCase("null")) {
                    reg.setImg_cheq(getString(R.string.URL) + jsonObject2.optString("cheque"));
                }
                String url_3 = jsonObject2.optString("pan");
                if (url_3 != null && !url_3.equalsIgnoreCase("null")) {
                    reg.setImg_pan(getString(R.string.URL) + jsonObject2.optString("pan"));
                }
                // Besides the four image URLs, this path also stores ProfilePhoto on reg, but it
                // updates no views.
                String ProfilePhoto = jsonObject2.optString("ProfilePhoto");
                if (ProfilePhoto != null && !ProfilePhoto.equalsIgnoreCase("null")) {
                    reg.setImg_profilephoto(getString(R.string.URL) + jsonObject2.optString("ProfilePhoto"));
                }
                String panNo = jsonObject2.optString("panno");
                String addressproofno = jsonObject2.optString("addressproofno");
                if (panNo != null) {
                    reg.setPanno1(panNo);
                }
                if (addressproofno != null) {
                    reg.setAddressproofno(addressproofno);
                }
                AppController.setReg(reg, dthis);
            }
            } catch (Exception e) {
                e.printStackTrace();
                // reg is saved even when parsing fails, so whatever fields were set before the
                // exception are kept.
                AppController.setReg(reg, dthis);
                Util.showDialog(dthis, "Something went wrong! Please try again later.", "Error");
            }
        }
    }
    private void checkPanNo(){
        String str = etPanNo.getText().toString().trim();
        // Five uppercase letters, four digits, then one uppercase letter. "ABCDE1234F" matches,
        // while "abcde1234f" fails because the pattern is case-sensitive.
        String regex = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        if (m.matches()) {

        } else {
            // Any mismatch clears the field. The field then holds 0 characters, so the watcher
            // does not call this check again.
            Util.showDialog(dthis,"Invalid Pan No", "Response");
            etPanNo.setText("");
        }
    }
}
