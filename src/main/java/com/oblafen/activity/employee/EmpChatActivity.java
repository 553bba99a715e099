/*
 * Runs an employee's one-to-one chat screen. It reads the other party's name, picture and ids from
 * the launching intent, loads the conversation from the server and shows it in a RecyclerView.
 * Typed text, or an image, video or document chosen through a dialog, is first appended to the
 * shared messageModelArrayList for immediate display and then uploaded through ApiInterface. Each
 * successful send, and each local broadcast with action "1", calls getChatHistory, which replaces
 * the list and adapter with the server's copy. friend_id must be read from the intent before
 * initializeWidgets runs, because that method starts the first history load with it.
 */
package com.oblafen.activity.employee;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.RecyclerItemClickListener;
import com.oblafen.adapter.employee.EmpChatAdapter;
import com.oblafen.models.getChatHistory.Data;
import com.oblafen.models.getChatHistory.GetChatHistoryResponse;
import com.oblafen.models.sendMessage.SendMessageResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;
import com.oblafen.utils.FileUtils;
import com.oblafen.utils.PermissionManager;
import com.oblafen.utils.UploadImageVideoConstant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener itself, so the back, attach and send views all reach one onClick
 * switch keyed by view id.
 */
public class EmpChatActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ChatActivity";
    /**
     * Serves both as the action the local receiver is registered for and as the value onReceive
     * compares against; a sender must use this exact string for the history to reload.
     */
    public static final String NOTIFICATION_TYPE_SIMPLE_MESSAGE = "1";
    /**
     * friend_id is the id passed to both API calls as the other party; receiver_id and sender_id
     * are only read from the intent and logged here.
     */
    private String username, profile_image, receiver_id, sender_id, profilePicPath, friend_id;
    private ImageView mImageView_profile_image, mImageView_icon_back, mImageViewAddOtherData, btnMessageSend;
    private TextView mTextView_create_task, mTextView_name, mTextViewIsEmpty;
    private RecyclerView mRecyclerViewChat;
    private EditText edtMessage;
    private TextView mTextViewChatSelectImage, mTextViewChatSelectVideo, mTextViewChatSelectDoc;
    private ApiInterface apiInterface;

    /**
     * Backing list shared with every EmpChatAdapter built here. Local sends append to it and
     * history loads clear and refill it, so after each change the adapter must be notified or
     * replaced.
     */
    private ArrayList<Data> messageModelArrayList;

    private PermissionManager permissionManager;
    /**
     * Static, so the value outlives this activity instance. onActivityResult sets it to "image",
     * "video" or "document" just before sendMessageService, which picks its branch from it.
     */
    public static String fileType = "";
    /**
     * Local path of the last picked file; null or empty makes sendMessageService send nothing.
     */
    private String pathOfFile = "";
    private AppPreference app_pref;
    private EmpChatAdapter empChatAdapter;
    /**
     * Request code for the document chooser. It sits beside the UploadImageVideoConstant codes as
     * a case label in onActivityResult, so it must differ from each of them or the switch will not
     * compile.
     */
    private static final int FILE_SELECT_CODE = 0;
    /**
     * Frame taken from the last picked video in onActivityResult and written to a JPEG in
     * sendMessageService; null when no frame could be read.
     */
    private Bitmap thumb;
    private String resultOfThumb = "";

    /**
     * Reloads the whole history whenever a matching local broadcast arrives, so new incoming
     * messages appear while the screen is open.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reload always uses this screen's friend_id, so it refreshes this conversation
            // whichever chat the broadcast concerned.
            if(intent.getAction().equals(NOTIFICATION_TYPE_SIMPLE_MESSAGE)) {
                getChatHistory(app_pref.getUserId(), friend_id, app_pref.getAuthToken());
            }
        }
    };

    /**
     * Needed because statusColorChange calls Window.setStatusBarColor, which exists only from API
     * 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Extras may be absent; then username, profile_image and friend_id stay null and the first
        // history request goes out with a null friend id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            username = bundle.getString("username");
            profile_image = bundle.getString("profile_image");
            friend_id = bundle.getString("friend_id");
            receiver_id = bundle.getString("receiver_id");
            sender_id = bundle.getString("sender_id");

            Log.d(TAG, "onCreate:"+receiver_id);
            Log.d(TAG, "onCreate:"+sender_id);

        }
        // Must run after the extras are read, since it starts getChatHistory with friend_id, and
        // before the lines below, which use the views it looks up.
        initializeWidgets();
        onClickListener();
        statusColorChange();

        mTextView_name.setText(username);
        // Glide is asked to load only when a picture string was passed; the image is cropped to a
        // circle.
        if (profile_image != null) {

            Glide.with(this).load(Uri.parse(profile_image)).apply(RequestOptions.circleCropTransform()).into(mImageView_profile_image);
        }
        // Paired with the unregister in onDestroy; without that call the LocalBroadcastManager
        // would keep a reference to this activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                messageReceiver, new IntentFilter(NOTIFICATION_TYPE_SIMPLE_MESSAGE));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears every notification this app has posted each time the chat returns to the
        // foreground, not only those for this conversation.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        //change the background colour of status bar
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        //noinspection deprecation
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        //noinspection deprecation
        window.setStatusBarColor(getResources().getColor(R.color.colorOrange));
    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mImageViewAddOtherData.setOnClickListener(this);
        btnMessageSend.setOnClickListener(this);
    }

    /*Used to initialize the Widgets*/
    private void initializeWidgets() {
        // Builds the Retrofit service once; every send and history call in this activity goes
        // through this instance.
        apiInterface = Api.getClient().create(ApiInterface.class);
        mImageView_profile_image = findViewById(R.id.mImageView_profile_image);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mTextView_create_task = findViewById(R.id.mTextView_create_task);
        mTextView_name = findViewById(R.id.mTextView_name);
        mRecyclerViewChat = findViewById(R.id.mRecyclerViewChat);
        mTextViewIsEmpty = findViewById(R.id.mTextViewIsEmpty);
        mImageViewAddOtherData = findViewById(R.id.mImageViewAddOtherData);
        edtMessage = findViewById(R.id.edtMessage);
        btnMessageSend = findViewById(R.id.btnMessageSend);
        permissionManager = new PermissionManager(this, this);
        // IME_ACTION_DONE combined with a raw TYPE_CLASS_TEXT input type gives the keyboard a Done
        // key in place of Enter, while the view keeps the other settings from its layout.
        edtMessage.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtMessage.setRawInputType(InputType.TYPE_CLASS_TEXT);
        app_pref = new AppPreference(this);
        messageModelArrayList = new ArrayList<>();
        mRecyclerViewChat.setNestedScrollingEnabled(false);
        mRecyclerViewChat.setHasFixedSize(true);
        // Vertical and not reversed, so index 0 is at the top and scrolling to size - 1 after each
        // change brings the newest message into view.
        LinearLayoutManager layoutManagerDoc = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewChat.setLayoutManager(layoutManagerDoc);

        // Runs before any adapter exists; empChatAdapter stays null until a non-empty history
        // arrives or a text message is sent.
        getChatHistory(app_pref.getUserId(), friend_id, app_pref.getAuthToken());

        /*Click listener for the chat list; items currently trigger no action*/
        mRecyclerViewChat.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the tapped item from the shared list, so position must match the list the
                // current adapter was built on.
                if (!TextUtils.isEmpty(messageModelArrayList.get(position).getChatImage())) {

                } else if (!TextUtils.isEmpty(messageModelArrayList.get(position).getMessageType())) {

                }
            }
        }));
    }

    /*SetAdapter*/
    private void setAdapter() {
        /*Used to set the list for the chat*/
        empChatAdapter = new EmpChatAdapter(EmpChatActivity.this, messageModelArrayList,app_pref);
        // A new adapter replaces the old one on every call; onClick relies on this to make
        // empChatAdapter non-null before it notifies and scrolls.
        mRecyclerViewChat.setAdapter(empChatAdapter);
    }

