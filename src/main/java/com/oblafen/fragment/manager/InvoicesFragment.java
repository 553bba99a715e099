/*
 * Shows the manager's invoices in a vertical RecyclerView and lets the user filter them through a
 * search field. Each time the fragment resumes, it fetches the full list for category "invoice".
 * Each change in the search box sends a search request with the box's current text instead. Both
 * requests run asynchronously through Retrofit, and their callbacks clear and refill one shared
 * list and rebuild the adapter, so whichever response arrives last decides what is shown. The
 * fragment also reconfigures header widgets held as static fields on HomeActivity, whose add icon
 * opens the invoice-adding screen.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.AddInvoiceActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.adapter.manager.InvoicesAdapter;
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

public class InvoicesFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "InvoicesFragment";
    private View rootView;
    private FragmentActivity mActivity;
    private AppPreference app_pref;
    private RecyclerView mRecyclerView;
    private InvoicesAdapter invoicesAdapter;
    /**
     * Backing list passed to every new InvoicesAdapter. Both callbacks clear and refill it in
     * place. It is created in initializeWidgets, so it is null until the view has been created.
     */
    private ArrayList<DataItem> arrayListInvoices;
    private ApiInterface apiInterface;
    private SearchView searchView;

    private EditText edtSearchText;

    public InvoicesFragment() {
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
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_invoices, container, false);
        mActivity = getActivity();
        // Must run before onResume, which reads the app_pref and apiInterface created here; the
        // fragment lifecycle calls onCreateView before onResume.
        initializeWidgets(rootView);
        onClickListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from AddInvoiceActivity, so the list is
        // fetched again each time the screen comes back.
        getInvoice(app_pref.getManager_Id(), "invoice", app_pref.getAuthToken());

    }

    private void onClickListener() {
        // The add icon is a static widget on HomeActivity. Any fragment that registers here
        // replaces the previous listener, so clicks go to whichever fragment's view was created
        // last.
        HomeActivity.mImageView_icon_add.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initializeWidgets(View rootView) {

        HomeActivity.tvMainHeader.setText("Invoices");
        HomeActivity.mImageView_icon_add.setVisibility(View.VISIBLE);
        HomeActivity.mImageView_icon_edit.setVisibility(View.GONE);
        HomeActivity.mIvArrowLeft.setVisibility(View.GONE);
        HomeActivity.mIvArrowRight.setVisibility(View.GONE);

        // Retrofit service shared by getInvoice and searchInvoice.
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);
        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);

        arrayListInvoices = new ArrayList<>();

        // Window.setStatusBarColor needs API 21, which is why this method and onCreateView carry
        // the LOLLIPOP annotation.
        HomeActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorBrown));
        HomeActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorBrown));

        edtSearchText = rootView.findViewById(R.id.edtSearchText);

        edtSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Fires on every added or removed character, so typing "abc" sends three separate
                // search requests, each with its own progress dialog. Clearing the box sends an
                // empty search rather than calling getInvoice.
                String search = edtSearchText.getText().toString();
                searchInvoice(app_pref.getManager_Id(), search, "invoice", app_pref.getAuthToken());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a fresh layout manager and adapter on each call instead of notifying an existing
     * adapter; the adapter gets the same list reference that the callbacks refill.
     */
    private void setAdapter() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        invoicesAdapter = new InvoicesAdapter(mActivity, arrayListInvoices);
        mRecyclerView.setAdapter(invoicesAdapter);
    }


    @Override
    public void onClick(View view) {
        // Only the add icon's id is handled; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.mImageView_icon_add:
                startActivity(new Intent(mActivity, AddInvoiceActivity.class));
                break;

        }
    }


    private void getInvoice(String m_Id, String category, String token) {

        // When offline no request is made, a no-connection dialog is shown, and the list keeps
        // whatever it last held.
        if (AndyUtils.isNetworkAvailable(mActivity)) {

            AndyUtils.showSimpleProgressDialog(mActivity);

            Call<GetInvoiceResponse> getInvoiceResponseCall = apiInterface.callGetInvoiceAPI(m_Id, category, token);
            getInvoiceResponseCall.enqueue(new Callback<GetInvoiceResponse>() {

                @Override
                public void onResponse(Call<GetInvoiceResponse> call, Response<GetInvoiceResponse> response) {

                    // Dismissed before anything else, so the dialog closes for every response,
                    // including ones without a usable body.
                    AndyUtils.removeSimpleProgressDialog();

                    // Retrofit returns a null body for non-2xx HTTP responses; in that case the
                    // dialog is simply closed and nothing else changes.
                    GetInvoiceResponse getInvoiceResponse = response.body();

                    if (getInvoiceResponse != null) {

                        // A false status means the server rejected the request and supplied a
                        // message, which is shown as a toast.
                        if (getInvoiceResponse.isStatus()) {

                            if (arrayListInvoices != null) {

                                arrayListInvoices.clear();
                                arrayListInvoices.addAll(getInvoiceResponse.getData());
                                setAdapter();

                            }
                        } else {

                            Toast.makeText(mActivity, getInvoiceResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            // Matched ignoring case, so "Login Failed" also sends the user back to
                            // the login screen.
                            if (getInvoiceResponse.getMessage().equalsIgnoreCase("login failed")) {

                                app_pref.putIsLoginManger(false);

                                // No intent flags are added here, unlike the login redirect in
                                // MessageFragment.
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);

                            }

                        }
                    }


                }

                @Override
                public void onFailure(Call<GetInvoiceResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Called for network or conversion errors where no response was obtained; the
                    // list is left unchanged.
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            AndyUtils.DialogForNoInternetConnection(mActivity);

        }

    }

    /**
     * Same flow as getInvoice, but it calls the search endpoint with the typed text and logs the
     * returned data.
     */
    private void searchInvoice(String m_Id, String text_Search, String category, String token) {

        if (AndyUtils.isNetworkAvailable(mActivity)) {

            AndyUtils.showSimpleProgressDialog(mActivity);

            Call<GetInvoiceResponse> getInvoiceResponseCall = apiInterface.callSearchInvoiceAPI(m_Id, text_Search, category, token);
            getInvoiceResponseCall.enqueue(new Callback<GetInvoiceResponse>() {

                @Override
                public void onResponse(Call<GetInvoiceResponse> call, Response<GetInvoiceResponse> response) {

                    AndyUtils.removeSimpleProgressDialog();

                    GetInvoiceResponse getInvoiceResponse = response.body();

                    if (getInvoiceResponse != null) {

                        if (getInvoiceResponse.isStatus()) {

                            Log.d(TAG, "onResponse:" + getInvoiceResponse.getData());

                            if (arrayListInvoices != null) {

                                // The results replace the whole list, so the displayed invoices
                                // always match the most recent search response.
                                arrayListInvoices.clear();
                                arrayListInvoices.addAll(getInvoiceResponse.getData());
                                setAdapter();

                            }
                        } else {

                            Toast.makeText(mActivity, getInvoiceResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            if (getInvoiceResponse.getMessage().equalsIgnoreCase("login failed")) {

                                // Same logout handling as getInvoice: the manager-login preference
                                // is set to false and the login screen is started.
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
                    // On failure, the previous results stay on screen.
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            AndyUtils.DialogForNoInternetConnection(mActivity);

        }

    }

}
