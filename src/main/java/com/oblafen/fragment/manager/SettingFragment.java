/*
 * Shows the manager settings screen inside HomeActivity and routes its four cards to the profile,
 * password change, check-in location list or sign-out. onCreateView inflates the layout. Then
 * initializeWidgets restyles HomeActivity's shared static header, status bar and icons and looks
 * up the cards, and only after that does onClickListener attach this fragment as their listener.
 * Sign-out first checks a stored punch-in flag: while it is set, the user is only sent back to
 * HomeFragment; otherwise a confirmation dialog leads to the logout API call. A successful logout
 * clears the stored manager login flag and restarts LoginActivity in a fresh task.
 */
package com.oblafen.fragment.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.ChangePasswordActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.activity.manager.LocationListActivity;
import com.oblafen.activity.manager.ProfileActivity;
import com.oblafen.models.logOut.LogOutResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private FragmentActivity mActivity;
    /**
     * Four cards whose ids onClick switches on; each must be found by initializeWidgets before
     * onClickListener runs, or setOnClickListener would be called on null.
     */
    private CardView mCardView_profile, mCardView_change_password, mCardView_sign_out, mCardViewCheckInLocation;
    /**
     * Shared by onClick and the logout callback for the screen being launched; it is overwritten
     * on each navigation and carries nothing between clicks.
     */
    private Intent intent;
    private ApiInterface apiInterface;
    private AppPreference app_pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The LOLLIPOP requirement comes from Window.setStatusBarColor, which initializeWidgets calls
     * and which exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // Captured here because initializeWidgets and every later callback use it as the context
        // for resources, dialogs, toasts and intents.
        mActivity = getActivity();

        initializeWidgets(rootView);
        // Must follow initializeWidgets, since it registers listeners on the card fields that
        // method fills.
        onClickListener();
        return rootView;
    }

    private void onClickListener() {
        mCardView_profile.setOnClickListener(this);
        mCardView_change_password.setOnClickListener(this);
        mCardView_sign_out.setOnClickListener(this);
        mCardViewCheckInLocation.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initializeWidgets(View view) {

        // HomeActivity's header views are static and shared by all its fragments, so each fragment
        // resets title, icons and colours when its view is created; this screen hides add, edit
        // and both week arrows.
        HomeActivity.tvMainHeader.setText("Settings");

        apiInterface = Api.getClient().create(ApiInterface.class);

        // INVISIBLE keeps the add icon's space in the header layout, while GONE removes the other
        // three from layout entirely.
        HomeActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);
        HomeActivity.mImageView_icon_edit.setVisibility(View.GONE);
        HomeActivity.mIvArrowLeft.setVisibility(View.GONE);
        HomeActivity.mIvArrowRight.setVisibility(View.GONE);

        mCardView_profile = view.findViewById(R.id.mCardView_profile);
        mCardView_change_password = view.findViewById(R.id.mCardView_change_password);
        mCardView_sign_out = view.findViewById(R.id.mCardView_sign_out);

        app_pref = new AppPreference(mActivity);

        //change statubar and mainheader color
        HomeActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorBlue));
        HomeActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorBlue));

        // Looked up last, but still before onClickListener registers it, which is the order that
        // matters.
        mCardViewCheckInLocation = view.findViewById(R.id.mCardViewCheckInLocation);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.mCardViewCheckInLocation:
                startActivity(new Intent(mActivity, LocationListActivity.class));
                break;

            case R.id.mCardView_profile:

                intent = new Intent(mActivity, ProfileActivity.class);
                startActivity(intent);
                break;


            case R.id.mCardView_change_password:

                intent = new Intent(mActivity, ChangePasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.mCardView_sign_out:
                // The stored punch-in flag blocks sign-out: while it is true the user only gets a
                // notice, so logout is reachable only when the flag is false.
                if (app_pref.getIsPunchinDhara()) {
                    showAlertDialog();

                } else {

                    logoutDialog();
                }
                break;

            default:
                break;

        }
    }
    /**
     * Non-cancelable notice whose single button swaps the container back to HomeFragment; no
     * logout request is made on this path.
     */
    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setMessage("please complete punch out ")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        replaceHomeFragment();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * LogOut User for quit from app
     */

    private void logoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout is sent with the stored manager id only; no auth token is passed
                        // on this call.
                        logOut(app_pref.getManager_Id());
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Posts the logout request asynchronously when a network is available, keeping a progress
     * dialog up until either callback runs; without a network only the no-connection dialog is
     * shown and nothing is sent.
     */
    private void logOut(String employeeId) {
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            apiInterface.callLogOutAPI(employeeId).enqueue(new Callback<LogOutResponse>() {
                @Override
                public void onResponse(Call<LogOutResponse> call, Response<LogOutResponse> response) {

                    AndyUtils.removeSimpleProgressDialog();

                    // Retrofit leaves body() null for non-2xx replies, so such replies only
                    // dismiss the progress dialog and show no message.
                    LogOutResponse logOutResponse = response.body();
                    if (logOutResponse != null) {

                        if (logOutResponse.isStatus()) {

                            Toast.makeText(mActivity, logOutResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.d("Tester", "onResponse:" + logOutResponse);

                            //call For Complete Login Status
                            app_pref.putIsLoginManger(false);

                            // NEW_TASK with CLEAR_TASK finishes HomeActivity and every other
                            // activity in the task, so Back cannot return to the manager screens
                            // after logout.
                            intent = new Intent(mActivity, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mActivity, logOutResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // A "login failed" message, compared ignoring case, is handled as an
                            // ended session: the login flag is cleared and LoginActivity opened,
                            // but without the clear-task flags the current back stack stays.
                            if (logOutResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<LogOutResponse> call, Throwable t) {

                    AndyUtils.removeSimpleProgressDialog();
                    // Covers transport errors such as timeouts or a connection lost mid-call; the
                    // progress dialog is dismissed first so it does not stay on screen.
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }


    /**
     * Replaces whatever fragment sits in R.id.frameLayout with a new HomeFragment; commit()
     * schedules the change rather than applying it immediately.
     */
    private void replaceHomeFragment() {

        HomeFragment fragment = new HomeFragment();
        FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);

        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {

        // A NullPointerException thrown by the superclass teardown is caught and discarded, so it
        // does not propagate while the fragment is destroyed.
        try {
            super.onDestroy();
        } catch (NullPointerException e) {

        }

    }
}
