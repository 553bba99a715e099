/*
 * Lists a manager's expense invoices with a live search box. onCreateView binds the views,
 * restyles the host activity's shared header and takes over its add icon, which opens
 * ExpenseInvoiceActivity. Each onResume loads every invoice in the "expense" category, using the
 * manager id and auth token from AppPreference. Each change to the search text sends a search
 * request with the current text. Both requests replace the contents of arrayListInvoices and
 * rebuild the adapter, so the list shows the last response that was applied.
 */
package com.oblafen.fragment.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.ExpenseInvoiceActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.adapter.manager.ExpenseAdapter;
import com.oblafen.models.getInvoice.DataItem;
import com.oblafen.models.getInvoice.GetInvoiceResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpenseFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = "ExpenseFragment";

    //region Widgets
    private View rootView;
    /**
     * Host activity taken in onCreateView; preferences, colors, dialogs, toasts and intents all
     * use it, so it must be set before initializeWidgets.
     */
    private FragmentActivity mActivity;
    private RecyclerView mRecyclerView;
    private EditText edtSearchText;
    private ExpenseAdapter expenseAdapter;
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    /**
     * Filled by both getInvoice and searchInvoice; each successful response clears it first.
     */
    private ArrayList<DataItem>arrayListInvoices;
    //endregion

    public ExpenseFragment(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_expense, container, false);
        // Must come before initializeWidgets, which passes it to AppPreference and reads colors
        // from it.
        mActivity = getActivity();
        initializeWidgets(rootView);
        onClickListener();
        return rootView;
    }


    //region Implementations
    @Override
    public void onResume() {
        super.onResume();
        // The category is fixed to "expense", while the manager id and token are read from
        // preferences again on each resume, so a newly saved token is used.
        getInvoice(app_pref.getManager_Id(),"expense",app_pref.getAuthToken());
    }

    private void onClickListener() {
        // The click listener is set on HomeActivity's shared add icon; a view holds one
        // OnClickListener, so this replaces any listener another fragment set on that icon.
        HomeActivity.mImageView_icon_add.setOnClickListener(this);
    }

    private void initializeWidgets(View rootView){
        HomeActivity.tvMainHeader.setText("Expense");
        // The shared add icon is made visible here, whereas EnergyFragment hides it.
        HomeActivity.mImageView_icon_add.setVisibility(View.VISIBLE);
        HomeActivity.mImageView_icon_edit.setVisibility(View.GONE);
        HomeActivity.mIvArrowLeft.setVisibility(View.GONE);
        HomeActivity.mIvArrowRight.setVisibility(View.GONE);

        apiInterface = Api.getClient().create(ApiInterface.class);
        // onResume and the search watcher read the ids from this object, so it has to exist before
        // the fragment resumes.
        app_pref=new AppPreference(mActivity);
        mRecyclerView=rootView.findViewById(R.id.mRecyclerView);
        arrayListInvoices=new ArrayList<>();
        HomeActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorBrown));
        HomeActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorBrown));
        edtSearchText = rootView.findViewById(R.id.edtSearchText);
        edtSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Reads the field itself rather than s; both hold the same text. Every keystroke,
                // paste or deletion sends its own request, so typing "abc" sends three searches:
                // "a", "ab" and "abc".
                String searchText =  edtSearchText.getText().toString();
                searchInvoice(app_pref.getManager_Id(),searchText,"expense",app_pref.getAuthToken());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Builds a new layout manager and adapter over the shared list on every call, instead of
     * notifying an existing adapter.
     */
    private void setAdapter(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        expenseAdapter =new ExpenseAdapter(mActivity,arrayListInvoices);
        mRecyclerView.setAdapter(expenseAdapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Reached only through the host activity's icon, because onClickListener registers
            // this fragment there.
            case R.id.mImageView_icon_add:
                startActivity(new Intent(mActivity, ExpenseInvoiceActivity.class));
                break;
            default:
                break;
        }
    }
    //endregion

    //region Method to get invoices of a category
    private void getInvoice(String manager_id,String category,final String token){
        // With no network, only a dialog appears, no request is sent, and the list keeps its old
        // contents.
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            Call<GetInvoiceResponse> call = apiInterface.callGetInvoiceAPI(manager_id,category,token);
            call.enqueue(new Callback<GetInvoiceResponse>() {
                @Override
                public void onResponse(Call<GetInvoiceResponse> call, Response<GetInvoiceResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Retrofit gives a null body for non-2xx responses; in that case the progress
                    // dialog is only dismissed.
                    GetInvoiceResponse getInvoiceResponse =response.body();
                    if (getInvoiceResponse!=null){
                        if (getInvoiceResponse.isStatus()){
                            if (arrayListInvoices!=null){
                                // The list is cleared even when it is already empty, so the result
                                // always matches the response. For example, 4 old invoices and 2
                                // returned leave 2.
                                arrayListInvoices.clear();
                                arrayListInvoices.addAll(getInvoiceResponse.getData());
                                setAdapter();
                            }
                            Log.d(TAG, "onResponse:"+ getInvoiceResponse.getData());
                        }else{
                            Toast.makeText(mActivity, getInvoiceResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // Only the message "login failed", compared without regard to case,
                            // clears the manager login flag and opens LoginActivity; any other
                            // error message only shows a toast.
                            if (getInvoiceResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetInvoiceResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }
    //endregion

    //region Method to search invoices of a category
    private void searchInvoice(String manager_id,final String searchText,final String category,final String token){
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            // Same flow as getInvoice, but the server also receives the search text, so the
            // response already holds only the matching invoices.
            Call<GetInvoiceResponse> call = apiInterface.callSearchInvoiceAPI(manager_id,searchText,category,token);
            call.enqueue(new Callback<GetInvoiceResponse> () {
                @Override
                public void onResponse(Call<GetInvoiceResponse> call, Response<GetInvoiceResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetInvoiceResponse getInvoiceResponse =response.body();
                    if (getInvoiceResponse!=null){
                        if (getInvoiceResponse.isStatus()){
                            Log.d(TAG, "onResponse:"+ getInvoiceResponse.getData());
                            // Matching invoices replace the list exactly as in getInvoice, so each
                            // applied response overwrites the previous one.
                            if (arrayListInvoices!=null){
                                arrayListInvoices.clear();
                                arrayListInvoices.addAll(getInvoiceResponse.getData());
                                setAdapter();
                            }
                        }else{
                            Toast.makeText(mActivity, getInvoiceResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (getInvoiceResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetInvoiceResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }
    //endregion
}
