/*
 * Shows an employee's pay for a date range. On view creation it computes the current
 * Monday-to-Sunday week, displays it, and requests that week's total time and hourly rate from the
 * server, then shows rate times time as the amount. A popup on MainActivity's shared add icon
 * switches to the previous week, computed once at start, or to a custom range picked in a dialog;
 * both re-run the same request. Each week range is held twice: as yyyy-MM-dd strings sent to the
 * API and as "MMM dd,yyyy" strings shown on screen.
 */
package com.oblafen.fragment.employee;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.models.par_day_account_detail.ParDayAccountDetailResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpAccountingFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "EmpAccountingFragment";
    private View rootView;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    private FragmentActivity mActivity;
    /**
     * API-format (yyyy-MM-dd) bounds of the current and previous week, filled by weeklyCurrentDate
     * and previousWeekDate.
     */
    private String startDate, endDate, startDatePrevious, endDatePrevious;
    /**
     * Display-format ("MMM dd,yyyy") versions of the same four bounds.
     */
    private String end_date, start_date, end_date_previous, start_date_previous;
    private TextView tvStartDate, tvEndDate, tvStartDateOfWeek, tvEndDateOfWeek, tvTotalAmount, tvPreviousWeek;
    private TextView edtTotalHours;
    private TextView edtTotalRatePerHour;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emp_accounting, container, false);
        // mActivity must be set before initializeWidgets, which reads colors through it.
        mActivity = getActivity();
        initializeWidgets(rootView);
        onClickListener();
        // initializeWidgets must run first: it creates app_pref and apiInterface and fills
        // startDate and endDate used here.
        par_Day_Account_Detail(app_pref.getEmployee_Id(), startDate, endDate, app_pref.getAuthToken());
        return rootView;
    }

    private void onClickListener() {
        // The add icon lives on MainActivity as a static view, so this fragment replaces whatever
        // click listener another screen set on it.
        MainActivity.mImageView_icon_add.setOnClickListener(this);
    }

    private void initializeWidgets(View view) {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(getContext());

        MainActivity.tvMainHeader.setText("Accounting");
        MainActivity.mImageView_icon_add.setVisibility(View.VISIBLE);
        MainActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorLightGreen));
        MainActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorLightGreen));
        tvStartDateOfWeek = view.findViewById(R.id.tvStartDateOfWeek);
        tvEndDateOfWeek = view.findViewById(R.id.tvEndDateOfWeek);
        edtTotalHours = view.findViewById(R.id.edtTotalHours);
        edtTotalRatePerHour = view.findViewById(R.id.edtTotalRatePerHour);
        tvTotalAmount = view.findViewById(R.id.tvTotalAmount);

        // Both week computations run once per view creation, so the previous-week range stays
        // fixed while this view exists.
        weeklyCurrentDate();
        previousWeekDate();
        tvStartDateOfWeek.setText(start_date);
        tvEndDateOfWeek.setText(end_date);
    }

    private void previousWeekDate() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7; adding 5 mod 7 turns it into days since Monday.
        // For example, Monday 2 gives 0, Wednesday 4 gives 2 and Sunday 1 gives 6.
        int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Going back to this week's Monday and then 7 more days lands on last week's Monday. On a
        // Wednesday that is 2+7=9 days back.
        calendar.add(Calendar.DATE, -dayOfWeek - 7);
        Date result = calendar.getTime();

        // Six days after that Monday is the Sunday that closes the previous week.
        calendar.add(Calendar.DATE, 6);
        Date sunday = calendar.getTime();
        SimpleDateFormat monthfrom = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
        String currentMonthFrom = monthfrom.format(result);
        String currentMonthTo = monthfrom.format(sunday);

        start_date_previous = currentMonthFrom;
        end_date_previous = currentMonthTo;
        // API strings use the default locale while display strings use Locale.US.
        startDatePrevious = new SimpleDateFormat("yyyy-MM-dd").format(result);
        endDatePrevious = new SimpleDateFormat("yyyy-MM-dd").format(sunday);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView_icon_add:
                onShowPopupMenu(v);
                break;
        }
    }

    public void onShowPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(mActivity, view);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.menu_custom:
                        // Single-element arrays let the anonymous listeners below store the picked
                        // dates, since captured locals must be effectively final.
                        final String StartDate[] = {null};
                        final String EndDate[] = {null};
                        final Dialog dialog = new Dialog(getContext());
                        dialog.setContentView(R.layout.custom_date_dialog);
                        dialog.setTitle("Select Cusome Date");
                        TextView start_date_custome = dialog.findViewById(R.id.start_date_custome);
                        final TextView end_date_custome = dialog.findViewById(R.id.end_date_custome);
                        TextView custome_done = dialog.findViewById(R.id.custome_done);
                        TextView custome_cancel = dialog.findViewById(R.id.custome_cancel);
                        custome_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        custome_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Done proceeds only after both pickers have set a date. The range
                                // is then shown in yyyy-MM-dd form rather than the week display
                                // format, and the request is sent.
                                if (TextUtils.isEmpty(StartDate[0])) {
                                    Toast.makeText(getContext(), "Selet start date", Toast.LENGTH_SHORT).show();
                                } else if (TextUtils.isEmpty(EndDate[0])) {
                                    Toast.makeText(getContext(), "Selet end date", Toast.LENGTH_SHORT).show();
                                } else {
                                    tvStartDateOfWeek.setText(StartDate[0]);
                                    tvEndDateOfWeek.setText(EndDate[0]);
                                    par_Day_Account_Detail(app_pref.getEmployee_Id(),
                                            StartDate[0],
                                            EndDate[0],
                                            app_pref.getAuthToken());
                                    dialog.dismiss();
                                }
                            }
                        });
                        start_date_custome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each picker opens on today's date.
                                Calendar myCalendar = Calendar.getInstance();
                                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        myCalendar.set(Calendar.YEAR, year);
                                        myCalendar.set(Calendar.MONTH, monthOfYear);
                                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                        Calendar c = Calendar.getInstance();
                                        c.set(Calendar.YEAR, year);
                                        c.set(Calendar.MONTH, monthOfYear);
                                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                        // Formats the picked year, month and day as yyyy-MM-dd,
                                        // the form the API request takes.
                                        SimpleDateFormat sdf = new SimpleDateFormat();
                                        sdf.applyPattern("yyyy-MM-dd");
                                        StartDate[0] = sdf.format(c.getTime());
                                        start_date_custome.setText(StartDate[0]);
                                    }
                                };
                                new DatePickerDialog(getContext(), date, myCalendar
                                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                            }
                        });

                        end_date_custome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Calendar myCalendar = Calendar.getInstance();
                                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        myCalendar.set(Calendar.YEAR, year);
                                        myCalendar.set(Calendar.MONTH, monthOfYear);
                                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                        Calendar c = Calendar.getInstance();
                                        c.set(Calendar.YEAR, year);
                                        c.set(Calendar.MONTH, monthOfYear);
                                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                        SimpleDateFormat sdf = new SimpleDateFormat();
                                        sdf.applyPattern("yyyy-MM-dd");
                                        EndDate[0] = sdf.format(c.getTime());
                                        end_date_custome.setText(EndDate[0]);
                                    }
                                };
                                new DatePickerDialog(getContext(), date, myCalendar
                                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                            }
                        });
                        dialog.show();
                        break;
                    // Uses the previous-week bounds precomputed when the view was created, so no
                    // date math happens here.
                    case R.id.menu_previous:
                        tvStartDateOfWeek.setText(start_date_previous);
                        tvEndDateOfWeek.setText(end_date_previous);
                        par_Day_Account_Detail(app_pref.getEmployee_Id(),
                                startDatePrevious,
                                endDatePrevious,
                                app_pref.getAuthToken());
                        break;
                    default:
                        // Returning false leaves unhandled menu items to other handlers.
                        return false;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    private void weeklyCurrentDate() {
        Calendar mCalendar = Calendar.getInstance();
        // Read before the first day of week changes and used only for logging.
        int curWeek = mCalendar.get(Calendar.WEEK_OF_MONTH);
        Log.v("Current Week", String.valueOf(curWeek));
        // With weeks counted from Monday, setting DAY_OF_WEEK to Monday moves the calendar to the
        // start of the current week.
        mCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        mCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        startDate = sdf.format(mCalendar.getTime());

        SimpleDateFormat monthdate = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            // Parses the string just formatted back into a Date so it can be reformatted for
            // display; on failure the display falls back to today.
            date = monthdate.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat monthfrom = new SimpleDateFormat("MMM dd,yyyy");
        String currentMonthFrom = monthfrom.format(date);

        // Adds 6 days to reach the Sunday ending the week, e.g. Monday the 2nd gives Sunday the
        // 8th.
        mCalendar.add(Calendar.DATE, -1 + 7);
        endDate = sdf.format(mCalendar.getTime());
        SimpleDateFormat lastmonthdate = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = new Date();
        try {
            date1 = lastmonthdate.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat monthto = new SimpleDateFormat("MMM dd,yyyy");
        String currentMonthTo = monthto.format(date1);

        start_date = currentMonthFrom;
        end_date = currentMonthTo;
    }

    private void par_Day_Account_Detail(String user_id, String start_date, String end_date, String auth_token) {

        Log.e("GET ACCOUNT DETAIL  ", "user_id --- " + user_id);
        Log.e("GET ACCOUNT DETAIL  ", "start_date --- " + start_date);
        Log.e("GET ACCOUNT DETAIL  ", "end_date --- " + end_date);


        if (AndyUtils.isNetworkAvailable(getContext())) {
            // The progress dialog is removed in both callbacks before the isAdded check, so it
            // closes even if the fragment has left its activity.
            AndyUtils.showSimpleProgressDialog(getContext());
            apiInterface.callParDayAccountDetailAPI(user_id, start_date,
                    end_date, auth_token).enqueue(new Callback<ParDayAccountDetailResponse>() {
                @Override
                public void onResponse(Call<ParDayAccountDetailResponse> call, Response<ParDayAccountDetailResponse>
                        response) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Once the fragment is detached, its views and context are not touched.
                    if (!isAdded()) return;
                    ParDayAccountDetailResponse response_model = response.body();
                    // A null body, as Retrofit gives for non-2xx responses, leaves the screen
                    // unchanged with no message.
                    if (response_model != null) {
                        Log.d(TAG, "" + response_model.getData());
                        if (response_model.getData() != null && response_model.getData().size() > 0) {
                            if (response_model.isStatus()) {
                                String time = response_model.getData().get(0).getTotalTime();
                                // Expects TotalTime as three colon-separated integers,
                                // hours:minutes:seconds.
                                String[] parts = time.split(":");
                                String part1 = parts[0];
                                String part2 = parts[1];
                                String part3 = parts[2];
                                Log.d(TAG, "Time:H  " + part1 + " M  " + part2 + " S " + part3);
                                int minutes = Integer.parseInt(part2);
                                int hours = Integer.parseInt(part1);
                                int seconds = Integer.parseInt(part3);
                                // Spreads the hourly rate over 3600 seconds so partial hours are
                                // paid proportionally. For example, "02:30:00" at rate "10" gives
                                // 7200+1800 = 9000 seconds times 10/3600, which is 25.0, shown as
                                // "25.00".
                                Float ratePerSecond = Float.parseFloat(response_model.getData().get(0).getParHour()) / (60 * 60);
                                int minToSec = minutes * 60;
                                int hoursToSec = hours * (60 * 60);
                                int totalSec = hoursToSec + minToSec + seconds;

                                Float total = ratePerSecond * totalSec;

                                Log.e("CALCULATION", "TOTAL hoursToSec--" + hoursToSec);
                                Log.e("CALCULATION", "TOTAL minToSec--" + minToSec);
                                Log.e("CALCULATION", "TOTAL SECOND--" + totalSec);
                                Log.e("CALCULATION", "TOTAL HourPerRateToPerSec--" + ratePerSecond);
                                Log.e("CALCULATION", "TOTAL total--" + total);

                                edtTotalHours.setText(response_model.getData().get(0).getTotalTime() + "");
                                edtTotalRatePerHour.setText(response_model.getData().get(0).getParHour() + "");
                                // String.format uses the default locale, so the decimal separator
                                // can differ by device.
                                String amount = String.format("%.2f", total);
                                tvTotalAmount.setText("" + amount);
                            } else {
                                Toast.makeText(getContext(), response_model.getMessage(), Toast.LENGTH_SHORT).show();
                                // A "login failed" message clears the employee login flag and
                                // opens LoginActivity, leaving this fragment on the back stack.
                                if (response_model.getMessage().equalsIgnoreCase("login failed")) {
                                    app_pref.putIsLoginEmployee(false);
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            // Shown when the server returns no rows for the range, whatever the
                            // status.
                            Toast.makeText(getContext(), "date not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ParDayAccountDetailResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // No request is made without a network; the user only sees the no-connection dialog.
            AndyUtils.DialogForNoInternetConnection(getContext());
        }
    }

}
