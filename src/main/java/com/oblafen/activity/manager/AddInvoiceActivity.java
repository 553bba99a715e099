/*
 * Collects an invoice's name, amount and bill text plus one to three picked images, then uploads
 * them as one multipart request together with the manager id, the fixed type "invoice" and the
 * stored auth token. When browse is tapped, onClick records the next free slot in position and
 * opens the picture dialog. onActivityResult then reads back the chosen path, passes it to
 * compressImage and shows it in that slot through setimage. image_list is the shared state: its
 * size decides whether browsing is allowed and how many image parts the upload carries, and
 * deleteallimage redraws the thumbnails from it after a removal. A successful upload clears the
 * fields and goes back.
 */
package com.oblafen.activity.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.models.addinvoice.AddInvoiceResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;
import com.oblafen.utils.PermissionManager;
import com.oblafen.utils.UploadImageVideoConstant;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddInvoiceActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "AddInvoiceActivity";
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    private ImageView mImageView_icon_back;
    private Button mImageView_browse;
    private EditText mEditText_invoice_name, mEditText_amount, mEditText_bill;
    private TextView mTextView_Done;
    private PermissionManager permissionManager;
    private ImageView image_1,image_2,image_3,image_delete,image_delete_2,image_delete_3;
    /**
     * Path of the most recently picked image, set in onActivityResult and read by setimage;
     * setimage adds nothing to the list when it is empty.
     */
    private String profilePicPath;
    /**
     * Picked image paths in slot order, at most three because browse is refused at three; index 0,
     * 1 and 2 become the parts named invoice_image, invoice_image1 and invoice_image2.
     */
    private ArrayList<String> image_list;
    /**
     * Slot for the next picked image, taken as image_list.size() when the picture dialog opens;
     * with two images already picked it is 2, so the new image goes to image_3.
     */
    private int position;

    /**
     * Requires Lollipop because statusColorChange calls setStatusBarColor, which needs that API
     * level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invoice);
        // Widgets must be found before onClickListener attaches listeners to them, or those calls
        // would hit null views.
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    /**
     * Tints the status bar brown; the flags are changed first because setStatusBarColor only shows
     * when the window draws the system bar background and is not translucent.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorBrown));
    }


    /**
     * Back, Done, browse and the three delete icons all go to onClick; touches on the three text
     * fields go to onTouch.
     */
    private void onClickListener(){
        mImageView_icon_back.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
        mImageView_browse.setOnClickListener(this);
        mEditText_invoice_name.setOnTouchListener(this);
        mEditText_amount.setOnTouchListener(this);
        mEditText_bill.setOnTouchListener(this);
        image_delete.setOnClickListener(this);
        image_delete_2.setOnClickListener(this);
        image_delete_3.setOnClickListener(this);

    }

    private void initializeWidgets(){
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mImageView_browse = findViewById(R.id.mImageView_browse);
        mEditText_invoice_name=findViewById(R.id.mEditText_invoice_name);
        mEditText_amount=findViewById(R.id.mEditText_amount);
        mEditText_bill=findViewById(R.id.mEditText_bill);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        permissionManager = new PermissionManager(AddInvoiceActivity.this, AddInvoiceActivity.this);
        image_1 = findViewById(R.id.image_1);
        image_delete = findViewById(R.id.image_delete);
        image_2 = findViewById(R.id.image_2);
        image_delete_2 = findViewById(R.id.image_delete_2);
        image_3 = findViewById(R.id.image_3);
        image_delete_3 = findViewById(R.id.image_delete_3);
        image_list =new ArrayList<String>();
        // Cursors start hidden and each one is shown by onTouch when its field is first touched.
        mEditText_invoice_name.setCursorVisible(false);
        mEditText_amount.setCursorVisible(false);
        mEditText_bill.setCursorVisible(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;

            // Checks run in order and only the first failing one shows a message; the trimmed
            // texts are what get sent.
            case R.id.mTextView_Done:
                if (TextUtils.isEmpty(mEditText_invoice_name.getText().toString().trim())) {
                    Toast.makeText(this, "please enter invoice name", Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(mEditText_amount.getText().toString().trim())) {
                    Toast.makeText(this, "please enter amount", Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(mEditText_bill.getText().toString().trim())) {
                    Toast.makeText(this, "please enter bill", Toast.LENGTH_SHORT).show();
                }
                else if(image_list.size() == 0){
                    Toast.makeText(this, "please select image", Toast.LENGTH_SHORT).show();
                }
                else if(image_list.size() == 1){
                    addInvoice(AndyUtils.makeTextRequestBody(mEditText_invoice_name.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(mEditText_amount.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(mEditText_bill.getText().toString().trim()),
                            AndyUtils.makeImageMultipartParam(image_list.get(0), "invoice_image"),
                            AndyUtils.makeTextRequestBody(app_pref.getManager_Id()),
                            null,
                            null,
                            AndyUtils.makeTextRequestBody("invoice"),
                            AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                }
                else if(image_list.size() == 2){
                    // Two images fill invoice_image and invoice_image1, and the third slot stays
                    // null.
                    addInvoice(AndyUtils.makeTextRequestBody(mEditText_invoice_name.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(mEditText_amount.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(mEditText_bill.getText().toString().trim()),
                            AndyUtils.makeImageMultipartParam(image_list.get(0), "invoice_image"),
                            AndyUtils.makeTextRequestBody(app_pref.getManager_Id()),
                            AndyUtils.makeImageMultipartParam(image_list.get(1),"invoice_image1"),
                            null,
                            AndyUtils.makeTextRequestBody("invoice"),
                            AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                }
                else if(image_list.size() == 3){
                    addInvoice(AndyUtils.makeTextRequestBody(mEditText_invoice_name.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(mEditText_amount.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(mEditText_bill.getText().toString().trim()),
                            AndyUtils.makeImageMultipartParam(image_list.get(0), "invoice_image"),
                            AndyUtils.makeTextRequestBody(app_pref.getManager_Id()),
                            AndyUtils.makeImageMultipartParam(image_list.get(1),"invoice_image1"),
                            AndyUtils.makeImageMultipartParam(image_list.get(2),"invoice_image2"),
                            AndyUtils.makeTextRequestBody("invoice"),
                            AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                }
                 break;

            case R.id.mImageView_browse:
                // Browsing is ignored once three images are picked, matching the three thumbnail
                // slots.
                if(image_list.size() < 3){
                    UploadImageVideoConstant.showPictureDialog(this,this, permissionManager);
                    // Recorded now because the picked image only arrives later in
                    // onActivityResult, which places it at this index.
                    position = image_list.size();
                }
                break;

            // Each delete icon maps to a list index: image_delete to 0, image_delete_2 to 1,
            // image_delete_3 to 2. Removal waits for confirmation in deleteimage.
            case R.id.image_delete:
                deleteimage(0);
                break;

            case R.id.image_delete_2:
                deleteimage(1);
                break;
            case R.id.image_delete_3:
                deleteimage(2);
                break;
        }

    }

    /**
     * Sends the parts built in onClick; without a network it shows the no-connection dialog and
     * sends nothing. A progress dialog covers the call and is removed in both callbacks.
     */
    private void addInvoice(RequestBody invoice_name, RequestBody amount, RequestBody bill, MultipartBody.Part invoice_img, RequestBody manager_id,
                            MultipartBody.Part invoice_img_2, MultipartBody.Part invoice_img_3,RequestBody type,RequestBody auth_token){


        if (AndyUtils.isNetworkAvailable(AddInvoiceActivity.this)) {
            AndyUtils.showSimpleProgressDialog(AddInvoiceActivity.this);
            apiInterface.callAddInvoiceAPI(invoice_name,amount,bill,invoice_img,manager_id,invoice_img_2,invoice_img_3,type,auth_token)
                    .enqueue(new Callback<AddInvoiceResponse>() {
                        @Override
                        public void onResponse(Call<AddInvoiceResponse> call, Response<AddInvoiceResponse> response) {
                            AndyUtils.removeSimpleProgressDialog();
                            // Retrofit leaves body() null for a non-2xx reply, which falls through
                            // to the "server is not response" toast.
                            AddInvoiceResponse addInvoiceResponse = response.body();
                            if (addInvoiceResponse != null){
                                if(addInvoiceResponse.isStatus()){
                                    // Fields are cleared before going back, so a successful send
                                    // leaves no input behind.
                                    mEditText_invoice_name.setText("");
                                    mEditText_amount.setText("");
                                    mEditText_bill.setText("");
                                    onBackPressed();
                                }
                                else {
                                    Toast.makeText(AddInvoiceActivity.this, addInvoiceResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    // The server message is compared case-insensitively. On "login
                                    // failed" the manager login flag is cleared and the login
                                    // screen opened.
                                    if (addInvoiceResponse.getMessage().equalsIgnoreCase("login failed")){
                                        app_pref.putIsLoginManger(false);
                                        Intent intent = new Intent(AddInvoiceActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                Toast.makeText(AddInvoiceActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<AddInvoiceResponse> call, Throwable t) {
                            AndyUtils.removeSimpleProgressDialog();
                            Toast.makeText(AddInvoiceActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            AndyUtils.DialogForNoInternetConnection(AddInvoiceActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled pick leaves image_list and the thumbnails
        // unchanged.
        if(resultCode == Activity.RESULT_OK) {
            // The returned path goes to compressImage, then into the slot that was recorded when
            // browsing began.
            profilePicPath = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, data, this, this);
            UploadImageVideoConstant.compressImage(profilePicPath, this);
            setimage(position);
        }
    }

    /**
     * Shows the path in the thumbnail and delete icon of the given slot and inserts it at that
     * index of image_list. Since position equals the list size at browse time, the insert lands at
     * the end; with one image already picked, the new one goes to index 1 and image_2.
     */
    private void setimage(int position){
        if(!TextUtils.isEmpty(profilePicPath)){
            if ((position == 0)) {
                image_delete.setVisibility(View.VISIBLE);
                image_1.setVisibility(View.VISIBLE);
                image_1.setImageURI(Uri.parse(profilePicPath));
            }
            if ((position == 1)) {
                image_delete_2.setVisibility(View.VISIBLE);
                image_2.setVisibility(View.VISIBLE);
                image_2.setImageURI(Uri.parse(profilePicPath));
            }
            if ((position == 2)) {
                image_delete_3.setVisibility(View.VISIBLE);
                image_3.setVisibility(View.VISIBLE);
                image_3.setImageURI(Uri.parse(profilePicPath));
            }
            image_list.add(position,profilePicPath);
        }
    }

    /**
     * Reveals the cursor of the touched field. Returning false leaves the touch unconsumed, so the
     * EditText still takes focus and input.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()){
            case R.id.mEditText_invoice_name:
                mEditText_invoice_name.setCursorVisible(true);
                break;
            case R.id.mEditText_amount:
                mEditText_amount.setCursorVisible(true);
                break;
            case R.id.mEditText_bill:
                mEditText_bill.setCursorVisible(true);
                break;
        }
        return  false;
    }

    /**
     * Asks for confirmation in a dialog that can't be dismissed by back or outside touch; only YES
     * removes the image, while NO just cancels the dialog.
     */
    private void deleteimage(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Image Delete?")
                .setMessage("Are you sure you want to remove this image?")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteallimage(position);
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Removes the path at the index and redraws the slots from what remains, so later images shift
     * left. Deleting index 0 of three moves the old second and third images into image_1 and
     * image_2 and hides image_3.
     */
    private void deleteallimage(int position){
        image_list.remove(position);
        if(image_list.size()>0){
            // Each pass resets visibility for the later slots, so the pass for the last index
            // decides which thumbnails and delete icons stay shown.
            for(int i=0; i<image_list.size();i++){
                if(i==0){
                    image_1.setVisibility(View.VISIBLE);
                    image_1.setImageURI(Uri.parse(image_list.get(i)));
                    image_2.setVisibility(View.GONE);
                    image_3.setVisibility(View.GONE);
                    image_delete.setVisibility(View.VISIBLE);
                    image_delete_2.setVisibility(View.GONE);
                    image_delete_3.setVisibility(View.GONE);
                }else if(i==1){
                    image_2.setVisibility(View.VISIBLE);
                    image_2.setImageURI(Uri.parse(image_list.get(i)));
                    image_1.setVisibility(View.VISIBLE);
                    image_3.setVisibility(View.GONE);
                    image_delete_2.setVisibility(View.VISIBLE);
                    image_delete_3.setVisibility(View.GONE);
                }
                else if(i==2){
                    image_3.setVisibility(View.VISIBLE);
                    image_3.setImageURI(Uri.parse(image_list.get(i)));
                    image_1.setVisibility(View.VISIBLE);
                    image_2.setVisibility(View.VISIBLE);
                    image_delete_2.setVisibility(View.GONE);
                    image_delete_3.setVisibility(View.VISIBLE);
                    image_delete.setVisibility(View.GONE);
                }
            }
        }else {
            image_1.setVisibility(View.GONE);
            image_2.setVisibility(View.GONE);
            image_3.setVisibility(View.GONE);
            image_delete.setVisibility(View.GONE);
            image_delete_2.setVisibility(View.GONE);
            image_delete_3.setVisibility(View.GONE);
        }
    }

    /**
     * Reopens the picture dialog; it is handed to the permission-result handler below along with
     * the request results.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            UploadImageVideoConstant.showPictureDialog(AddInvoiceActivity.this,AddInvoiceActivity.this, permissionManager);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        UploadImageVideoConstant.onRequestPermissionsResult(requestCode,permissions,grantResults,runnable,permissionManager);
    }
}
