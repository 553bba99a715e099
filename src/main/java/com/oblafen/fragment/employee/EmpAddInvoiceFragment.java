/*
 * Lets an employee enter an invoice name, amount and bill, attach up to three picked images, and
 * submit them all as one multipart request. Picking starts in onClick, which records the target
 * slot in position. The chosen file comes back through onActivityResult, and setimage shows it in
 * that slot and inserts its path into image_list. Deleting goes through a confirmation dialog to
 * deleteallimage, which removes the path and redraws the slots from the remaining list. Submitting
 * validates the fields, maps the image_list entries onto the three image parts and calls
 * addInvoice, whose success callback resets the form and the list.
 */
package com.oblafen.fragment.employee;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.MainActivity;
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

import org.apache.commons.io.FilenameUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both click and touch listeners itself. One onClick and one onTouch therefore dispatch
 * on the view id for every widget registered in onClickListener.
 */
public class EmpAddInvoiceFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "EmpAddInvoiceFragment";
    private View rootView;
    private FragmentActivity mActivity;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    private Button mImageView_browse;
    private TextView mTextView_Done;
    private EditText mEditText_invoice_name, mEditText_amount, mEditText_bill;

    /**
     * Path of the most recently picked image. It is set in onActivityResult, read by setimage, and
     * not cleared after use.
     */
    private String profilePicPath;
    private PermissionManager permissionManager;
    private ImageView image_1, image_delete, image_2, image_delete_2, image_3, image_delete_3;
    /**
     * Slot index (0 to 2) that the next picked image will fill. It is captured as
     * image_list.size() when the browse button is pressed, before the picker returns.
     */
    private int position;
    /**
     * Image paths in display slot order: index 0 is image_1, 1 is image_2 and 2 is image_3. The
     * browse check keeps it at three entries at most, and Done sends them as invoice_image,
     * invoice_image1 and invoice_image2.
     */
    private ArrayList<String> image_list;
    private LinearLayout image_layout;
    private TextView mTextView_image;
    /**
     * Handed to the permission-result helper so it can reopen the picture dialog after a
     * permission request. position keeps the value it was given when browse was pressed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            UploadImageVideoConstant.showPictureDialog(mActivity, mActivity, permissionManager);
        }
    };

    public EmpAddInvoiceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_emp_add_invoice, container, false);
        // mActivity must be set before initializeWidgets, which uses it for the preference store,
        // the permission manager and the colour lookups.
        mActivity = getActivity();
        initializeWidgets(rootView);
        onClickListener();
        return rootView;
    }

    private void onClickListener() {
        mTextView_Done.setOnClickListener(this);
        mImageView_browse.setOnClickListener(this);
        mEditText_invoice_name.setOnTouchListener(this);
        mEditText_amount.setOnTouchListener(this);
        mEditText_bill.setOnTouchListener(this);
        image_delete.setOnClickListener(this);
        image_delete_2.setOnClickListener(this);
        image_delete_3.setOnClickListener(this);
    }

    private void initializeWidgets(View rootView) {
        // Builds a new API proxy from the shared Retrofit client each time the view is created.
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);
        mImageView_browse = rootView.findViewById(R.id.mImageView_browse);
        mEditText_invoice_name = rootView.findViewById(R.id.mEditText_invoice_name);
        mEditText_amount = rootView.findViewById(R.id.mEditText_amount);
        mEditText_bill = rootView.findViewById(R.id.mEditText_bill);
        mTextView_Done = rootView.findViewById(R.id.mTextView_Done);
        permissionManager = new PermissionManager(mActivity, mActivity);
        // Writes directly to static views of MainActivity. This requires the fragment to be hosted
        // there, with those fields already initialised. The brown colour marks this screen in the
        // header and status bar.
        MainActivity.tvMainHeader.setText("Add Invoice");
        MainActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);
        MainActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorBrown));
        MainActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorBrown));
        image_1 = rootView.findViewById(R.id.image_1);
        image_delete = rootView.findViewById(R.id.image_delete);
        image_2 = rootView.findViewById(R.id.image_2);
        image_delete_2 = rootView.findViewById(R.id.image_delete_2);
        image_3 = rootView.findViewById(R.id.image_3);
        image_delete_3 = rootView.findViewById(R.id.image_delete_3);
        // A new empty list is made on each view creation, so slots and attached images do not
        // survive a rebuilt view.
        image_list = new ArrayList<>();
        image_layout = rootView.findViewById(R.id.image_layout);
        mTextView_image = rootView.findViewById(R.id.mTextView_image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView_browse:
                // With three images attached, the button does nothing. position is the current
                // list size, so a pick fills the next free slot: with two attached, position is 2
                // and the result lands in image_3.
                if (image_list.size() < 3) {
                    UploadImageVideoConstant.showPictureDialog(mActivity, mActivity, permissionManager);
                    position = image_list.size();
                }
                break;
            case R.id.mTextView_Done:
                // Checks run in order and stop at the first failure, so only one toast appears.
                // Values are trimmed, so input of only spaces counts as empty.
                if (TextUtils.isEmpty(mEditText_invoice_name.getText().toString().trim())) {
                    Toast.makeText(mActivity, "please enter invoice name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEditText_amount.getText().toString().trim())) {
                    Toast.makeText(mActivity, "please enter amount", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEditText_bill.getText().toString().trim())) {
                    Toast.makeText(mActivity, "please enter bill", Toast.LENGTH_SHORT).show();
                } else if (image_list.size() == 0) {
                    Toast.makeText(mActivity, "please select image", Toast.LENGTH_SHORT).show();
                } else {
                    // The three branches differ only in how many image parts are built, and null
                    // fills each unused image slot. Every request also carries the literal
                    // "invoice" as the type field, plus the stored employee id and auth token.
                    if (image_list.size() == 1) {
                        addInvoice(AndyUtils.makeTextRequestBody(mEditText_invoice_name.getText().toString().trim()),
                                AndyUtils.makeTextRequestBody(mEditText_amount.getText().toString().trim()),
                                AndyUtils.makeTextRequestBody(mEditText_bill.getText().toString().trim()),
                                AndyUtils.makeImageMultipartParam(image_list.get(0), "invoice_image"),
                                AndyUtils.makeTextRequestBody(app_pref.getEmployee_Id()),
                                null,
                                null,
                                AndyUtils.makeTextRequestBody("invoice"),
                                AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                    } else if (image_list.size() == 2) {
                        addInvoice(AndyUtils.makeTextRequestBody(mEditText_invoice_name.getText().toString().trim()),
                                AndyUtils.makeTextRequestBody(mEditText_amount.getText().toString().trim()),
                                AndyUtils.makeTextRequestBody(mEditText_bill.getText().toString().trim()),
                                AndyUtils.makeImageMultipartParam(image_list.get(0), "invoice_image"),
                                AndyUtils.makeTextRequestBody(app_pref.getEmployee_Id()),
                                AndyUtils.makeImageMultipartParam(image_list.get(1), "invoice_image1"),
                                null,
                                AndyUtils.makeTextRequestBody("invoice"),
                                AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                    } else if (image_list.size() == 3) {
                        addInvoice(AndyUtils.makeTextRequestBody(mEditText_invoice_name.getText().toString().trim()),
                                AndyUtils.makeTextRequestBody(mEditText_amount.getText().toString().trim()),
                                AndyUtils.makeTextRequestBody(mEditText_bill.getText().toString().trim()),
                                AndyUtils.makeImageMultipartParam(image_list.get(0), "invoice_image"),
                                AndyUtils.makeTextRequestBody(app_pref.getEmployee_Id()),
                                AndyUtils.makeImageMultipartParam(image_list.get(1), "invoice_image1"),
                                AndyUtils.makeImageMultipartParam(image_list.get(2), "invoice_image2"),
                                AndyUtils.makeTextRequestBody("invoice"),
                                AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                    }

                }

                break;
            // Each delete icon maps to a fixed list index, and the removal waits for the user to
            // confirm.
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
     * Parameter order matches callAddInvoiceAPI. Without a network connection no request is made
     * and a no-internet dialog is shown instead. The progress dialog is removed in both onResponse
     * and onFailure, so it is dismissed whichever way the call ends.
     */
    private void addInvoice(RequestBody invoiceName, RequestBody amount, RequestBody bill,
                            MultipartBody.Part invoiceImage, RequestBody emp_id, MultipartBody.Part invoiceImage1,
                            MultipartBody.Part invoiceImage2, RequestBody type, RequestBody authToken) {
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            apiInterface.callAddInvoiceAPI(invoiceName, amount, bill, invoiceImage, emp_id, invoiceImage1, invoiceImage2, type, authToken)
                    .enqueue(new Callback<AddInvoiceResponse>() {
                        @Override
                        public void onResponse(Call<AddInvoiceResponse> call, Response<AddInvoiceResponse> response) {
                            AndyUtils.removeSimpleProgressDialog();
                            // Retrofit gives a null body for a non-2xx response, which leads to
                            // the "server is not response" toast below.
                            AddInvoiceResponse addInvoiceResponse = response.body();

                            if (addInvoiceResponse != null) {
                                if (addInvoiceResponse.isStatus()) {
                                    Log.d(TAG, "onResponse:" + addInvoiceResponse);
                                    // Returns the form to its initial state by clearing the text
                                    // fields, the file name label, the list and every image and
                                    // delete view. The next browse then starts again at slot 0.
                                    mEditText_invoice_name.setText("");
                                    mEditText_amount.setText("");
                                    mEditText_bill.setText("");
                                    mTextView_image.setText("");
                                    image_list.clear();
                                    image_layout.setVisibility(View.GONE);
                                    image_1.setVisibility(View.GONE);
                                    image_2.setVisibility(View.GONE);
                                    image_3.setVisibility(View.GONE);
                                    image_delete.setVisibility(View.GONE);
                                    image_delete_2.setVisibility(View.GONE);
                                    image_delete_3.setVisibility(View.GONE);
                                    Toast.makeText(mActivity, "Successfully Created invoice", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mActivity, addInvoiceResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                    // A "login failed" message, matched without regard to case,
                                    // clears the stored employee login flag and opens
                                    // LoginActivity. Any other failure message is only shown as a
                                    // toast.
                                    if (addInvoiceResponse.getMessage().equalsIgnoreCase("login failed")) {
                                        app_pref.putIsLoginEmployee(false);
                                        Intent mainIntent = new Intent(mActivity, LoginActivity.class);
                                        startActivity(mainIntent);
                                    }
                                }
                            } else {
                                Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<AddInvoiceResponse> call, Throwable t) {
                            AndyUtils.removeSimpleProgressDialog();
                            Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Cancelled or failed picks leave the slots unchanged. Only RESULT_OK hands the result to
        // the helper, and its returned path also supplies the file name shown in mTextView_image.
        if (resultCode == Activity.RESULT_OK) {
            profilePicPath = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, imageReturnedIntent, mActivity, mActivity);
            mTextView_image.setText(FilenameUtils.getName(profilePicPath));
            // Uses the slot captured when browse was pressed, not the list size at this moment.
            setimage(position);
        }
    }

    /**
     * An empty or null path skips the whole update, so the list grows only when a path came back.
     * For positions 0 to 2 exactly one slot block runs. The path is then inserted at that same
     * index, which keeps list order and slot order aligned.
     */
    private void setimage(int mPosition) {
        Log.d(TAG, "setimage:1");
        if (!TextUtils.isEmpty(profilePicPath)) {
            Log.d(TAG, "setimage:2");
            image_layout.setVisibility(View.VISIBLE);
            if (mPosition == 0) {
                image_delete.setVisibility(View.VISIBLE);
                image_1.setVisibility(View.VISIBLE);
                image_1.setImageURI(Uri.parse(profilePicPath));
            }
            if (mPosition == 1) {
                image_delete_2.setVisibility(View.VISIBLE);
                image_2.setVisibility(View.VISIBLE);
                image_2.setImageURI(Uri.parse(profilePicPath));
            }
            if (mPosition == 2) {
                image_delete_3.setVisibility(View.VISIBLE);
                image_3.setVisibility(View.VISIBLE);
                image_3.setImageURI(Uri.parse(profilePicPath));
            }
            image_list.add(mPosition, profilePicPath);
        }
    }

    /**
     * position is final so the anonymous YES listener can capture it. NO only dismisses the
     * dialog, and setCancelable(false) stops the back key from closing it without a choice.
     */
    private void deleteimage(final int position) {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity);
        mAlertDialog.setTitle("Image Delete?")
                .setMessage("Are you sure you want to remove this image?")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteallimage(position);
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = mAlertDialog.create();
        alert.show();
    }

    private void deleteallimage(int deleteposition) {

        // Removing an entry shifts later paths down by one, so all slots are redrawn from the list
        // rather than hiding only the deleted one. Deleting index 0 from three paths leaves two:
        // the loop draws the former second image in image_1 and the former third in image_2, and
        // hides image_3.
        image_list.remove(deleteposition);

        if (image_list.size() > 0) {

            // Each pass sets visibility for the slot it draws and for the slots after it, and
            // later passes override earlier ones. The final state is therefore decided by the last
            // index drawn.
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
            // With no images left, every image view and delete view is hidden.
            image_1.setVisibility(View.GONE);
            image_2.setVisibility(View.GONE);
            image_3.setVisibility(View.GONE);
            image_delete.setVisibility(View.GONE);
            image_delete_2.setVisibility(View.GONE);
            image_delete_3.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the EditText still handles focus and
        // typing as usual. This listener only turns its cursor on.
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
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission outcome to the shared helper, together with runnable and the
        // permission manager.
        UploadImageVideoConstant.onRequestPermissionsResult(requestCode, permissions, grantResults, runnable, permissionManager);
    }

}
