/*
 * Shows an employee's records for one calendar day and links to three request screens. When the
 * view is created it restyles the header of the host MainActivity, finds its widgets, fills the
 * date label with today's date and loads today's records. Each tap on a calendar day reformats the
 * chosen day, relabels it and reloads records for that day alone. Loading goes through
 * par_Day_Account_Detail, which queues a Retrofit call; on a good reply it replaces the shared
 * record list and rebuilds the RecyclerView adapter through setAdapter. The three text buttons
 * send their clicks to onClick, which opens a separate activity for each.
 */
package com.oblafen.fragment.employee;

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
import android.widget.TextView;
import android.widget.Toast;

import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar;
import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.EmpRequestForTimeOffActivity;
import com.oblafen.activity.employee.EmpRequestListActivity;
import com.oblafen.activity.employee.EmpRestrictionsListActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.adapter.employee.EmpTimeAdapter;
import com.oblafen.models.par_day_account_detail.DataItem;
import com.oblafen.models.par_day_account_detail.ParDayAccountDetailResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing OnClickListener lets the single onClick method handle all three navigation text
 * views.
 */
public class EmpTimeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "EmpTimeFragment";
    private FragmentActivity mActivity;
    private View rootView;
    /**
     * Every onClick branch reuses this field, so it only ever holds the last intent that was
     * launched.
     */
    private Intent intent;
    private TextView mTextViewShiftSwap,mTextViewTimeOff,mTextViewRestrictions,mTextViewDate;
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    private CollapsibleCalendar collapsibleCalendarView;
    private RecyclerView mRecyclerViewTime;
    private TextView mTextViewScheduleDetails, mTextViewScheduleTime, mTextViewTime;
    /**
     * Created once in initializeWidgets, then cleared and refilled in place on each good response,
     * so every adapter is built over this same list object.
     */
    private ArrayList<DataItem> arrayListparDayAccountDetail;
    /**
     * The tapped calendar day in yyyy-MM-dd form, which is the form sent to the API.
     */
    private String serviceDate;
    /**
     * getCurrentDate sets start_date to today in yyyy-MM-dd form before the first request is made.
     */
    private String start_date,end_date;

    public EmpTimeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * The annotation is needed because initializeWidgets calls Window.setStatusBarColor, which
     * exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_emp_time, container, false);
        // mActivity has to be set before initializeWidgets runs, because that method uses it for
        // preferences, colour lookups and the network check.
        mActivity = getActivity();
        initializeWidgets(rootView);
        // Listeners can only be attached after initializeWidgets, because the text views are
        // looked up there.
        onClickListener();
        return rootView;


    }

    private void onClickListener() {
        mTextViewShiftSwap.setOnClickListener(this);
        mTextViewTimeOff.setOnClickListener(this);
        mTextViewRestrictions.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initializeWidgets(View rootView) {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);

        // The header, add icon, container and window are static fields of MainActivity that
        // several fragments share. Each fragment sets its own title and colour whenever its view
        // is created.
        MainActivity.tvMainHeader.setText("Time");
        MainActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);

        MainActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorMagenta));
        MainActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorMagenta));

        mTextViewTimeOff  = rootView.findViewById(R.id.mTextViewTimeOff);
        mTextViewShiftSwap = rootView.findViewById(R.id.mTextViewShiftSwap);
        mTextViewRestrictions = rootView.findViewById(R.id.mTextViewRestrictions);
        collapsibleCalendarView = rootView.findViewById(R.id.collapsibleCalendarView);
        // mTextViewDate has to be found before getCurrentDate runs, because that method writes
        // today's date into it.
        mTextViewDate = rootView.findViewById(R.id.mTextViewDate);

        mRecyclerViewTime = rootView.findViewById(R.id.mRecyclerViewTime);

        arrayListparDayAccountDetail = new ArrayList<>();
        getCurrentDate();
        // Passing start_date as both the start and the end asks the server for a single day.
        par_Day_Account_Detail(app_pref.getUserId(),start_date,start_date,app_pref.getAuthToken());

        GregorianCalendar date = new GregorianCalendar();

        date.add(Calendar.DAY_OF_MONTH, 1);

        collapsibleCalendarView.setCalendarListener(new CollapsibleCalendar.CalendarListener() {
            @Override
            public void onDaySelect() {

            }

            @Override
            public void onItemClick(View view) {

                Log.d(TAG, "onItemClick:" );

                // Builds a day/month/year string from the selected day. getMonth is zero-based,
                // hence the +1, and there are no leading zeros: day 5 with month index 2 gives
                // "5/3/" followed by the year.
                String date = collapsibleCalendarView.getSelectedDay().getDay() + "/"
                        + (collapsibleCalendarView.getSelectedDay().getMonth() + 1) + "/"
                        + collapsibleCalendarView.getSelectedDay().getYear();

                mTextViewDate.setText(date);

                // The dd/MM/yyyy pattern still parses single-digit fields. If parsing fails, date1
                // keeps the current moment, so today's records are requested.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date date1 = new Date();
                try
                {
                    date1 = sdf.parse(date);

                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }


                // Converts the day to the API form: "5/3/" plus the year becomes the year followed
                // by "-03-05".
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                 serviceDate = sd.format(date1);

                Log.d(TAG, "onItemClick:ser"+serviceDate );
                // Reloads the list for the tapped day, using it as both the start and the end of
                // the range.
                par_Day_Account_Detail(app_pref.getUserId(),serviceDate,serviceDate,app_pref.getAuthToken());

                // The same string is parsed a second time to build the final label, which replaces
                // the text set a few lines above.
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("dd/MM/yyyy");
                Date d = new Date();
                try {
                    d = simpleDateformat.parse(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The label reads, for example, "Mar 05," plus the year and then the full weekday
                // name. Both the month and the weekday names follow the default locale.
                SimpleDateFormat input = new SimpleDateFormat("MMM dd,yyyy");
                DateFormat inputFormatter = new SimpleDateFormat("EEEE");
                String dayofWeek = inputFormatter.format(d);

                mTextViewDate.setText(input.format(d) + " " + dayofWeek);
            }

            @Override
            public void onWeekChange(int position) {

            }

            @Override
            public void onDataUpdate() {

            }

            @Override
            public void onMonthChange() {

            }
        });
    }

    /**
     * Fetches the records for user_id between startDate and endDate, authorised by token. It shows
     * a progress dialog while the call is pending and closes it in both callbacks.
     */
    private void par_Day_Account_Detail(String user_id, String startDate, String endDate, String token) {

        // When there is no network, no request is made and the list keeps what it already shows.
        if (AndyUtils.isNetworkAvailable(mActivity))
        {
            AndyUtils.showSimpleProgressDialog(mActivity);
            apiInterface.callParDayAccountDetailAPI(user_id,startDate,endDate,token).enqueue(new Callback<ParDayAccountDetailResponse>() {
                @Override
                public void onResponse(Call<ParDayAccountDetailResponse> call, Response<ParDayAccountDetailResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    // The dialog is closed first. If the fragment is no longer attached, the
                    // method returns, because starting an activity from a detached fragment throws
                    // and the views are gone.
                    if (!isAdded()) return;
                    ParDayAccountDetailResponse parDayAccountDetailResponse = response.body();
                    // A null body, which Retrofit gives for a non-2xx reply, only closes the
                    // dialog.
                    if (parDayAccountDetailResponse != null)
                    {
                        if (parDayAccountDetailResponse.isStatus())
                        {
                            // Clearing before addAll replaces the contents rather than appending,
                            // so repeated calendar taps do not pile up records.
                            arrayListparDayAccountDetail.clear();
                            arrayListparDayAccountDetail.addAll(parDayAccountDetailResponse.getData());

                            setAdapter();
                        }
                        else
                        {
                            Toast.makeText(mActivity, parDayAccountDetailResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // A "login failed" message, in any letter case, is treated as an ended
                            // session: the employee login flag is cleared and the login screen
                            // opens.
                            if (parDayAccountDetailResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent  intent= new Intent(mActivity,LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<ParDayAccountDetailResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // On a transport failure only a toast is shown, and the previous records stay
                    // on screen.
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }

    }

    /**
     * Each call makes a new vertical layout manager and a new adapter over the shared list,
     * instead of notifying an existing adapter.
     */
    private void setAdapter() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewTime.setLayoutManager(mLayoutManager);
        EmpTimeAdapter mAdapter = new EmpTimeAdapter(mActivity,arrayListparDayAccountDetail,app_pref);
        mRecyclerViewTime.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

        // Each branch opens a different activity on top of the host, and this fragment stays
        // underneath it.
        switch (v.getId())
        {

            case  R.id.mTextViewShiftSwap:

             intent = new Intent(mActivity,EmpRequestListActivity.class);
             startActivity(intent);

                break;

            case  R.id.mTextViewTimeOff:

                intent = new Intent(mActivity,EmpRequestForTimeOffActivity.class);
                startActivity(intent);
                break;

            case  R.id.mTextViewRestrictions:

                intent = new Intent(mActivity,EmpRestrictionsListActivity.class);
                startActivity(intent);

                break;
        }
    }


    /**
     * Formats now as "MMM dd,yyyy", then parses that text back so the Date loses its time of day,
     * and stores it in start_date as yyyy-MM-dd. The label combines that text with the weekday of
     * a fresh Date.
     */
    public void getCurrentDate()
    {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy");
        String formattedDate = df.format(c.getTime());

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
        Date date = new Date();
        try
        {
            date = sdf.parse(formattedDate);

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        start_date = sd.format(date);

        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
        String dayofWeek = simpleDateformat.format(new Date());

        mTextViewDate.setText(formattedDate + " " + dayofWeek);
    }


}
