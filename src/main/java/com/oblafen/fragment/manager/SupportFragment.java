/*
 * Lets a signed-in user send a support message with a subject and a body to the server.
 * onCreateView inflates the form, initializeWidgets restyles HomeActivity's shared header in
 * turquoise and finds the fields, and then the send button is wired to onClick. onClick checks
 * that both trimmed fields are non-empty before sendFeedback posts them with the stored user id
 * and auth token. A successful reply clears the form, while a "login failed" reply clears the
 * manager login flag and opens LoginActivity.
 */
package com.oblafen.fragment.manager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.models.sendFeedback.SendFeedbackResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "SupportFragment";

    private View rootView;
    private FragmentActivity mActivity;
    private ApiInterface apiInterface;
    private EditText mEditText_subject, mEditText_message;
    private TextView mTextView_Send;
    private AppPreference app_pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The LOLLIPOP requirement comes from Window.setStatusBarColor in initializeWidgets, available
     * only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_support, container, false);
        mActivity = getActivity();

        initializeWidgets(rootView);
        // Must follow initializeWidgets, because mTextView_Send is assigned there and would
        // otherwise be null.
        onClickListener();
        return rootView;
    }

    private void onClickListener() {
        mTextView_Send.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initializeWidgets(View view) {

        // Resets HomeActivity's shared static header for this screen; hiding both arrows stops
        // week arrows shown by another fragment from staying visible here.
        HomeActivity.tvMainHeader.setText("Support");

        HomeActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);
        HomeActivity.mImageView_icon_edit.setVisibility(View.GONE);
        HomeActivity.mIvArrowLeft.setVisibility(View.GONE);
        HomeActivity.mIvArrowRight.setVisibility(View.GONE);


        //change statubar and mainheader color
        HomeActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorTurquoise));
        HomeActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorTurquoise));

        mEditText_subject = view.findViewById(R.id.mEditText_subject);
        mEditText_message = view.findViewById(R.id.mEditText_message);
        mTextView_Send = view.findViewById(R.id.mTextView_Send);

        apiInterface = Api.getClient().create(ApiInterface.class);

        app_pref = new AppPreference(mActivity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.mTextView_Send:
                // Both fields are trimmed before the emptiness check, so whitespace-only input
                // counts as empty; the subject is checked first, so at most one toast shows per
                // tap.
                if (TextUtils.isEmpty(mEditText_subject.getText().toString().trim())) {
                    Toast.makeText(mActivity, "please enter subject", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEditText_message.getText().toString().trim())) {
                    Toast.makeText(mActivity, "please enter message", Toast.LENGTH_SHORT).show();
                } else {
                    // The same trimmed text is read again and sent, together with the stored user
                    // id and auth token.
                    sendFeedback(app_pref.getUserId(), mEditText_subject.getText().toString().trim(), mEditText_message.getText().toString().trim(), app_pref.getAuthToken());

                }
                break;
            default:
                break;

        }

    }
    /**
     * Nothing is sent without a network; then only the no-connection dialog appears and the form
     * keeps its text.
     */
    private void sendFeedback(String employeeId, String subject, String description, String token) {
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);

            apiInterface.callSendFeedbackAPI(employeeId, subject, description, token).enqueue(new Callback<SendFeedbackResponse>() {
                @Override
                public void onResponse(Call<SendFeedbackResponse> call, Response<SendFeedbackResponse> response) {

                    AndyUtils.removeSimpleProgressDialog();

                    // Retrofit returns a null body for non-2xx replies, in which case only the
                    // progress dialog is dismissed.
                    SendFeedbackResponse sendFeedbackResponse = response.body();

                    if (sendFeedbackResponse != null) {

                        if (sendFeedbackResponse.isStatus()) {
                            // Fields are cleared only on a successful status, so a rejected or
                            // failed send leaves the text in place for another try.
                            mEditText_subject.setText("");
                            mEditText_message.setText("");
                            Toast.makeText(mActivity, sendFeedbackResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, sendFeedbackResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // A "login failed" message, compared ignoring case, clears the manager
                            // login flag and opens LoginActivity on top of the current stack.
                            if (sendFeedbackResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<SendFeedbackResponse> call, Throwable t) {
                    // Transport failures dismiss the progress dialog and show a generic toast; the
                    // entered text is kept.
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }
}
