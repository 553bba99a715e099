/*
 * Runs a one-to-one chat screen between the signed-in user and the friend named in the launching
 * intent's extras: it loads the conversation from the server and sends text, image, video or
 * document messages. Each outgoing message is first appended to messageModelArrayList so it shows
 * at once, then posted through sendMessage. When the post succeeds, getChatHistory reloads the
 * conversation, and it replaces the list whenever the server returns messages. Attachments are
 * picked from a dialog and come back through onActivityResult into the static pathOfFile and
 * fileType fields, which sendMessageService then reads. A local broadcast with action "1" also
 * triggers a history reload, and both server calls send the user to LoginActivity when the server
 * answers "login failed".
 */
package com.oblafen.activity.manager;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.oblafen.adapter.manager.ChatAdapter;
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

import java.net.URISyntaxException;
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
 * The activity is its own View.OnClickListener, so the back, attach and send buttons all go
 * through the single onClick switch on view id.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ChatActivity";
    /**
     * Action of the IntentFilter that messageReceiver is registered with; a local broadcast
     * carrying this action makes the screen reload the whole chat history.
     */
    public static final String NOTIFICATION_TYPE_SIMPLE_MESSAGE = "1";
    private TextView mTextView_name;
    private ImageView mImageView_profile_image;
    private ImageView mImageView_icon_back;
    private TextView mTextView_create_task;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    private String username;
    private String profile_image;
    private String receiver_id;
    private String sender_id;
    private RecyclerView mRecyclerViewChat;
    private ArrayList<Data> messageModelArrayList;
    private TextView mTextViewIsEmpty;
    private EditText edtMessage;
    private ImageView btnMessageSend;
    private ChatAdapter chatAdapter;
    /**
     * Id of the other party, passed as the receiver to the send-message API and as the friend to
     * the chat-history API.
     */
    private String friend_id;
    private ImageView mImageViewAddOtherData;
    /**
     * These two hold the last chosen attachment between onActivityResult and sendMessageService;
     * being static, they keep their values after the send and are shared by every instance of this
     * activity.
     */
    public static String pathOfFile = "";
    public static String fileType = "";
    /**
     * Request code for the document picker; onActivityResult tells it apart from the
     * UploadImageVideoConstant request codes.
     */
    private static final int FILE_SELECT_CODE = 0;
    private PermissionManager permissionManager;
    private TextView mTextViewChatSelectImage, mTextViewChatSelectVideo, mTextViewChatSelectDoc;

    /**
     * Requires Lollipop because statusColorChange calls Window.setStatusBarColor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // When the intent has no extras, all five fields stay null; the header then shows no name
        // and the placeholder image is loaded, because TextUtils.isEmpty treats null as empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            username = bundle.getString("username");
            profile_image = bundle.getString("profile_image");
            friend_id = bundle.getString("friend_id");
            receiver_id = bundle.getString("receiver_id");
            sender_id = bundle.getString("sender_id");
        }

        // Order matters: initializeWidgets must find the views before onClickListener attaches
        // listeners to them. It also starts the first history fetch, which needs friend_id from
        // the extras read above.
        initializeWidgets();
        onClickListener();
        statusColorChange();
        mTextView_name.setText(username);

        // A null or empty profile_image loads the local no_image_available drawable; otherwise the
        // string is parsed as a Uri. Both cases are cropped to a circle.
        if (TextUtils.isEmpty(profile_image)) {
            Glide.with(ChatActivity.this)
                    .load(R.drawable.no_image_available)
                    .apply(RequestOptions.circleCropTransform())
                    .into(mImageView_profile_image);
        } else {
            Glide.with(ChatActivity.this)
                    .load(Uri.parse(profile_image))
                    .apply(RequestOptions.circleCropTransform())
                    .into(mImageView_profile_image);
        }

        // Registered here and unregistered in onDestroy, so the broadcast is received for the
        // whole life of the activity, including while it is stopped in the background.
        LocalBroadcastManager.getInstance(ChatActivity.this).
                registerReceiver(messageReceiver, new IntentFilter(NOTIFICATION_TYPE_SIMPLE_MESSAGE));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(ChatActivity.this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /**
     * Created as a field initializer, so it already exists when onCreate registers it and when
     * onDestroy unregisters it.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(NOTIFICATION_TYPE_SIMPLE_MESSAGE)) {
                getChatHistory(app_pref.getUserId(),
                        friend_id,
                        app_pref.getAuthToken());
            }
        }
    };

    /**
     * NotificationManager.cancelAll removes every notification this app has posted, not only the
     * ones for this conversation, each time the screen comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * For changing the color of the status bar
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        // Translucent status must be cleared and system-bar background drawing enabled, or
        // setStatusBarColor has no visible effect.
        Window window = ChatActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorOrange));
    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mImageViewAddOtherData.setOnClickListener(this);
        btnMessageSend.setOnClickListener(this);
    }

    private void initializeWidgets() {
        // One Retrofit service instance per activity, shared by sendMessage and getChatHistory.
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
        permissionManager = new PermissionManager(ChatActivity.this, ChatActivity.this);

        // Setting the raw input type to plain text, together with IME_ACTION_DONE, makes the
        // keyboard offer a Done action rather than a newline key.
        edtMessage.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtMessage.setRawInputType(InputType.TYPE_CLASS_TEXT);
        app_pref = new AppPreference(ChatActivity.this);
        messageModelArrayList = new ArrayList<>();

        // Uses a vertical, non-reversed layout, so the oldest message is at the top and
        // scrollToPosition(size - 1) brings the newest into view.
        mRecyclerViewChat.setNestedScrollingEnabled(false);
        mRecyclerViewChat.setHasFixedSize(true);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(ChatActivity.this, LinearLayoutManager.VERTICAL,
                        false);
        mRecyclerViewChat.setLayoutManager(layoutManager);

        // First load of the conversation. An adapter is attached only if this returns messages or
        // the user sends a text, so chatAdapter can stay null for an empty conversation.
        getChatHistory(app_pref.getUserId(),
                friend_id,
                app_pref.getAuthToken());

        mRecyclerViewChat.addOnItemTouchListener(new RecyclerItemClickListener(ChatActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (TextUtils.isEmpty(messageModelArrayList.get(position).getChatImage())) {
                    TextUtils.isEmpty(messageModelArrayList.get(position).getMessageType());
                }
            }
        }));
    }

    /**
     * Builds a new ChatAdapter over messageModelArrayList and attaches it, replacing any adapter
     * already set; after this call chatAdapter is never null.
     */
    private void setAdapter() {
        chatAdapter = new ChatAdapter(ChatActivity.this, messageModelArrayList, app_pref);
        mRecyclerViewChat.setAdapter(chatAdapter);
    }

    /**
     * Formats the current instant as "yyyy-MM-dd HH:mm:ss" in GMT rather than local time. For
     * example, 14:30:05 on a device two hours ahead of GMT gives the time part "12:30:05".
     */
    public String GetToday() {
        Date today = Calendar.getInstance().getTime();//getting date
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(today);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mImageView_icon_back:
                onBackPressed();
                break;

            case R.id.mImageViewAddOtherData:
                showDialog();
                break;

            case R.id.btnMessageSend:
                // Send flow: check connectivity, reject an empty field, then trim. Input of three
                // spaces passes the length check (3 > 0), trims to "", clears the field and shows
                // the enter_message toast.
                if (!AndyUtils.isNetworkAvailable(ChatActivity.this)) {
                    AndyUtils.DialogForNoInternetConnection(ChatActivity.this);
                } else if (edtMessage.getText().length() <= 0) {
                    AndyUtils.showToast(getString(R.string.enter_message), ChatActivity.this);
                } else {
                    if (!AndyUtils.isNetworkAvailable(ChatActivity.this)) {
                        AndyUtils.DialogForNoInternetConnection(ChatActivity.this);
                    } else {
                        String message = edtMessage.getText().toString().trim();

                        edtMessage.setText("");
                        if (TextUtils.isEmpty(message)) {
                            AndyUtils.showToast(getString(R.string.enter_message), ChatActivity.this);
                        } else {
                            // Local echo of the outgoing text, so it appears before the server
                            // answers. The echo stores the AndyUtils.convertToUTF8 form of the
                            // text, while the request below sends the trimmed message as typed.
                            Data chatModel = new Data();
                            chatModel.setSenderId(app_pref.getUserId());
                            chatModel.setText(AndyUtils.convertToUTF8(message));
                            chatModel.setTimeZone(GetToday());
                            chatModel.setMessageType("text");
                            messageModelArrayList.add(chatModel);
                            setAdapter();

                            // Shows the list, hides the empty-state label and scrolls to the echo
                            // just appended at index size - 1.
                            if (chatAdapter != null) {
                                mRecyclerViewChat.setVisibility(View.VISIBLE);
                                mTextViewIsEmpty.setVisibility(View.GONE);
                                chatAdapter.notifyDataSetChanged();
                                mRecyclerViewChat.scrollToPosition(messageModelArrayList.size() - 1);
                            }

                            if (!TextUtils.isEmpty(message)) {
                                // A text message passes null for both the image and the video
                                // part, and Retrofit leaves a null part out of the multipart
                                // request.
                                sendMessage(
                                        AndyUtils.makeTextRequestBody(app_pref.getUserId()),
                                        AndyUtils.makeTextRequestBody(friend_id),
                                        AndyUtils.makeTextRequestBody("text"),
                                        AndyUtils.makeTextRequestBody(message),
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

    /**
     * Dialog index 0 is Image, 1 is Video and 2 is Document. The first two hand off to
     * UploadImageVideoConstant with the shared permissionManager, and their results are handled in
     * onActivityResult under the UploadImageVideoConstant request codes.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
        builder.setTitle("Select Material");
        builder.setItems(new CharSequence[]
                        {"Image", "Video", "Document"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                UploadImageVideoConstant.showPictureDialog(ChatActivity.this, ChatActivity.this, permissionManager);
                                dialog.dismiss();
                                break;
                            case 1:
                                UploadImageVideoConstant.showVideoDialog(ChatActivity.this, permissionManager);
                                dialog.dismiss();
                                break;
                            case 2:
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("*/*");
                                intent.addCategory(Intent.CATEGORY_OPENABLE);

                                try {
                                    startActivityForResult(
                                            Intent.createChooser(intent, "Select a File to Upload"),
                                            FILE_SELECT_CODE);
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(ChatActivity.this, "Please install a File Manager.",
                                            Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * Each accepted result sets fileType and pathOfFile before calling sendMessageService, which
     * depends on both. A result other than RESULT_OK falls through without sending anything.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FILE_SELECT_CODE:
                if (resultCode == RESULT_OK) {

                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    Log.d(TAG, "File Uri: " + uri.toString());
                    // Get the path
                    try {
                        fileType = "document";
                        // If FileUtils.getPath throws, the exception is only printed and nothing
                        // is sent, though fileType has already been set to "document".
                        pathOfFile = FileUtils.getPath(ChatActivity.this, uri);
                        sendMessageService();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case UploadImageVideoConstant.GALLERY_IMAGE_REQUEST_CODE:
            // Gallery and camera image results share one path. The video branch below also
            // requires non-null result data.
            case UploadImageVideoConstant.CAMERA_IMAGE_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    fileType = "image";
                    // If the returned path is empty, sendMessageService sends nothing, because
                    // each of its branches requires a non-empty pathOfFile.
                    pathOfFile = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, data, ChatActivity.this, ChatActivity.this);
                    sendMessageService();
                }
            }
            break;
            case UploadImageVideoConstant.GALLERY_VIDEO_REQUEST_CODE:
            case UploadImageVideoConstant.CAMERA_VIDEO_REQUEST_CODE: {
                if (resultCode == RESULT_OK && data != null) {
                    fileType = "video";
                    pathOfFile = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, data, ChatActivity.this, ChatActivity.this);
                    sendMessageService();
                }
            }
            break;
        }
    }

    /**
     * Picks a branch by fileType (case-insensitive) and only when pathOfFile is non-empty; any
     * other combination does nothing. Every branch appends a local echo whose chatImage is the
     * local file path, then posts it with an empty message text.
     */
    private void sendMessageService() {
        if (!AndyUtils.isNetworkAvailable(ChatActivity.this)) {
            AndyUtils.removeSimpleProgressDialog();
            AndyUtils.DialogForNoInternetConnection(ChatActivity.this);
        } else {

            if (!TextUtils.isEmpty(pathOfFile) && fileType.equalsIgnoreCase("image")) {

                Log.d(TAG, "sendMessageService:image" + pathOfFile);
                Data chatModel = new Data();
                chatModel.setSenderId(app_pref.getUserId());
                chatModel.setTimeZone(GetToday());
                chatModel.setMessageType("image");
                chatModel.setChatImage(pathOfFile);
                messageModelArrayList.add(chatModel);

                // Unlike the text path, this does not create an adapter. In a conversation that
                // loaded empty, the echo stays hidden until sendMessage's success handler builds
                // one.
                if (chatAdapter != null) {
                    mRecyclerViewChat.setVisibility(View.VISIBLE);
                    mTextViewIsEmpty.setVisibility(View.GONE);
                    chatAdapter.notifyDataSetChanged();
                    mRecyclerViewChat.scrollToPosition(messageModelArrayList.size() - 1);
                }

                // Image upload: the file goes in the "chat_image" part and the video part is null.
                sendMessage(
                        AndyUtils.makeTextRequestBody(app_pref.getUserId()),
                        AndyUtils.makeTextRequestBody(friend_id),
                        AndyUtils.makeTextRequestBody(fileType),
                        AndyUtils.makeTextRequestBody(""),
                        AndyUtils.makeImageMultipartParam(pathOfFile, "chat_image"),
                        AndyUtils.makeTextRequestBody(GetToday()),
                        null,
                        AndyUtils.makeTextRequestBody(app_pref.getAuthToken())
                );

            } else if (!TextUtils.isEmpty(pathOfFile) && fileType.equalsIgnoreCase("video")) {

                Log.d(TAG, "sendMessageService:video" + pathOfFile);
                Data chatModel = new Data();
                chatModel.setSenderId(app_pref.getUserId());
                chatModel.setTimeZone(GetToday());
                chatModel.setMessageType("video");
                chatModel.setChatImage(pathOfFile);
                // For a video, the same path fills both chatImage and video on the echo, and is
                // uploaded twice below as both the "chat_image" and the "video" part.
                chatModel.setVideo(pathOfFile);
                messageModelArrayList.add(chatModel);

                if (chatAdapter != null) {
                    mRecyclerViewChat.setVisibility(View.VISIBLE);
                    mTextViewIsEmpty.setVisibility(View.GONE);
                    chatAdapter.notifyDataSetChanged();
                    mRecyclerViewChat.scrollToPosition(messageModelArrayList.size() - 1);
                }

                sendMessage(
                        AndyUtils.makeTextRequestBody(app_pref.getUserId()),
                        AndyUtils.makeTextRequestBody(friend_id),
                        AndyUtils.makeTextRequestBody(fileType),
                        AndyUtils.makeTextRequestBody(""),
                        AndyUtils.makeImageMultipartParam(pathOfFile, "chat_image"),
                        AndyUtils.makeTextRequestBody(GetToday()),
                        AndyUtils.makeImageMultipartParam(pathOfFile, "video"),
                        AndyUtils.makeTextRequestBody(app_pref.getAuthToken())
                );

            } else if (!TextUtils.isEmpty(pathOfFile) && fileType.equalsIgnoreCase("document")) {

                Log.d(TAG, "sendMessageService:document" + pathOfFile);
                Data chatModel = new Data();
                chatModel.setSenderId(app_pref.getUserId());
                chatModel.setTimeZone(GetToday());
                chatModel.setMessageType("document");
                chatModel.setChatImage(pathOfFile);
                messageModelArrayList.add(chatModel);

                if (chatAdapter != null) {
                    mRecyclerViewChat.setVisibility(View.VISIBLE);
                    mTextViewIsEmpty.setVisibility(View.GONE);
                    chatAdapter.notifyDataSetChanged();
                    mRecyclerViewChat.scrollToPosition(messageModelArrayList.size() - 1);
                }

                // A document is also uploaded in the "chat_image" part; only the message type
                // "document" tells it apart from an image.
                sendMessage(
                        AndyUtils.makeTextRequestBody(app_pref.getUserId()),
                        AndyUtils.makeTextRequestBody(friend_id),
                        AndyUtils.makeTextRequestBody(fileType),
                        AndyUtils.makeTextRequestBody(""),
                        AndyUtils.makeImageMultipartParam(pathOfFile, "chat_image"),
                        AndyUtils.makeTextRequestBody(GetToday()),
                        null,
                        AndyUtils.makeTextRequestBody(app_pref.getAuthToken())
                );
            }
        }
    }

    /**
     * Shows the shared progress dialog and posts the message asynchronously. Retrofit on Android
     * delivers the callback on the main thread, so the views can be changed directly. A null body,
     * such as from an HTTP error, only dismisses the dialog.
     */
    private void sendMessage(
            RequestBody sender_id,
            RequestBody receiver_id,
            RequestBody message_type,
            RequestBody message,
            MultipartBody.Part chat_image,
            RequestBody timeZone,
            MultipartBody.Part video,
            RequestBody auth_token
    ) {
        if (AndyUtils.isNetworkAvailable(ChatActivity.this)) {
            Log.d("kk", "sendMessage:1");
            AndyUtils.showSimpleProgressDialog(ChatActivity.this);

            apiInterface.callSendMessageAPI(
                    sender_id,
                    receiver_id,
                    message_type,
                    message,
                    chat_image,
                    timeZone,
                    video,
                    auth_token
            ).enqueue(new Callback<SendMessageResponse>() {
                @Override
                public void onResponse(Call<SendMessageResponse> call, Response<SendMessageResponse> response) {
                    Log.d("kk", "sendMessage:2");
                    AndyUtils.removeSimpleProgressDialog();
                    SendMessageResponse sendMessageResponse = response.body();

                    if (sendMessageResponse != null) {

                        if (sendMessageResponse.isStatus()) {
                            Log.d("kk", "sendMessage:3");

                            // Covers the first message in an empty conversation: with no adapter
                            // yet, the list is replaced by the server's copy of the sent message
                            // and a new adapter is attached, so it shows before the reload.
                            if (chatAdapter == null) {
                                Log.d("kk", "sendMessage:4");
                                messageModelArrayList.clear();
                                messageModelArrayList.add(sendMessageResponse.getData());
                                mRecyclerViewChat.setVisibility(View.VISIBLE);
                                mTextViewIsEmpty.setVisibility(View.GONE);
                                chatAdapter = new ChatAdapter(ChatActivity.this,
                                        messageModelArrayList, app_pref);
                                mRecyclerViewChat.setAdapter(chatAdapter);
                                mRecyclerViewChat.scrollToPosition(messageModelArrayList.size() - 1);
                            }

                            // Any success reloads the full history, so the local echoes are
                            // replaced by server records whenever the history is non-empty.
                            getChatHistory(app_pref.getUserId(),
                                    friend_id,
                                    app_pref.getAuthToken());
                        } else {
                            Log.d("kk", "sendMessage:5");
                            Toast.makeText(ChatActivity.this, sendMessageResponse.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            // A failure message equal to "login failed", ignoring case, clears the
                            // stored login flag and opens LoginActivity.
                            if (sendMessageResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(ChatActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SendMessageResponse> call, Throwable t) {
                    // Network or parse failure: the dialog is dismissed and a generic toast is
                    // shown; the local echo stays in the list.
                    Log.d("kk", "sendMessage:6");
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(ChatActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(ChatActivity.this);
        }
    }

    /**
     * Loads the full conversation between the user and friend_id. It is called on start, on every
     * broadcast and after each successful send, and each call shows the progress dialog.
     */
    private void getChatHistory(
            String user_id,
            String friend_id,
            String auth_token
    ) {
        if (AndyUtils.isNetworkAvailable(ChatActivity.this)) {
            Log.d("kk", "getChatHistory:1");
            AndyUtils.showSimpleProgressDialog(ChatActivity.this);
            apiInterface.callGetChatHistoryAPI(
                    user_id,
                    friend_id,
                    auth_token
            ).enqueue(new Callback<GetChatHistoryResponse>() {
                @Override
                public void onResponse(Call<GetChatHistoryResponse> call,
                                       Response<GetChatHistoryResponse> response) {
                    Log.d("kk", "getChatHistory:2");
                    AndyUtils.removeSimpleProgressDialog();
                    GetChatHistoryResponse getMessageListResponse = response.body();
                    if (getMessageListResponse != null) {
                        if (getMessageListResponse.isStatus()) {
                            Log.d("kk", "getChatHistory:3");

                            if (getMessageListResponse.getData().size() != 0) {
                                // Cleared and refilled in place, so messageModelArrayList stays
                                // the same object that the send paths append to. A new adapter is
                                // attached on every non-empty reload.
                                messageModelArrayList.clear();
                                messageModelArrayList.addAll(getMessageListResponse.getData());
                                mRecyclerViewChat.setVisibility(View.VISIBLE);
                                mTextViewIsEmpty.setVisibility(View.GONE);
                                chatAdapter = new ChatAdapter(ChatActivity.this,
                                        messageModelArrayList, app_pref);
                                mRecyclerViewChat.setAdapter(chatAdapter);
                                mRecyclerViewChat.scrollToPosition(messageModelArrayList.size() - 1);
                            } else {
                                Log.d(TAG, "getChatHistory:4");
                                // An empty history only swaps in the empty-state label and leaves
                                // the list contents and any existing adapter as they were.
                                mRecyclerViewChat.setVisibility(View.GONE);
                                mTextViewIsEmpty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Log.d("kk", "getChatHistory:5");
                            Toast.makeText(ChatActivity.this, getMessageListResponse.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            // Same session-expiry handling as in sendMessage: the login flag is
                            // cleared and the user is sent to LoginActivity.
                            if (getMessageListResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(ChatActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetChatHistoryResponse> call, Throwable t) {
                    Log.d("kk", "getChatHistory:6");
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(ChatActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(ChatActivity.this);
        }
    }

    /**
     * Camera and write-storage results are both forwarded to permissionManager with the same
     * runnable; whether it runs depends on PermissionManager.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionManager.CAMERA_SERVICE_CODE) {
            permissionManager.onRequestPermissionResult(requestCode, permissions, grantResults, runnable);
        }
        if (requestCode == PermissionManager.WRITE_EXTERNAL_STORAGE_SERVICE_CODE) {
            permissionManager.onRequestPermissionResult(requestCode, permissions, grantResults, runnable);
        }
    }

    /**
     * Follow-up after a permission result: opens the picture dialog, whichever of the two
     * permission codes was answered.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            UploadImageVideoConstant.showPictureDialog(ChatActivity.this, ChatActivity.this, permissionManager);
        }
    };

}
