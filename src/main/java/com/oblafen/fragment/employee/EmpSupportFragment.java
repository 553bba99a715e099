/*
 * Sends a support message made of a subject and a body. Send checks that both trimmed fields are
 * non-empty, then posts them with the stored user id and auth token. On success both fields are
 * cleared and the server's message is shown. A "login failed" reply clears the employee login flag
 * and opens the login screen.
 */
package com.oblafen.fragment.employee;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.models.sendFeedback.SendFeedbackResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpSupportFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "EmpSupportFragment";
    private EditText mEditTextSubject, mEditTextMessage;
    private View rootView;
    private FragmentActivity mActivity;
    private TextView mTextView_Send;
    private AppPreference app_pref;
    private ApiInterface apiInterface;

    public EmpSupportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The annotation marks this method as needing API 21, because initializeWidgets calls
     * Window.setStatusBarColor, which is available only from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view itself.
        rootView = inflater.inflate(R.layout.fragment_emp_support, container, false);
        // Must be set before initializeWidgets, which reads colours and builds AppPreference from
        // it.
        mActivity = getActivity();
        this.initializeWidgets(rootView);
        this.onClickListener();

        return rootView;
    }

    private void onClickListener() {
        mTextView_Send.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initializeWidgets(View rootView) {
        MainActivity.tvMainHeader.setText("Support");
        MainActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);
        MainActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorTurquoise));
        MainActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorTurquoise));
        mEditTextSubject = rootView.findViewById(R.id.mEditTextSubject);
        mEditTextMessage = rootView.findViewById(R.id.mEditTextMessage);
        mTextView_Send = rootView.findViewById(R.id.mTextView_Send);

        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mTextView_Send:
                // The subject is checked first, so when both fields are empty only the subject
                // toast appears.
                if (TextUtils.isEmpty(mEditTextSubject.getText().toString().trim())) {
                    Toast.makeText(mActivity, "please enter subject", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEditTextMessage.getText().toString().trim())) {
                    Toast.makeText(mActivity, "please enter message", Toast.LENGTH_SHORT).show();
                } else {
                    // The same trimmed values that passed validation are sent, so leading and
                    // trailing spaces never reach the server.
                    sendFeedback(app_pref.getUserId(),mEditTextSubject.getText().toString().trim(),
                            mEditTextMessage.getText().toString().trim(),app_pref.getAuthToken());
                }
                break;
            default:
                break;
        }
    }

    private void sendFeedback(String userId, String subject, String message, String authToken) {
        // When offline, the no-connection dialog is shown and the typed text stays in place.
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            apiInterface.callSendFeedbackAPI(userId, subject, message, authToken).enqueue(new Callback<SendFeedbackResponse>() {
                @Override
                public void onResponse(Call<SendFeedbackResponse> call, Response<SendFeedbackResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    // The progress dialog is closed first so it never stays on screen. The early
                    // return then avoids touching views or starting activities when the fragment
                    // has been detached while the request was in flight.
                    if (!isAdded()) return;
                    SendFeedbackResponse feedbackResponse = response.body();
                    if (feedbackResponse != null) {
                        if (feedbackResponse.isStatus()) {
                            Log.d(TAG, "onResponse:" + feedbackResponse);
                            // Clearing both fields after success means another Send tap fails
                            // validation until new text is typed.
                            mEditTextSubject.setText("");
                            mEditTextMessage.setText("");
                            Toast.makeText(mActivity, feedbackResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, feedbackResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // A server message of "login failed", compared without regard to case,
                            // ends the employee session locally and opens the login screen.
                            if (feedbackResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(mActivity,LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SendFeedbackResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }
}
