/*
 * Shows the employee's list of conversations. Each time the fragment resumes, it fetches the
 * conversations for the stored user id and auth token. On success it replaces the contents of
 * arrayListChatList and builds a new EmpMessageAdapter over that list. The chat icon opens
 * SelectStaffActivity, and coming back from it resumes this fragment, which reloads the list.
 */
package com.oblafen.fragment.employee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.activity.manager.SelectStaffActivity;
import com.oblafen.adapter.employee.EmpMessageAdapter;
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

public class EmpMessageFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "EmpMessageFragment";
    private FragmentActivity mActivity;
    private View rootView;
    private RecyclerView mRecyclerView;
    private ArrayList<Data> messageModelArrayList;
    /**
     * The backing list for EmpMessageAdapter. It is cleared and refilled on each successful fetch,
     * so conversations never pile up across reloads.
     */
    private ArrayList<DataItem> arrayListChatList;
    private ImageView mImageView_icon_chat;
    private AppPreference app_pref;
    private ApiInterface apiInterface;


    public EmpMessageFragment() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        rootView = inflater.inflate(R.layout.fragment_emp_message, container, false);
        // Must be set before initializeWidgets, which builds AppPreference and reads colours from
        // this activity.
        mActivity = getActivity();
        this.initializeWidgets(rootView);
        this.onClickListener();
        return rootView;
    }

    private void onClickListener() {
        mImageView_icon_chat.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example after SelectStaffActivity closes.
        // app_pref is already set here because onCreateView runs before onResume.
        getConversation(app_pref.getUserId(),app_pref.getAuthToken());
    }

    private void initializeWidgets(View rootView) {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);
        // Header, add icon and colours are static views on MainActivity shared by every employee
        // fragment, so this fragment sets its own on creation.
        MainActivity.tvMainHeader.setText("Communications");
        MainActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);
        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        mImageView_icon_chat = rootView.findViewById(R.id.mImageView_icon_chat);
        arrayListChatList = new ArrayList<>();
        messageModelArrayList = new ArrayList<>();
        MainActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorOrange));
        MainActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorOrange));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mImageView_icon_chat:
                startActivity(new Intent(mActivity,SelectStaffActivity.class));
                break;
            default:
                break;
        }
    }

    private void setAdapter() {
        // A new layout manager and adapter are created on every load instead of notifying an
        // existing adapter, so the list also scrolls back to its start.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        EmpMessageAdapter mEmpMessageAdapter = new EmpMessageAdapter(mActivity, arrayListChatList);
        mRecyclerView.setAdapter(mEmpMessageAdapter);
    }

    private void getConversation(String userId, String authToken) {
        // When there is no network, a dialog is shown and the list keeps its previous contents.
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            apiInterface.callGetConversationAPI(userId, authToken).enqueue(new Callback<GetConversationResponse>() {
                @Override
                public void onResponse(Call<GetConversationResponse> call, Response<GetConversationResponse> response) {
                    // The dialog is dismissed before the body is read, so it closes even when the
                    // body is null, as it is for a non-2xx HTTP response.
                    AndyUtils.removeSimpleProgressDialog();
                    GetConversationResponse getConversationResponse = response.body();
                    if (getConversationResponse != null) {
                        if (getConversationResponse.isStatus()) {

                            // The list is created in initializeWidgets before the first request,
                            // so this branch runs for every successful reply.
                            if (arrayListChatList != null) {
                                arrayListChatList.clear();
                                arrayListChatList.addAll(getConversationResponse.getData());
                                setAdapter();
                            }
                        } else {
                            Toast.makeText(mActivity, getConversationResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // A server message of "login failed", compared without regard to case,
                            // clears the employee login flag and opens the login screen.
                            if (getConversationResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetConversationResponse> call, Throwable t) {
                    // On a network or parsing failure, the list keeps whatever it showed before.
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }
}
