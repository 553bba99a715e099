/*
 * Collects an expense invoice's name, amount and bill text plus up to three picked images, and
 * uploads them as one multipart request. Picking an image opens a picture dialog. The chosen path
 * comes back in onActivityResult, is shown in the slot recorded in position, and is added to
 * image_list. image_list is the one list that the Done handler reads to decide how many image
 * parts to send. Delete buttons ask for confirmation, then remove the list entry and redraw the
 * remaining thumbnails from the list. A successful response clears the fields and leaves the
 * screen, while a "login failed" message clears the manager login flag and opens the login screen.
 */
package com.oblafen.activity.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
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

/**
 * The activity is its own click and touch listener, and the switch statements in onClick and
 * onTouch dispatch on the view id.
 */
public class ExpenseInvoiceActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    private final static String TAG = "ExpenseInvoiceActivity";
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    private ImageView mImageView_icon_back;
    private Button mImageView_browse;
    private EditText mEditText_invoice_name, mEditText_amount, mEditText_bill;
    private TextView mTextView_Done;
    /**
     * Path of the most recently picked image, as returned by
     * UploadImageVideoConstant.onActivityResult; setimage reads it right after it is set.
     */
    private String profilePicPath;
    private ImageView image_1, image_2, image_3;
    /**
     * Slot index for the next picked image, captured when the picker opens; it equals the list
     * size at that moment, so 0, 1 or 2.
     */
    private int position;
    /**
     * Ordered picked image paths: index i is shown in the i-th thumbnail and sent as the i-th
     * image part, and the size selects which addInvoice call form onClick uses.
     */
    private ArrayList<String> image_list;
    private PermissionManager permissionManager;
    /**
     * The three delete buttons map to list indices 0, 1 and 2 in onClick.
     */
    private ImageView image_delete, image_delete_2, image_delete_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_invoice);

        // Order matters: initializeWidgets assigns the views that onClickListener then registers
        // on, so swapping the two calls would hit null fields.
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = getWindow();
        // The translucent status flag is cleared and system bar backgrounds are drawn so that the
        // setStatusBarColor call below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorBrown));
    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
        mImageView_browse.setOnClickListener(this);
        // Touch listeners on the three fields pair with the hidden cursors set in
        // initializeWidgets, so a cursor appears only after its field is touched.
        mEditText_invoice_name.setOnTouchListener(this);
        mEditText_amount.setOnTouchListener(this);
        mEditText_bill.setOnTouchListener(this);
        image_delete.setOnClickListener(this);
        image_delete_2.setOnClickListener(this);
        image_delete_3.setOnClickListener(this);
    }

    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mImageView_browse = findViewById(R.id.mImageView_browse);
        mEditText_invoice_name = findViewById(R.id.mEditText_invoice_name);
        mEditText_amount = findViewById(R.id.mEditText_amount);
        mEditText_bill = findViewById(R.id.mEditText_bill);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        permissionManager = new PermissionManager(this, this);
        image_1 = findViewById(R.id.image_1);
        image_delete = findViewById(R.id.image_delete);
        image_2 = findViewById(R.id.image_2);
        image_delete_2 = findViewById(R.id.image_delete_2);
        image_3 = findViewById(R.id.image_3);
        image_delete_3 = findViewById(R.id.image_delete_3);
        image_list = new ArrayList<>();

        // Cursors start hidden; onTouch turns each one on.
        mEditText_invoice_name.setCursorVisible(false);
        mEditText_amount.setCursorVisible(false);
        mEditText_bill.setCursorVisible(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextView_Done:
                // Checks run in order: name, amount, bill, then at least one image. The first
                // failing check shows a toast and nothing is sent, and trimming makes
                // whitespace-only input count as empty.
                if (TextUtils.isEmpty(mEditText_invoice_name.getText().toString().trim())) {
                    Toast.makeText(this, "please enter invoice name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEditText_amount.getText().toString().trim())) {
                    Toast.makeText(this, "please enter amount", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEditText_bill.getText().toString().trim())) {
                    Toast.makeText(this, "please enter bill", Toast.LENGTH_SHORT).show();
                } else if (image_list.size() == 0) {
                    Toast.makeText(this, "please select image", Toast.LENGTH_SHORT).show();
                } else {
                    // Image parts are named invoice_image, invoice_image1 and invoice_image2 for
                    // list indices 0, 1 and 2, and absent parts are passed as null. For example,
                    // with two images the third image argument is null. The type is always
                    // "expense", and the manager id and auth token come from preferences.
                    if (image_list.size() == 1) {
                        addInvoice(AndyUtils.makeTextRequestBody(mEditText_invoice_name.getText().toString().trim()),
                                AndyUtils.makeTextRequestBody(mEditText_amount.getText().toString().trim()),
                                AndyUtils.makeTextRequestBody(mEditText_bill.getText().toString().trim()),
                                AndyUtils.makeImageMultipartParam(image_list.get(0), "invoice_image"),
                                AndyUtils.makeTextRequestBody(app_pref.getManager_Id()), null, null,
                                AndyUtils.makeTextRequestBody("expense"),
                                AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                        Log.d(TAG, "onClick:image1");
                    } else if (image_list.size() == 2) {
                        addInvoice(AndyUtils.makeTextRequestBody(mEditText_invoice_name.getText().toString().trim()),
                                AndyUtils.makeTextRequestBody(mEditText_amount.getText().toString().trim()),
                                AndyUtils.makeTextRequestBody(mEditText_bill.getText().toString().trim()),
                                AndyUtils.makeImageMultipartParam(image_list.get(0), "invoice_image"),
                                AndyUtils.makeTextRequestBody(app_pref.getManager_Id()),
                                AndyUtils.makeImageMultipartParam(image_list.get(1), "invoice_image1"), null,
                                AndyUtils.makeTextRequestBody("expense"),
                                AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                        Log.d(TAG, "onClick:image2");
                    } else if (image_list.size() == 3) {
                        addInvoice(AndyUtils.makeTextRequestBody(mEditText_invoice_name.getText().toString().trim()),
                                AndyUtils.makeTextRequestBody(mEditText_amount.getText().toString().trim()),
                                AndyUtils.makeTextRequestBody(mEditText_bill.getText().toString().trim()),
                                AndyUtils.makeImageMultipartParam(image_list.get(0), "invoice_image"),
                                AndyUtils.makeTextRequestBody(app_pref.getManager_Id()),
                                AndyUtils.makeImageMultipartParam(image_list.get(1), "invoice_image1"),
                                AndyUtils.makeImageMultipartParam(image_list.get(2), "invoice_image2"),
                                AndyUtils.makeTextRequestBody("expense"),
                                AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                        Log.d(TAG, "onClick:image3");
                    }
                }
                break;
            case R.id.mImageView_browse:
                // Browsing only opens while fewer than three images are held. position records the
                // current size, so with one image already picked it becomes 1 and the result fills
                // the second slot.
                if (image_list.size() < 3) {
                    UploadImageVideoConstant.showPictureDialog(this, this, permissionManager);
                    position = image_list.size();
                }
                break;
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

    private void addInvoice(RequestBody invoice_name, RequestBody amount, RequestBody bill, MultipartBody.Part invoice_image, RequestBody manager_id, MultipartBody.Part invoice_image1, MultipartBody.Part invoice_image2, RequestBody invoice_type, RequestBody auth_token) {
        // When offline, a no-connection dialog is shown and no request is made.
        if (AndyUtils.isNetworkAvailable(this)) {
            // The progress dialog shown here is removed in both onResponse and onFailure, so it
            // closes whatever the outcome.
            AndyUtils.showSimpleProgressDialog(this);
            apiInterface.callAddInvoiceAPI(invoice_name, amount, bill, invoice_image, manager_id, invoice_image1, invoice_image2, invoice_type, auth_token)
                    .enqueue(new Callback<AddInvoiceResponse>() {
                        @Override
                        public void onResponse(Call<AddInvoiceResponse> call, Response<AddInvoiceResponse> response) {
                            AndyUtils.removeSimpleProgressDialog();
                            // The body is null for non-success HTTP codes or an empty body, and
                            // those cases fall through to the generic toast below.
                            AddInvoiceResponse addInvoiceResponse = response.body();
                            if (addInvoiceResponse != null) {
                                if (addInvoiceResponse.isStatus()) {
                                    Log.d(TAG, "onResponse:" + addInvoiceResponse);
                                    // Fields are cleared before leaving the screen.
                                    mEditText_invoice_name.setText("");
                                    mEditText_amount.setText("");
                                    mEditText_bill.setText("");
                                    onBackPressed();
                                } else {
                                    Toast.makeText(ExpenseInvoiceActivity.this, addInvoiceResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    // The server message is compared case-insensitively; on a
                                    // match the manager login flag is cleared and the login screen
                                    // is started, and this activity is not finished here.
                                    if (addInvoiceResponse.getMessage().equalsIgnoreCase("login failed")) {
                                        app_pref.putIsLoginManger(false);
                                        Intent intent = new Intent(ExpenseInvoiceActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                Toast.makeText(ExpenseInvoiceActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<AddInvoiceResponse> call, Throwable t) {
                            AndyUtils.removeSimpleProgressDialog();
                            // Reached when the call itself fails, for example on a network error,
                            // and not for an error status code.
                            Toast.makeText(ExpenseInvoiceActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled pick leaves the list and the
        // thumbnails unchanged.
        if (resultCode == RESULT_OK) {
            profilePicPath = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, data, this, this);
            // Uses the slot captured when the browse button was tapped, not the current list size.
            setimage(position);
        }
    }

    private void setimage(int position) {
        // A null or empty path is ignored, so no slot is shown and the list does not grow.
        if (!TextUtils.isEmpty(profilePicPath)) {
            if (position == 0) {
                image_delete.setVisibility(View.VISIBLE);
                image_1.setVisibility(View.VISIBLE);
                image_1.setImageURI(Uri.parse(profilePicPath));
            }
            if (position == 1) {
                image_delete_2.setVisibility(View.VISIBLE);
                image_2.setVisibility(View.VISIBLE);
                image_2.setImageURI(Uri.parse(profilePicPath));
            }
            if (position == 2) {
                image_delete_3.setVisibility(View.VISIBLE);
                image_3.setVisibility(View.VISIBLE);
                image_3.setImageURI(Uri.parse(profilePicPath));
            }
            // Because position equals the list size captured when the browse button was tapped,
            // this insert appends, keeping list indices aligned with the thumbnail slots.
            image_list.add(position, profilePicPath);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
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
        // Returning false leaves the touch unconsumed, so the EditText still handles it normally
        // for focus and typing.
        return false;
    }

    /**
     * Confirmation dialog that cannot be dismissed by back or outside taps; only YES removes the
     * image at the given list index.
     */
    private void deleteimage(int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("Image Delete?");
        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure you want to remove this image?")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The anonymous listener captures the method's position parameter, which
                        // is never reassigned.
                        deleteallimage(position);
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Removes the entry so later images shift down one index, then redraws every slot from the
     * list. Example: with three images, deleting index 0 leaves two paths; pass i=0 puts the first
     * in image_1 and hides slots 2 and 3, and pass i=1 puts the second in image_2 and keeps
     * image_3 hidden.
     */
    private void deleteallimage(int position) {
        image_list.remove(position);
        if (image_list.size() > 0) {
            // Each pass sets visibility for several slots, and later passes overwrite earlier
            // ones, so the last index decides the final state.
            for (int i = 0; i < image_list.size(); i++) {
                if (i == 0) {
                    image_1.setVisibility(View.VISIBLE);
                    image_1.setImageURI(Uri.parse(image_list.get(i)));
                    image_2.setVisibility(View.GONE);
                    image_3.setVisibility(View.GONE);
                    image_delete.setVisibility(View.VISIBLE);
                    image_delete_2.setVisibility(View.GONE);
                    image_delete_3.setVisibility(View.GONE);
                } else if (i == 1) {
                    image_2.setVisibility(View.VISIBLE);
                    image_2.setImageURI(Uri.parse(image_list.get(i)));
                    image_1.setVisibility(View.VISIBLE);
                    image_3.setVisibility(View.GONE);
                    image_delete_2.setVisibility(View.VISIBLE);
                    image_delete_3.setVisibility(View.GONE);
                } else if (i == 2) {
                    image_3.setVisibility(View.VISIBLE);
                    image_3.setImageURI(Uri.parse(image_list.get(i)));
                    image_1.setVisibility(View.VISIBLE);
                    image_2.setVisibility(View.VISIBLE);
                    image_delete_2.setVisibility(View.GONE);
                    image_delete_3.setVisibility(View.VISIBLE);
                    image_delete.setVisibility(View.GONE);
                }
            }
        } else {
            image_1.setVisibility(View.GONE);
            image_2.setVisibility(View.GONE);
            image_3.setVisibility(View.GONE);
            image_delete.setVisibility(View.GONE);
            image_delete_2.setVisibility(View.GONE);
            image_delete_3.setVisibility(View.GONE);
        }
    }
}