/*Used to get the current time date*/
    public String GetToday() {
        // Formats the current instant in GMT, not the device zone. For example, 15:00:00 local
        // time on a device two hours ahead of GMT gives a time part of 13:00:00. The result goes
        // into local Data items and into the timezone field sent to the server.
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        parser.setTimeZone(TimeZone.getTimeZone("GMT"));
        return parser.format(today);
    }

    @Override
    public void onClick(View v) {
        // Back leaves the screen, attach opens the material chooser and send posts the typed text.
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mImageViewAddOtherData:
                showDialog();
                break;
            case R.id.btnMessageSend:

                /*Condition to check the message is not null*/
                if(!AndyUtils.isNetworkAvailable(this))
                    return;

                // Raw length is checked first, so whitespace-only text passes here. Three spaces
                // have length 3, are trimmed to "" below, and are rejected at the second emptiness
                // check after the box has already been cleared.
                if (edtMessage.getText().length() <= 0) {
                    AndyUtils.showToast(getString(R.string.enter_message), this);

                } else {

                    // Shows the no-internet dialog in place of sending; the typed text stays in
                    // the box because clearing happens only in the else branch.
                    if (!AndyUtils.isNetworkAvailable(this)) {
                        AndyUtils.removeSimpleProgressDialog();
                        AndyUtils.DialogForNoInternetConnection(this);
                    } else {

                        /*Find the value in the edit text*/
                        String edtMessageText = edtMessage.getText().toString().trim();

                        /*Empty the edit text value after clicking the send button*/
                        edtMessage.setText("");

                        /*Condition to check the edit text is empty*/
                        if (TextUtils.isEmpty(edtMessageText)) {
                            AndyUtils.showToast(getString(R.string.enter_message), this);
                        } else {

                            /*accessing data from the model*/
                            Data data = new Data();
                            // The local item carries no server id; it lives only until the next
                            // history load replaces the list.
                            data.setSenderId(app_pref.getUserId());
                            // Only this local copy goes through convertToUTF8; the request below
                            // sends the trimmed text as typed.
                            data.setText(AndyUtils.convertToUTF8(edtMessageText));
                            data.setTimeZone(GetToday());
                            data.setMessageType("text");
                            // Appended before any network call, so the message shows at once even
                            // if the send later fails.
                            messageModelArrayList.add(data);

                            /*set Adapter*/
                            setAdapter();

                            /*Add the data and notify changes to the adapter*/
                            if (empChatAdapter != null) {
                                mRecyclerViewChat.setVisibility(View.VISIBLE);
                                mTextViewIsEmpty.setVisibility(View.GONE);
                                // notifyDataSetChanged redraws all rows, and scrolling to size - 1
                                // keeps the new message, the last element, in view.
                                empChatAdapter.notifyDataSetChanged();
                                mRecyclerViewChat.scrollToPosition(messageModelArrayList.size() - 1);
                            }

                            if (!TextUtils.isEmpty(edtMessageText)) {

                                // Text messages pass null for both the chat_image and the video
                                // part, with the literal type "text" and the trimmed text as the
                                // text field.
                                sendMessage(AndyUtils.makeTextRequestBody(app_pref.getUserId()),
                                        AndyUtils.makeTextRequestBody(friend_id),
                                        AndyUtils.makeTextRequestBody("text"),
                                        AndyUtils.makeTextRequestBody(edtMessageText),
                                        null,
                                        AndyUtils.makeTextRequestBody(GetToday()),
                                        null,
                                        AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));

                            }
                        }
                    }
                }
                break;
        }
    }

