/*
 * Shows the user's conversation list, plus a chat icon that opens staff selection. The list is
 * fetched on every resume using the stored user id rather than the manager id. The asynchronous
 * callback refills one list in place and attaches a new MessageAdapter. Header widgets on
 * HomeActivity are restyled in orange, and the shared add icon is made invisible. A "login failed"
 * reply sets the manager-login preference to false and opens login in a fresh task.
 */
package com.oblafen.fragment.manager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.activity.manager.SelectStaffActivity;
import com.oblafen.adapter.manager.MessageAdapter;
import com.oblafen.models.getChatHistory.Data;
import com.oblafen.models.getConversation.DataItem;
import com.oblafen.models.getConversation.GetConversationResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MessageFragment";
    private View rootView;
    private FragmentActivity mActivity;
    private AppPreference app_pref;
    private RecyclerView mRecyclerView;
    /**
     * Lives in this fragment's own layout, unlike the add icon that other manager fragments take
     * from HomeActivity.
     */
    private ImageView mImageView_icon_chat;
    /**
     * Backing list for the adapter; cleared and refilled by the conversation callback.
     */
    private ArrayList<DataItem> arrayListChatList;
    private ArrayList<Data> messageModelArrayList;
    private ApiInterface apiInterface;

    public MessageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        mActivity = getActivity();
        initializeWidgets(rootView);
        onClickListener();
        return rootView;
    }

    private void onClickListener() {
        // Must come after initializeWidgets has looked up the icon, otherwise the field is still
        // null.
        mImageView_icon_chat.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses getUserId, not getManager_Id, so conversations are fetched for the logged-in user's
        // id.
        getConversation(app_pref.getUserId(), app_pref.getAuthToken());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initializeWidgets(View rootView) {

        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);

        HomeActivity.tvMainHeader.setText("Communications");
        HomeActivity.mIvArrowLeft.setVisibility(View.GONE);
        HomeActivity.mIvArrowRight.setVisibility(View.GONE);
        // INVISIBLE keeps the icon's space in the header, and invisible views receive no taps, so
        // a listener left by another fragment cannot fire.
        HomeActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);
        HomeActivity.mImageView_icon_edit.setVisibility(View.GONE);
        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        mImageView_icon_chat = rootView.findViewById(R.id.mImageView_icon_chat);
        arrayListChatList = new ArrayList<>();
        messageModelArrayList = new ArrayList<>();
        HomeActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorOrange));
        HomeActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorOrange));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mImageView_icon_chat:
                startActivity(new Intent(mActivity, SelectStaffActivity.class));
                break;

        }
    }

    /**
     * The adapter is kept only in a local variable, so each call discards the previous adapter.
     */
    private void setAdapter() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        MessageAdapter messageAdapter = new MessageAdapter(mActivity, arrayListChatList);
        mRecyclerView.setAdapter(messageAdapter);

    }

    private void getConversation(String user_Id, String token) {

        // When offline, the no-connection dialog is shown and the list is left as it was.
        if (AndyUtils.isNetworkAvailable(mActivity)) {

            AndyUtils.showSimpleProgressDialog(mActivity);

            Call<GetConversationResponse> getConversationResponseCall = apiInterface.callGetConversationAPI(user_Id, token);
            getConversationResponseCall.enqueue(new Callback<GetConversationResponse>() {

                @Override
                public void onResponse(Call<GetConversationResponse> call, Response<GetConversationResponse> response) {

                    // Dismissed first, so the progress dialog closes whatever the response
                    // contains.
                    AndyUtils.removeSimpleProgressDialog();

                    // Retrofit gives a null body for non-2xx responses, which skips all handling
                    // below.
                    GetConversationResponse conversationResponse = response.body();

                    if (conversationResponse != null) {

                        if (conversationResponse.isStatus()) {

                            Log.d(TAG, "onResponse:" + conversationResponse.getData());

                            if (arrayListChatList != null) {

                                arrayListChatList.clear();
                                // Replaces rather than appends, so repeated resumes show each
                                // conversation once.
                                arrayListChatList.addAll(conversationResponse.getData());
                                setAdapter();
                            }
                        } else {

                            Toast.makeText(mActivity, conversationResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            // Compared ignoring case against the server's message text.
                            if (conversationResponse.getMessage().equalsIgnoreCase("login failed")) {

                                app_pref.putIsLoginManger(false);

                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                // NEW_TASK with CLEAR_TASK clears the current task, so
                                // HomeActivity is removed and Back from login does not return
                                // here.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                            }

                        }
                    }

                }

                @Override
                public void onFailure(Call<GetConversationResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Failure with no response: a toast is shown and the old list stays on screen.
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            AndyUtils.DialogForNoInternetConnection(mActivity);

        }

    }

}
