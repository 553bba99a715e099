/*
 * Lets a manager attach one image, video or document, give it a title from the note field, and
 * upload it as a "tools" item. Each radio button starts a picker, and onActivityResult records the
 * chosen path and a file type string in fields and shows the file name in the attach label. The
 * Done handler checks that label and the note, builds multipart parts from those fields and passes
 * them to toolsAndTraining, which posts them asynchronously and leaves the screen on success. A
 * picker therefore has to complete before Done sends anything.
 */
package com.oblafen.activity.manager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.models.toolsAndTraining.ToolsAndTrainingResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;
import com.oblafen.utils.FileUtils;
import com.oblafen.utils.PermissionManager;
import com.oblafen.utils.UploadImageVideoConstant;

import java.net.URISyntaxException;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FilenameUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ToolsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the document chooser; it must differ from the UploadImageVideoConstant
     * codes, since Java rejects duplicate case labels in onActivityResult's switch.
     */
    private static final int FILE_SELECT_CODE = 0;
    private final static String TAG = "ToolsActivity";
    private ImageView mImageView_icon_back;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButtonImage, mRadioButtonVideo, mRadioButtonDocument;
    private TextView mTextView_attach_document;
    private TextView mTextView_Done;
    /**
     * Set to "document", "image" or "video" once a pick succeeds; stays "" until then, so the Done
     * handler's equalsIgnoreCase call never sees null.
     */
    private String fileTypeForService = "";
    /**
     * Local path of the last successful pick, shared by all three file types.
     */
    private String pathOfFileForService = "";
    private PermissionManager permissionManager;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    private EditText etTitleTools;
    private String resultOfThumb = "";
    private Bitmap thumb;
    /**
     * Set only by video picks; the Done handler's video branch reads this instead of
     * pathOfFileForService.
     */
    private String videoPath = "";
    /**
     * Its trimmed text is required before upload and is sent as the title field.
     */
    private EditText mEditTextNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    private void statusColorChange() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPurper));

    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
        mRadioButtonImage.setOnClickListener(this);
        mRadioButtonVideo.setOnClickListener(this);
        mRadioButtonDocument.setOnClickListener(this);
    }

    private void initializeWidgets() {
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mRadioGroup = findViewById(R.id.mRadioGroup);
        mRadioButtonImage = findViewById(R.id.mRadioButtonImage);
        mRadioButtonVideo = findViewById(R.id.mRadioButtonVideo);
        mRadioButtonDocument = findViewById(R.id.mRadioButtonDocument);
        mTextView_attach_document = findViewById(R.id.mTextView_attach_document);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        // The picker dialogs and the permission callback are all given this one instance.
        permissionManager = new PermissionManager(this, this);
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        mEditTextNote = findViewById(R.id.mEditTextNote);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextView_Done:
                Log.d(TAG, "onClick:done");
                // An empty attach label is taken to mean no file was chosen, since
                // onActivityResult fills it only after a successful pick; the checks run in order,
                // so only the first failing one shows a toast.
                if (TextUtils.isEmpty(mTextView_attach_document.getText().toString().trim())) {
                    Toast.makeText(ToolsActivity.this, "please select any file", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEditTextNote.getText().toString().trim()))
                    Toast.makeText(ToolsActivity.this, "please enter title", Toast.LENGTH_SHORT).show();

                else if (fileTypeForService
                        .equalsIgnoreCase("video")) {
                    // The video branch sends videoPath as both the "file" part and the "video"
                    // part; an exception while building the parts is only logged, so no request
                    // goes out and the user sees nothing.
                    try {
                        Log.d(TAG, "onClick:elseif-->"+app_pref.getManager_Id());
                        Log.d(TAG, "onClick:elseif-->"+"tools");
                        Log.d(TAG, "onClick:elseif-->"+fileTypeForService);
                        Log.d(TAG, "onClick:elseif-->"+videoPath);
                        Log.d(TAG, "onClick:elseif-->"+videoPath);
                        Log.d(TAG, "onClick:elseif-->"+mEditTextNote.getText().toString().trim());
                        toolsAndTraining(AndyUtils.makeTextRequestBody(app_pref.getManager_Id())
                                , AndyUtils.makeTextRequestBody("tools"),
                                AndyUtils.makeTextRequestBody(fileTypeForService),
                                AndyUtils.makeImageMultipartParam(videoPath, "file"),
                                AndyUtils.makeImageMultipartParam(videoPath, "video"),
                                AndyUtils.makeTextRequestBody(mEditTextNote.getText().toString().trim()),
                                AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                    } catch (Exception e) {
                        Log.d(TAG, "onClick:Exception "+e);
                    }

                }

                else {
                    // Image and document uploads pass null for the video part, so only the "file"
                    // part carries the picked path.
                    toolsAndTraining(AndyUtils.makeTextRequestBody(app_pref
                            .getManager_Id()), AndyUtils.makeTextRequestBody("tools"),
                            AndyUtils.makeTextRequestBody(fileTypeForService),
                            AndyUtils.makeImageMultipartParam(pathOfFileForService,
                                    "file"), null,
                            AndyUtils.makeTextRequestBody(mEditTextNote.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                }
                break;

            case R.id.mRadioButtonImage:
                // Each radio button starts a different picker, and its result comes back to
                // onActivityResult under that picker's request code.
                UploadImageVideoConstant.showPictureDialog(this,this,permissionManager);
                break;

            case R.id.mRadioButtonVideo:
                UploadImageVideoConstant.showVideoDialog(this,permissionManager);
                break;

            case R.id.mRadioButtonDocument:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                try {
                    startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_SELECT_CODE);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
            Log.d(TAG, "onActivityResult:");
        switch (requestCode) {
            case FILE_SELECT_CODE:
                if (resultCode == RESULT_OK) {
                    // Get the Uri of the selected file
                    Uri uri = intent.getData();
                    // intent is read only after RESULT_OK has been checked.
                    Log.d(TAG, "File Uri: " + uri.toString());
                    try {
                        // If getPath throws, this assignment never happens and fileTypeForService
                        // is not changed either, so the earlier selection stays as it was.
                        pathOfFileForService = FileUtils.getPath(this, uri);
                        fileTypeForService = "document";
                        // Documents use getName, which keeps the extension, while image and video
                        // labels use getBaseName: /sdcard/Download/plan.pdf shows plan.pdf, but
                        // /sdcard/DCIM/clip.mp4 shows clip.
                        mTextView_attach_document.setText(FilenameUtils.getName(pathOfFileForService));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // image picked from gallery or camera
            case UploadImageVideoConstant.GALLERY_IMAGE_REQUEST_CODE:
            // Gallery and camera share one branch, since both get their path from
            // UploadImageVideoConstant.onActivityResult.
            case UploadImageVideoConstant.CAMERA_IMAGE_REQUEST_CODE:
                // A cancelled pick, meaning any result other than RESULT_OK, leaves the earlier
                // type, path and label untouched.
                if (resultCode == RESULT_OK) {
                    fileTypeForService = "image";
                    pathOfFileForService = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, intent, this,this);
                    mTextView_attach_document.setText(FilenameUtils.getBaseName(pathOfFileForService));
                }
                break;


            // video recorded or picked
            case UploadImageVideoConstant.GALLERY_VIDEO_REQUEST_CODE:
            case UploadImageVideoConstant.CAMERA_VIDEO_REQUEST_CODE:
                Log.d(TAG, "onActivityResult: ");
                if (resultCode == RESULT_OK) {

                    fileTypeForService = "video";
                    pathOfFileForService = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, intent, this,this);
                    // Saved separately because the Done handler's video branch uploads from
                    // videoPath.
                    videoPath=pathOfFileForService;
                    Log.d("videoPath", "onActivityResult:videoPath " + videoPath);

                    mTextView_attach_document.setText(FilenameUtils.getBaseName(pathOfFileForService));
                }

                break;
        }
    }

    private void toolsAndTraining(RequestBody manager_id, RequestBody type,
                                  RequestBody file_type,
                                  MultipartBody.Part file, MultipartBody.Part video,
                                  RequestBody title, RequestBody auth_token) {
        // Without a network no call is made and a dialog is shown instead; the selection is kept,
        // so Done can be tapped again.
        if (AndyUtils.isNetworkAvailable(this)) {
            Log.d(TAG, "toolsAndTraining:t1 ");
            // The progress dialog is removed in both onResponse and onFailure, so it is dismissed
            // whichever way the call ends.
            AndyUtils.showSimpleProgressDialog(ToolsActivity.this);
            Log.d(TAG, "toolsAndTraining:t2");
            Call<ToolsAndTrainingResponse> call = apiInterface.callToolsAndTrainingAPI(manager_id, type, file_type, file, video, title, auth_token);
            // enqueue runs the request off the main thread; on Android, Retrofit delivers these
            // callbacks on the main thread, where the toasts and navigation below may run.
            call.enqueue(new Callback<ToolsAndTrainingResponse>() {
                @Override
                public void onResponse(Call<ToolsAndTrainingResponse> call, Response<ToolsAndTrainingResponse> response) {
                    Log.d(TAG, "toolsAndTraining:t3");
                    AndyUtils.removeSimpleProgressDialog();
                    // body() is null for non-2xx responses; then the dialog is gone and nothing
                    // else happens.
                    ToolsAndTrainingResponse tools_and_training_response = response.body();
                    if (tools_and_training_response != null) {
                        Log.d(TAG, "toolsAndTraining:t4" + tools_and_training_response);

                        if (tools_and_training_response.isStatus()) {
                            Log.d(TAG, "onResponse:tools"+tools_and_training_response);
                            // On success the screen closes the same way as with the back button.
                            onBackPressed();

                        } else {
                            Toast.makeText(ToolsActivity.this, tools_and_training_response.getMessage(), Toast.LENGTH_SHORT).show();
                            // A "login failed" message, compared case-insensitively, clears the
                            // manager login flag and opens LoginActivity while this screen stays
                            // in the back stack.
                            if (tools_and_training_response.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(ToolsActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                        }
                    }


                }

                @Override
                public void onFailure(Call<ToolsAndTrainingResponse> call, Throwable t) {
                    Log.d(TAG, "toolsAndTraining:t5 " + t.getMessage());
                    Log.d(TAG, "toolsAndTraining:t5 " + t);
                    AndyUtils.removeSimpleProgressDialog();
                    // Reached on network errors or when the response cannot be converted.
                    Toast.makeText(ToolsActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            AndyUtils.DialogForNoInternetConnection(ToolsActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the permission results and runnable to UploadImageVideoConstant, which decides
        // whether to run it.
        UploadImageVideoConstant.onRequestPermissionsResult(requestCode,permissions,grantResults,runnable,permissionManager);
    }

    /**
     * Reopens only the picture dialog, not the video one. It reads permissionManager when it runs,
     * so it gets the instance set in initializeWidgets even though this field is initialized
     * before onCreate.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
           UploadImageVideoConstant.showPictureDialog(ToolsActivity.this,ToolsActivity.this,permissionManager);
        }
    };
}
