/*
 * Shows a manager's per-day list of scheduled users under a collapsible calendar, plus links to
 * the schedule, request and constraint screens. Building the view restyles HomeActivity's shared
 * header, writes today into the date label and stores today as a yyyy/MM/dd string. onResume then
 * fetches that day's users. Tapping a calendar day reformats it into the same request format,
 * keeps it in serviceDate and fetches again, so a later onResume reloads the last picked day
 * instead of today. Each successful response refills the list and attaches a fresh adapter.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar;
import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.ConstraintsListActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.activity.manager.RequestListActivity;
import com.oblafen.activity.manager.ScheduleActivity;
import com.oblafen.adapter.manager.TimeAdapter;
import com.oblafen.models.getUserFromSchedule.DataItem;
import com.oblafen.models.getUserFromSchedule.GetUserFromScheduleResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "TimeFragment";
    /**
     * Static, so it refers to the view found by whichever TimeFragment most recently built its
     * layout; initializeWidgets reassigns it each time.
     */
    public static TextView mTextViewRequest;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    private FragmentActivity mActivity;
    private View rootView;
    private RecyclerView mRecyclerView;
    private TextView mTextViewSchedule;
    private TextView mTextViewConstraints;
    private TextView mTextViewDate;
    private TextView mTextViewTime;
    private TextView mTextViewScheduleTime;
    private Intent intent;
    private ArrayList<DataItem> arrayListUserFromSchedule;
    private CollapsibleCalendar collapsibleCalendarView;
    private TextView tvCurrentDateAndDay;
    /**
     * strDateNew is today as shown in the header, e.g. "Mar 05,…" in an English locale;
     * strDateNew1 is today in the yyyy/MM/dd form sent to the API, used by onResume until a day is
     * picked.
     */
    private String strDateNew,strDateNew1;
    /**
     * Null until a calendar day is clicked; after that it holds the picked day in yyyy/MM/dd and
     * takes priority over strDateNew1 in onResume.
     */
    private String serviceDate;
    private LinearLayout llFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_time, container, false);
        // Must be set before initializeWidgets, which reads this activity's resources and passes
        // it to AppPreference.
        mActivity = getActivity();
        initializeWidgets(rootView);
        // Runs after initializeWidgets because the listeners go on views that method looks up;
        // before it those fields are null.
        onClickListener();
        return rootView;
    }

    //to set OnClickListener on views
    private void onClickListener() {
        mTextViewSchedule.setOnClickListener(this);
        mTextViewRequest.setOnClickListener(this);
        mTextViewConstraints.setOnClickListener(this);
    }

    //to find widgets of view by their id
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initializeWidgets(View rootView) {
        //initialize retrofit and AppPreference
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);

        // HomeActivity's header views are static and shared by every page, so each fragment
        // rewrites the title, arrows, icons and colours when its view is created.
        HomeActivity.tvMainHeader.setText("Time");
        HomeActivity.mIvArrowLeft.setVisibility(View.GONE);
        HomeActivity.mIvArrowRight.setVisibility(View.GONE);
        HomeActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);
        HomeActivity.mImageView_icon_edit.setVisibility(View.GONE);

        HomeActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorMagenta));
        // setStatusBarColor exists from API 21, which is why this method and onCreateView carry
        // the LOLLIPOP requirement.
        HomeActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorMagenta));


        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        mTextViewSchedule = rootView.findViewById(R.id.mTextViewSchedule);

        mTextViewRequest = rootView.findViewById(R.id.mTextViewRequest);
        mTextViewConstraints = rootView.findViewById(R.id.mTextViewConstraints);
        collapsibleCalendarView = rootView.findViewById(R.id.collapsibleCalendarView);
        tvCurrentDateAndDay = rootView.findViewById(R.id.tvCurrentDateAndDay);

        arrayListUserFromSchedule = new ArrayList<>();
        // Must come after tvCurrentDateAndDay is looked up, because getCurrentDate writes to it.
        getCurrentDate();
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.add(Calendar.DATE,1);

        collapsibleCalendarView.setCalendarListener(new CollapsibleCalendar.CalendarListener() {
            @Override
            public void onDaySelect() {

            }

            @Override
            public void onItemClick(View v) {
                // getMonth is zero-based here, hence the +1, and no zero padding is added, so day
                // 5 of month index 2 gives "5/3/" followed by the year.
                String date = collapsibleCalendarView.getSelectedDay().getDay() + "/" + (collapsibleCalendarView.getSelectedDay().getMonth() + 1) + "/" + collapsibleCalendarView.getSelectedDay().getYear();
                tvCurrentDateAndDay.setText(date);

                //date format of the calendar view
                SimpleDateFormat sourceFormat = new SimpleDateFormat("dd/MM/yyyy");
                //Parsing the given String to Date object
                Date dateVal = new Date();
                try {
                    // dd/MM/yyyy still parses the unpadded "5/3/…" text. If parsing fails, dateVal
                    // keeps the current time from new Date(), so the request falls back to today.
                    dateVal = sourceFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd");
                // Reformatting pads the fields, so the example becomes "…/03/05", the same form
                // getCurrentDate stores in strDateNew1.
                serviceDate = targetFormat.format(dateVal);
                Log.d(TAG, "onItemClick:ser" + serviceDate);
                // Fetches at once for the picked day; because serviceDate is kept, later onResume
                // calls repeat this day too.
                getUserFromSchedule(app_pref.getManager_Id(), app_pref.getAuthToken(), serviceDate);

                //date format of the text view
                SimpleDateFormat sourceFormat1 = new SimpleDateFormat("dd/MM/yyyy");
                //parsing the given string to date object
                Date dateVal1 = new Date();
                try {
                    dateVal1 = sourceFormat1.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat targetFormat1 = new SimpleDateFormat("MMM dd,yyyy");
                SimpleDateFormat  format=new SimpleDateFormat("EEEE");
                String dayName=format.format(dateVal1);
                // Replaces the raw d/M/yyyy text set above with the padded "MMM dd,yyyy" form plus
                // the full weekday name, matching what getCurrentDate writes for today.
                tvCurrentDateAndDay.setText(targetFormat1.format(dateVal1) + " " + dayName);

            }

            @Override
            public void onDataUpdate() {

            }

            @Override
            public void onMonthChange() {

            }

            @Override
            public void onWeekChange(int i) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();


        // Runs on every return to the fragment, including the first display; strDateNew1 is
        // already set then because onCreateView runs before onResume.
        getUserFromSchedule(app_pref.getManager_Id(), app_pref.getAuthToken(), serviceDate != null ? serviceDate : strDateNew1);
    }

    //calling Api for get user from schedule
    private void getUserFromSchedule(String manager_Id, String authToken, String date) {
        // Without a connection no request is sent and the list keeps its previous contents.
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            // enqueue runs the call asynchronously; Retrofit on Android delivers both callbacks on
            // the main thread, so they can update views directly.
            apiInterface.callGetUserFromScheduleAPI(manager_Id, authToken, date).enqueue(new Callback<GetUserFromScheduleResponse>() {
                @Override
                public void onResponse(Call<GetUserFromScheduleResponse> call, Response<GetUserFromScheduleResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    // body() is null for a non-success HTTP code; then only the progress dialog is
                    // removed and the list stays unchanged.
                    GetUserFromScheduleResponse getUserFromScheduleResponse = response.body();
                    if (getUserFromScheduleResponse != null) {
                        if (getUserFromScheduleResponse.isStatus()) {
                            // The list is cleared and refilled in place rather than replaced, so
                            // the adapter built in setAdapter gets this same list object.
                            if (arrayListUserFromSchedule != null) {
                                arrayListUserFromSchedule.clear();
                                arrayListUserFromSchedule.addAll(getUserFromScheduleResponse.getData());
                                setAdapter();
                            }

                        } else {
                            Toast.makeText(mActivity, getUserFromScheduleResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            // A failure message equal to "login failed", ignoring case, clears the
                            // stored manager login flag and opens LoginActivity; any other failure
                            // only shows the toast.
                            if (getUserFromScheduleResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetUserFromScheduleResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }

    //setting adapter to the recycler view
    private void setAdapter() {
        // A new layout manager and adapter are attached on each successful response, so the view
        // is redrawn from the refreshed arrayListUserFromSchedule.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        TimeAdapter adapter = new TimeAdapter(mActivity, arrayListUserFromSchedule);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Each of the three registered text views opens its own activity; the intent field is
        // overwritten on each tap.
        switch (view.getId()) {
            case R.id.mTextViewSchedule:
                intent = new Intent(mActivity, ScheduleActivity.class);
                startActivity(intent);
                break;
            case R.id.mTextViewRequest:
                intent = new Intent(mActivity, RequestListActivity.class);
                startActivity(intent);
                break;
            case R.id.mTextViewConstraints:
                intent = new Intent(mActivity, ConstraintsListActivity.class);
                startActivity(intent);
                break;
        }
    }

    //to get current date
    public void getCurrentDate() {
        //to get current date on text view
        Calendar c = Calendar.getInstance();
        //date format of the text view
        SimpleDateFormat dateformat = new SimpleDateFormat("MMM dd,yyyy");
        // Both strings come from the same Calendar instant, so the header text and the request
        // date name the same day.
        strDateNew = dateformat.format(c.getTime());


        SimpleDateFormat dateformats=new SimpleDateFormat("yyyy/MM/dd");
        strDateNew1 = dateformats.format(c.getTime());

        Date date=new Date();
        SimpleDateFormat  format=new SimpleDateFormat("EEEE");
        String dayName=format.format(date);
        tvCurrentDateAndDay.setText(strDateNew+ " " + dayName);


    }

}