/*Used to set Dialog */
    private void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Material");
        // Indexes 0, 1 and 2 of this array are the case values in the click handler below, so
        // reordering it changes which picker opens.
        String[] dialog_items = new String[]{"Image", "Video", "Document"};

        builder.setItems(dialog_items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // UploadImageVideoConstant starts the image and video pickers with the
                        // permission manager; their results return to onActivityResult under its
                        // request codes.
                        UploadImageVideoConstant.showPictureDialog(EmpChatActivity.this, EmpChatActivity.this, permissionManager);
                        dialog.dismiss();

                        break;
                    case 1:
                        UploadImageVideoConstant.showVideoDialog(EmpChatActivity.this, permissionManager);
                        dialog.dismiss();
                        break;
                    case 2:
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);

                        try {
                            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_SELECT_CODE);
                        } catch (ActivityNotFoundException ex) {
                            // This exception means no installed app can handle the request; the
                            // dialog is still dismissed after the toast.
                            Toast.makeText(EmpChatActivity.this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each case checks for RESULT_OK, so a cancelled picker sends nothing.
        switch (requestCode) {
            case FILE_SELECT_CODE:
                if (resultCode == RESULT_OK) {
                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    Log.d(TAG, "File Uri: " + uri.toString());
                    // Get the path
                    try {
                        // Set before the path lookup, so fileType is "document" even when the path
                        // cannot be resolved.
                        fileType = "document";
                        pathOfFile = FileUtils.getPath(this, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // With pathOfFile null, sendMessageService matches none of its branches,
                        // because TextUtils.isEmpty(null) is true, and nothing is sent.
                        pathOfFile = null;
                    }
                    sendMessageService();
                }
                break;
            // Gallery and camera results share one branch;
            // UploadImageVideoConstant.onActivityResult receives the request code to tell them
            // apart.
            case UploadImageVideoConstant.GALLERY_IMAGE_REQUEST_CODE:
            case UploadImageVideoConstant.CAMERA_IMAGE_REQUEST_CODE:
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    fileType = "image";
                    // UploadImageVideoConstant decodes the camera or gallery result and returns
                    // the local file path that sendMessageService uploads.
                    pathOfFile = UploadImageVideoConstant.onActivityResult(requestCode,
                            resultCode,
                            data,
                            this,
                            this);
                    sendMessageService();
                }
                break;
            case UploadImageVideoConstant.GALLERY_VIDEO_REQUEST_CODE:
            case UploadImageVideoConstant.CAMERA_VIDEO_REQUEST_CODE:
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    fileType = "video";
                    pathOfFile = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, data, this, this);
                    // The MINI_KIND frame becomes the chat_image part of the video upload.
                    // createVideoThumbnail returns null when it cannot read a frame, and
                    // sendMessageService then passes null for that part.
                    thumb = ThumbnailUtils.createVideoThumbnail(pathOfFile, MediaStore.Video.Thumbnails.MINI_KIND);
                    sendMessageService();
                }
                break;
        }
    }

    /**
     * Picks what to send from fileType and pathOfFile. Each branch needs a non-empty path: it
     * appends a local Data item of the matching type, then calls sendMessage with the file as a
     * multipart part.
     */
    private void sendMessageService() {
        if (!AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.removeSimpleProgressDialog();
            AndyUtils.DialogForNoInternetConnection(this);
        } else {
            if (!TextUtils.isEmpty(pathOfFile) && fileType.equalsIgnoreCase("image")) {
                Data data = new Data();
                data.setSenderId(app_pref.getUserId());
                data.setTimeZone(GetToday());
                data.setMessageType("image");
                data.setChatImage(pathOfFile);
                messageModelArrayList.add(data);
                // Unlike the text path, no adapter is created here; if none exists yet, the item
                // appears only once sendMessage's response handler builds one.
                if (empChatAdapter != null) {
                    mRecyclerViewChat.setVisibility(View.VISIBLE);
                    mTextViewIsEmpty.setVisibility(View.GONE);
                    empChatAdapter.notifyDataSetChanged();
                    mRecyclerViewChat.scrollToPosition(messageModelArrayList.size() - 1);
                }

                Log.d(TAG, "sendMessageService:Image");
                // Media messages send an empty text body and put the file in the "chat_image"
                // part.
                sendMessage(AndyUtils.makeTextRequestBody(app_pref.getUserId()),
                        AndyUtils.makeTextRequestBody(friend_id),
                        AndyUtils.makeTextRequestBody(fileType),
                        AndyUtils.makeTextRequestBody(""),
                        AndyUtils.makeImageMultipartParam(pathOfFile, "chat_image"),
                        AndyUtils.makeTextRequestBody(GetToday()),
                        null,
                        AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));

            } else if (!TextUtils.isEmpty(pathOfFile) && fileType.equalsIgnoreCase("video")) {
                Data data = new Data();
                data.setSenderId(app_pref.getUserId());
                data.setTimeZone(GetToday());
                data.setMessageType("video");
                // The video path is stored in both the chatImage and the video field of the local
                // item.
                data.setChatImage(pathOfFile);
                data.setVideo(pathOfFile);
                messageModelArrayList.add(data);
                if (empChatAdapter != null) {
                    mRecyclerViewChat.setVisibility(View.VISIBLE);
                    mTextViewIsEmpty.setVisibility(View.GONE);
                    empChatAdapter.notifyDataSetChanged();
                    mRecyclerViewChat.scrollToPosition(messageModelArrayList.size() - 1);
                }

                Log.d(TAG, "sendMessageService:Video");
                // Video sends two parts: the thumbnail, saved in the cache directory as THUMB_
                // plus the current milliseconds and ".jpg" so each send writes a new file, as
                // "chat_image", and the video file itself as "video".
                sendMessage(AndyUtils.makeTextRequestBody(app_pref.getUserId()),
                        AndyUtils.makeTextRequestBody(friend_id),
                        AndyUtils.makeTextRequestBody(fileType),
                        AndyUtils.makeTextRequestBody(""),
                        AndyUtils.makeImageMultipartParam(thumb == null ? null : UploadImageVideoConstant.saveJpeg(thumb, new File(getCacheDir(), "THUMB_" + System.currentTimeMillis() + ".jpg")), "chat_image"),
                        AndyUtils.makeTextRequestBody(GetToday()),
                        AndyUtils.makeImageMultipartParam(pathOfFile,"video"),
                        AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));

            } else if (!TextUtils.isEmpty(pathOfFile) && fileType.equalsIgnoreCase("document")) {
                Data data = new Data();
                data.setSenderId(app_pref.getUserId());
                data.setTimeZone(GetToday());
                data.setMessageType("document");
                data.setChatImage(pathOfFile);
                messageModelArrayList.add(data);
                if (empChatAdapter != null) {
                    mRecyclerViewChat.setVisibility(View.VISIBLE);
                    mTextViewIsEmpty.setVisibility(View.GONE);
                    empChatAdapter.notifyDataSetChanged();
                    mRecyclerViewChat.scrollToPosition(messageModelArrayList.size() - 1);
                }
                Log.d(TAG, "sendMessageService:Document");
                // Documents reuse the "chat_image" part name for the file, the same as images;
                // only the message type field differs.
                sendMessage(AndyUtils.makeTextRequestBody(app_pref.getUserId()),
                        AndyUtils.makeTextRequestBody(friend_id),
                        AndyUtils.makeTextRequestBody(fileType),
                        AndyUtils.makeTextRequestBody(""),
                        AndyUtils.makeImageMultipartParam(pathOfFile, "chat_image"),
                        AndyUtils.makeTextRequestBody(GetToday()),
                        null,
                        AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));

            }
        }
    }
    /*Method to send message and add new item*/
    private void sendMessage(RequestBody user_id,
                             RequestBody friend_id,
                             RequestBody message_type,
                             RequestBody text,
                             MultipartBody.Part chat_image,
                             RequestBody timezone,
                             MultipartBody.Part video,
                             RequestBody auth_token) {


            // The progress dialog shown here is removed in both onResponse and onFailure.
            if (AndyUtils.isNetworkAvailable(this)) {
                AndyUtils.showSimpleProgressDialog(this);

                // Retrofit runs the request off the main thread and delivers both callbacks on it,
                // so they can touch views directly.
                apiInterface.callSendMessageAPI(user_id, friend_id, message_type,text, chat_image,timezone,video, auth_token).enqueue(new Callback<SendMessageResponse>() {
                    @Override
                    public void onResponse(Call<SendMessageResponse> call, Response<SendMessageResponse> response) {
                        AndyUtils.removeSimpleProgressDialog();
                        SendMessageResponse sendMessageResponse = response.body();
                        // A null body, as Retrofit returns for a non-2xx response, closes the
                        // dialog and shows nothing else.
                        if (sendMessageResponse != null) {
                            if (sendMessageResponse.isStatus()) {
                                Log.d(TAG, "onResponse:msg"+sendMessageResponse.getData());
                                // Runs only when no adapter exists yet. The list is reset to the
                                // single Data the server returned and a new adapter is attached,
                                // so the first message of an empty chat appears before the history
                                // reloads.
                                if (empChatAdapter == null) {
                                    messageModelArrayList.clear();
                                    messageModelArrayList.add(sendMessageResponse.getData());
                                    mRecyclerViewChat.setVisibility(View.VISIBLE);
                                    mTextViewIsEmpty.setVisibility(View.GONE);
                                    empChatAdapter = new EmpChatAdapter(EmpChatActivity.this, messageModelArrayList,app_pref);
                                    mRecyclerViewChat.setAdapter(empChatAdapter);
                                    mRecyclerViewChat.scrollToPosition(messageModelArrayList.size() - 1);
                                }
                                // Every successful send reloads the full history, which replaces
                                // the list, including the local item added before the call.
                                getChatHistory(app_pref.getUserId(), EmpChatActivity.this.friend_id,app_pref.getAuthToken());
                            } else {
                                Toast.makeText(EmpChatActivity.this, sendMessageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                // A "login failed" message, in any letter case, marks the employee
                                // as logged out and opens LoginActivity; this screen is not
                                // finished and stays on the back stack.
                                if(sendMessageResponse.getMessage().equalsIgnoreCase("login failed")){
                                    app_pref.putIsLoginEmployee(false);
                                    Intent login = new Intent(EmpChatActivity.this, LoginActivity.class);
                                    startActivity(login);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SendMessageResponse> call, Throwable t) {
                        AndyUtils.removeSimpleProgressDialog();
                        Toast.makeText(EmpChatActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                AndyUtils.DialogForNoInternetConnection(this);
            }
    }

    /*method to get chat history*/
    private void getChatHistory(String user_id, final String friend_id, String auth_token) {

        // Without a network it shows the no-connection dialog and leaves the current list
        // untouched.
        if (AndyUtils.isNetworkAvailable(this)) {

            apiInterface.callGetChatHistoryAPI(user_id, friend_id, auth_token).enqueue(new Callback<GetChatHistoryResponse>() {
                @Override
                public void onResponse(Call<GetChatHistoryResponse> call, Response<GetChatHistoryResponse> response) {
                    GetChatHistoryResponse getChatHistoryResponse = response.body();
                    if (getChatHistoryResponse != null) {
                        if (getChatHistoryResponse.isStatus()) {
                            Log.d(TAG, "onResponse:chat"+getChatHistoryResponse.getData());
                                // An empty result hides the list and shows the empty label, but
                                // leaves messageModelArrayList as it was.
                                if (getChatHistoryResponse.getData().size() != 0) {
                                    messageModelArrayList.clear();
                                    messageModelArrayList.addAll(getChatHistoryResponse.getData());
                                    mRecyclerViewChat.setVisibility(View.VISIBLE);
                                    mTextViewIsEmpty.setVisibility(View.GONE);
                                    // A fresh adapter is built on each non-empty load, so
                                    // empChatAdapter is non-null from here on.
                                    empChatAdapter = new EmpChatAdapter(EmpChatActivity.this, messageModelArrayList,app_pref);
                                    mRecyclerViewChat.setAdapter(empChatAdapter);
                                    mRecyclerViewChat.scrollToPosition(messageModelArrayList.size() - 1);
                                } else {
                                    mRecyclerViewChat.setVisibility(View.GONE);
                                    mTextViewIsEmpty.setVisibility(View.VISIBLE);
                                }
                        } else {
                            Toast.makeText(EmpChatActivity.this, getChatHistoryResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if(getChatHistoryResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginEmployee(false);
                                Intent login = new Intent(EmpChatActivity.this, LoginActivity.class);
                                startActivity(login);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetChatHistoryResponse> call, Throwable t) {
                    // This method shows no progress dialog itself; the call removes one still
                    // open, such as the one from sendMessage.
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(EmpChatActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    /**
     * Passed to PermissionManager as the action to run after a permission result; for both the
     * camera and the storage code it reopens the picture dialog.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            UploadImageVideoConstant.showPictureDialog(EmpChatActivity.this,
                    EmpChatActivity.this,
                    permissionManager);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored; both handled codes make the same call with the same
        // runnable.
        if (requestCode == PermissionManager.CAMERA_SERVICE_CODE) {
            permissionManager.onRequestPermissionResult(requestCode, permissions, grantResults, runnable);
        }
        if (requestCode == PermissionManager.WRITE_EXTERNAL_STORAGE_SERVICE_CODE) {
            permissionManager.onRequestPermissionResult(requestCode, permissions, grantResults, runnable);
        }

    }
}
