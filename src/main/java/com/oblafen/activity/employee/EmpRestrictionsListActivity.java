/*
 * Loads the logged-in employee's restrictions from the server and shows them in one RecyclerView.
 * The fetch runs in onResume, not onCreate, so it runs on first display and again each time the
 * screen comes back, for example after the add icon's EmpCreateRestrictionsActivity closes.
 * getRestrictions keeps a progress dialog up during the call, replaces arrayListRestrictions with
 * the reply and rebinds the list through setAdapter. A "login failed" reply logs the employee out
 * and opens the login screen.
 */
package com.oblafen.activity.employee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.adapter.employee.EmpRestrictionsListAdapter;
import com.oblafen.models.getRestrictions.DataItem;
import com.oblafen.models.getRestrictions.GetRestrictionsResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpRestrictionsListActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "EmpRestrictionsListActi";
    private ImageView mImageView_icon_back,mImageView_icon_add;

    private ApiInterface apiInterface;
    private AppPreference app_pref;

    private RecyclerView mRecyclerView;

    /**
     * Created empty in initializeWidgets and refilled in place by each successful fetch.
     */
    private ArrayList<DataItem> arrayListRestrictions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_restrictions_list);

        initializeWidgets();

        onClickListener();

        statusColorChange();
    }

    //Implement status color change
    private void statusColorChange() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorMagenta));
    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mImageView_icon_add.setOnClickListener(this);
    }

    private void initializeWidgets() {

        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);

        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mImageView_icon_add = findViewById(R.id.mImageView_icon_add);

        mRecyclerView = findViewById(R.id.mRecyclerView);

        arrayListRestrictions = new ArrayList<>();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the employee id and auth token saved in AppPreference; every resume triggers a new
        // request and a new progress dialog.
        getRestrictions(app_pref.getEmployee_Id(), app_pref.getAuthToken());
    }

    /**
     * Builds a fresh vertical layout manager and adapter on each call, so the list shows the
     * current contents of arrayListRestrictions.
     */
    private void setAdapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        EmpRestrictionsListAdapter adapter = new EmpRestrictionsListAdapter(EmpRestrictionsListActivity.this,arrayListRestrictions);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mImageView_icon_add:
                startActivity(new Intent(this, EmpCreateRestrictionsActivity.class));
                break;

            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Without a network it shows the no-connection dialog and sends nothing; the list keeps its
     * earlier rows.
     */
    private void getRestrictions(String employee_id, final String token) {

        if (AndyUtils.isNetworkAvailable(this)) {

            AndyUtils.showSimpleProgressDialog(this);

            apiInterface.callGetRestrictionsEmployeeAPI(employee_id,token
            ).enqueue(new Callback<GetRestrictionsResponse>() {
                @Override
                public void onResponse(Call<GetRestrictionsResponse> call, Response<GetRestrictionsResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();

                    // A null body, as Retrofit gives for an unsuccessful HTTP status, ends the
                    // handling after the dialog is dismissed.
                    GetRestrictionsResponse restrictionsResponse = response.body();

                    if (restrictionsResponse != null) {
                        if (restrictionsResponse.isStatus()) {

                            if (arrayListRestrictions != null) {
                                // Clear then addAll replaces the rows, so returning to the screen
                                // does not duplicate restrictions.
                                arrayListRestrictions.clear();
                                arrayListRestrictions.addAll(restrictionsResponse.getData());
                                setAdapter();
                            }

                        } else {
                            Toast.makeText(EmpRestrictionsListActivity.this, restrictionsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // The server's message is compared ignoring case; only "login failed"
                            // clears the login flag.
                            if (restrictionsResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(EmpRestrictionsListActivity.this, LoginActivity.class);
                                // Started without extra flags, so this screen remains in the back
                                // stack beneath the login screen.
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetRestrictionsResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Network or parsing failures only dismiss the dialog and show a short
                    // message.
                    Toast.makeText(EmpRestrictionsListActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

}
