/*
 * Is the employee settings menu, with entries for the profile, password change and sign out. The
 * profile and password entries simply start their activities. Sign out first checks the stored
 * punch-in flag. While it is set, a dialog that cannot be dismissed sends the user back to
 * EmpHomeFragment. Otherwise a yes/no confirmation calls the logout API with the stored employee
 * id, and on success the login flag is cleared and LoginActivity starts in a fresh task.
 */
package com.oblafen.fragment.employee;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.EmpChangePasswordActivity;
import com.oblafen.activity.employee.EmpProfileActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.models.logOut.LogOutResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpSettingFragment extends Fragment implements View.OnClickListener {

    private FragmentActivity mActivity;
    private View rootView;
    private CardView mCardView_profile,mCardView_change_password,mCardView_sign_out;
    /**
     * Reused by both navigation cases in onClick. It holds only the most recently built intent.
     */
    private Intent intent;
    private AppPreference app_pref;
    private ApiInterface apiInterface;

    public EmpSettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view itself.
        rootView = inflater.inflate(R.layout.fragment_emp_setting, container, false);
        // Must be set before initializeWidgets, which reads colours and builds AppPreference from
        // this activity.
        mActivity = getActivity();
        this.initializeWidgets(rootView);
        this.onClickListener();

        return rootView;
    }

    private void onClickListener() {
        mCardView_profile.setOnClickListener(this);
        mCardView_change_password.setOnClickListener(this);
        mCardView_sign_out.setOnClickListener(this);
    }

    private void initializeWidgets(View rootView) {
        // Header text, colours and the add icon are static views on MainActivity shared by every
        // employee fragment, so each fragment sets its own when created.
        MainActivity.tvMainHeader.setText("Settings");
        MainActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorBlue));
        MainActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorBlue));
        mCardView_sign_out = rootView.findViewById(R.id.mCardView_sign_out);
        app_pref = new AppPreference(mActivity);
        MainActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);
        mCardView_profile = rootView.findViewById(R.id.mCardView_profile);
        mCardView_change_password = rootView.findViewById(R.id.mCardView_change_password);
        mCardView_sign_out = rootView.findViewById(R.id.mCardView_sign_out);
        app_pref = new AppPreference(mActivity);
        apiInterface = Api.getClient().create(ApiInterface.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.mCardView_profile:
                intent = new Intent(mActivity, EmpProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.mCardView_change_password:
                intent = new Intent(mActivity, EmpChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.mCardView_sign_out:
                // While this stored flag is true, sign out is refused and the user is sent to the
                // home screen instead.
                if (app_pref.getIsPunchinDhara()){
                    showAlertDialog();
                }else {
                    logoutDialog();
                }
                break;
            default:
                break;
        }
    }

    private void showAlertDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // With setCancelable(false), neither Back nor an outside tap closes the dialog, so OK is
        // the only way out, and it always swaps in EmpHomeFragment.
        builder.setMessage("please complete punch out ").setCancelable(false)
                .setPositiveButton("OK",  new  DialogInterface.OnClickListener()  {
                    public  void  onClick(DialogInterface dialog,  int  id)  {
                        replaceEmpHomeFragment();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    private void logoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setCancelable(false)
                .setPositiveButton("YES",  new  DialogInterface.OnClickListener()  {
                    public  void  onClick(DialogInterface dialog,  int  id)  {

                        // The logout request carries only the stored employee id and no auth
                        // token.
                        logOut(app_pref.getEmployee_Id());
                    }
                })
                .setNegativeButton("NO",  new  DialogInterface.OnClickListener()  {
                    public  void  onClick(DialogInterface  dialog,  int  id)  {
                        // Declining only closes the dialog, and the user stays signed in on this
                        // screen.
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void logOut(String employee_id) {
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            // When offline, a no-connection dialog is shown, and the login flag and the current
            // screen are left unchanged.
            AndyUtils.showSimpleProgressDialog(mActivity);
            apiInterface.callLogOutAPI(employee_id).enqueue(new Callback<LogOutResponse>() {
                @Override
                public void onResponse(Call<LogOutResponse> call, Response<LogOutResponse> response) {
                    // Dismissed before the body is checked, so the progress dialog also closes
                    // when the body is null for a non-2xx HTTP response.
                    AndyUtils.removeSimpleProgressDialog();
                    LogOutResponse logOutResponse = response.body();
                    if (logOutResponse != null) {
                        if (logOutResponse.isStatus()) {
                            Toast.makeText(mActivity, logOutResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            app_pref.putIsLoginEmployee(false);
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK finishes every activity in the
                            // task, so Back cannot return to MainActivity after signing out.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mActivity, logOutResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // A server message of "login failed", compared without regard to case,
                            // also clears the login flag. Here login opens without the
                            // task-clearing flags used above.
                            if (logOutResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<LogOutResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }

    private void replaceEmpHomeFragment() {
        EmpHomeFragment empHomeFragment = new EmpHomeFragment();
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // This replaces whatever fragment is in the host's frameLayout container. The transaction
        // is not added to the back stack, so Back does not bring the settings screen back.
        fragmentTransaction.replace(R.id.frameLayout, empHomeFragment);
        fragmentTransaction.commit();
    }
}
