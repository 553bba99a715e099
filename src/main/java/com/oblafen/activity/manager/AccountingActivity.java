/*
 * Shows a manager's pay summary for one employee over a date range: total time worked, hourly rate
 * and the amount earned. On creation it works out the current Monday-to-Sunday week and the week
 * before it, shows the current week, and fetches its figures from the server. A popup menu lets
 * the user switch to the previous week or to a custom start and end date picked in a dialog. Each
 * choice calls par_Day_Account_Detail, which posts the request and, when it succeeds, writes the
 * time, rate and computed amount into the three result labels.
 */
package com.oblafen.activity.manager;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.models.par_day_account_detail.ParDayAccountDetailResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;
import com.oblafen.utils.Manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles taps on its own sort and back icons through onClick, while the popup menu and dialog
 * buttons use anonymous listeners.
 */
public class AccountingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled only from a successful response: the raw total time string and the hourly rate.
     */
    TextView mTvTotalHours, mTvTotalRatePerHour;
    private static final String TAG = "AccountingActivity";
    private ApiInterface apiInterface;
    private AppPreference app_pref;

    /**
     * The two week labels show whichever range was last requested, and tvTotalAmount shows the
     * computed pay.
     */
    private TextView tvStartDateOfWeek, tvEndDateOfWeek,tvTotalAmount;
    /**
     * The camelCase dates (startDate, endDate, startDatePrevious, endDatePrevious) are yyyy-MM-dd
     * strings sent to the API. The underscore ones (start_date, end_date, start_date_previous,
     * end_date_previous) are "MMM dd , yyyy" text for the labels.
     */
    private String startDate, endDate, start_date, end_date,start_date_previous, end_date_previous, startDatePrevious, endDatePrevious;
    private ImageView ivShort_icon, mImageView_icon_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeWidgets must run before the request, because it creates apiInterface and
        // app_pref and fills startDate and endDate; with the order swapped, the call would
        // dereference null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounting);
        initializeWidgets();
        onClickListener();
        statusColorChange();
        par_Day_Account_Detail(Manager.EMPLOYEE_ID, startDate, endDate,  app_pref.getAuthToken());
    }

    /**
     * Makes the status bar opaque and light green; the background flag has to be set before
     * setStatusBarColor has any effect.
     */
    private void statusColorChange() {
        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorLightGreen));
    }

    //=======================onClickListener method=========================
    private void onClickListener() {
        ivShort_icon.setOnClickListener(this);
        mImageView_icon_back.setOnClickListener(this);
    }

    //=======================initializeWidgets method=========================
    private void initializeWidgets() {
        // A single Retrofit service proxy is built here and reused for every request this screen
        // makes.
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        tvStartDateOfWeek = findViewById(R.id.tvStartDateOfWeek);
        tvEndDateOfWeek = findViewById(R.id.tvEndDateOfWeek);
        mTvTotalHours = findViewById(R.id.mTvTotalHours);
        mTvTotalRatePerHour = findViewById(R.id.mTvTotalRatePerHour);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        ivShort_icon = findViewById(R.id.ivShort_icon);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);

        // Both week ranges are computed once here, so the "previous" menu choice always refers to
        // the week before the one in which the screen was opened.
        weeklyCurrentDate();
        previousWeekDate();
        tvStartDateOfWeek.setText(start_date);
        tvEndDateOfWeek.setText(end_date);
    }

    //============== get weekly current date==============
    private void weeklyCurrentDate() {
        Calendar mcal = Calendar.getInstance();
        Log.v("Current Week", String.valueOf(mcal.get(Calendar.WEEK_OF_YEAR)));

        // move to Monday of the current week
        mcal.setFirstDayOfWeek(Calendar.MONDAY);
        // The Monday-first setting just above decides which Monday a Sunday belongs to, so the
        // range stays Monday through the following Sunday.
        mcal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
        // Round trip: the Monday is formatted to yyyy-MM-dd for the API, parsed back, then
        // formatted as display text. If parsing failed, date would keep its initial value, the
        // current moment.
        startDate = sdformat.format(mcal.getTime());
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = inputFormat.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // These display formats use the device's default locale for month names, while
        // previousWeekDate fixes Locale.US.
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd , yyyy");
        start_date = outputFormat.format(date);
        // end date
        mcal.add(Calendar.DAY_OF_MONTH, 6);
        endDate = sdformat.format(mcal.getTime());
        SimpleDateFormat endInputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = new Date();
        try {
            date1 = endInputFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat endOutputFormat = new SimpleDateFormat("MMM dd , yyyy");
        end_date = endOutputFormat.format(date1);
    }

    private void previousWeekDate() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int weekStartDay = calendar.getFirstDayOfWeek();
        // Counts how many days back the Monday of the previous week is. Calendar numbers Sunday as
        // 1 and Monday as 2, so (day - 2 + 7) % 7 is the number of days since this week's Monday,
        // and another 7 reaches the week before. Wednesday (4) gives -(2) - 7 = -9, and Sunday (1)
        // gives -(6) - 7 = -13.
        int daysUntilWeekStart = -((dayOfWeek - weekStartDay + 7) % 7) - 7;
        calendar.add(Calendar.DAY_OF_MONTH, daysUntilWeekStart);
        Date weekStartDate = calendar.getTime();
        // Moving the same calendar forward six days from that Monday gives the previous week's
        // Sunday.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        Date weekEndDate = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd , yyyy", Locale.US);
        start_date_previous = formatter.format(weekStartDate);
        end_date_previous = formatter.format(weekEndDate);
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        startDatePrevious = sdformat.format(weekStartDate);
        endDatePrevious = sdformat.format(weekEndDate);

    }

    /**
     * Routes taps by view id: the sort icon opens the range menu and the back icon behaves like
     * the system back button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivShort_icon:
                onShowPopupMenu(view);
                break;
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
        }
    }

    //=========================on Popup Menu item Click=============================================
    public void onShowPopupMenu(View v) {
        // creating a popup menu
        PopupMenu popup = new PopupMenu(AccountingActivity.this, v);
        // inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        // Only the custom and previous items are consumed. Any other item falls through to return
        // false, which leaves it unhandled.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // One-element arrays let the anonymous date listeners write the picked dates. They
                // are created fresh on each menu click, so a custom dialog always starts with
                // nothing chosen.
                String[] StartDate = {null};
                String[] EndDate = {null};
                switch (item.getItemId()) {
                    case R.id.menu_custom:
                        final Dialog dialog = new Dialog(AccountingActivity.this);
                        dialog.setContentView(R.layout.custom_date_dialog);
                        dialog.setTitle("Select Cusome Date");
                        TextView start_date_custome = dialog.findViewById(R.id.start_date_custome);
                        TextView end_date_custome = dialog.findViewById(R.id.end_date_custome);
                        TextView customeDone = dialog.findViewById(R.id.custome_done);
                        TextView customeCancel = dialog.findViewById(R.id.custome_cancel);
                        // cancel listener
                        customeCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // done listener
                        customeDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Both dates must have been picked before the request is sent;
                                // otherwise a toast asks for the missing one and the dialog stays
                                // open.
                                if (TextUtils.isEmpty(StartDate[0])) {
                                    Toast.makeText(AccountingActivity.this, "Selet start date", Toast.LENGTH_SHORT).show();
                                } else if (TextUtils.isEmpty(EndDate[0])) {
                                    Toast.makeText(AccountingActivity.this, "Selet end date", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The labels receive the yyyy-MM-dd strings here, not the "MMM
                                    // dd , yyyy" display form used for the weekly ranges.
                                    tvStartDateOfWeek.setText(StartDate[0]);
                                    tvEndDateOfWeek.setText(EndDate[0]);
                                    // The dialog is dismissed only after the request has been
                                    // started. The labels are updated before any response arrives,
                                    // even if the request later fails.
                                    par_Day_Account_Detail(Manager.EMPLOYEE_ID, StartDate[0], EndDate[0], app_pref.getAuthToken());
                                    dialog.dismiss();
                                }
                            }
                        });
                        // start date on click custome date
                        start_date_custome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each opening of the picker starts on today's date, not on a date
                                // chosen earlier.
                                final Calendar myCalendar = Calendar.getInstance();
                                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                        myCalendar.set(Calendar.YEAR, year);
                                        myCalendar.set(Calendar.MONTH, monthOfYear);
                                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        // A fresh calendar set to the picked year, month and day,
                                        // keeping the current time of day, from which both strings
                                        // are formatted.
                                        Calendar startCal = Calendar.getInstance();
                                        startCal.set(Calendar.YEAR, year);
                                        startCal.set(Calendar.MONTH, monthOfYear);
                                        startCal.set(Calendar.DATE, dayOfMonth);
                                        SimpleDateFormat sdf = new SimpleDateFormat();
                                        SimpleDateFormat sdf1 = new SimpleDateFormat();
                                        sdf.applyPattern("yyyy-MM-dd");
                                        sdf1.applyPattern("MMM dd , yyyy");
                                        sdf.format(startCal.getTime());
                                        String shownDate = sdf1.format(startCal.getTime());
                                        // The API form is kept in StartDate for the Done button,
                                        // while the dialog's own text view shows the display form.
                                        StartDate[0] = sdf.format(startCal.getTime());
                                        start_date_custome.setText(shownDate);
                                    }
                                };
                                new DatePickerDialog(AccountingActivity.this, date, myCalendar
                                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                            }
                        });

                        // end date on click custome date
                        end_date_custome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Mirrors the start-date picker but stores into EndDate and the
                                // end text view.
                                final Calendar myCalendar = Calendar.getInstance();
                                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                        myCalendar.set(Calendar.YEAR, year);
                                        myCalendar.set(Calendar.MONTH, monthOfYear);
                                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        Calendar endCal = Calendar.getInstance();
                                        endCal.set(Calendar.YEAR, year);
                                        endCal.set(Calendar.MONTH, monthOfYear);
                                        endCal.set(Calendar.DATE, dayOfMonth);
                                        SimpleDateFormat sdf = new SimpleDateFormat();
                                        SimpleDateFormat sdf1 = new SimpleDateFormat();
                                        sdf.applyPattern("yyyy-MM-dd");
                                        sdf1.applyPattern("MMM dd , yyyy");
                                        sdf.format(endCal.getTime());
                                        String shownDate = sdf1.format(endCal.getTime());
                                        // The API form is kept in EndDate for the Done button.
                                        EndDate[0] = sdf.format(endCal.getTime());
                                        end_date_custome.setText(shownDate);
                                    }
                                };
                                new DatePickerDialog(AccountingActivity.this, date, myCalendar
                                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                            }
                        });
                        dialog.show();
                        return true;

                    // Uses the previous-week strings precomputed in previousWeekDate: display text
                    // for the labels and yyyy-MM-dd for the request.
                    case R.id.menu_previous:
                        tvStartDateOfWeek.setText(start_date_previous);
                        tvEndDateOfWeek.setText(end_date_previous);
                        par_Day_Account_Detail(Manager.EMPLOYEE_ID, startDatePrevious, endDatePrevious, app_pref.getAuthToken());
                        return true;
                    default:
                }
                return false;
            }
        });
        // showing the popup menu
        popup.show();
    }

    /**
     * Fetches the account detail for one user and range and shows the result. When offline it only
     * shows a dialog. Otherwise it shows a progress dialog and enqueues an asynchronous Retrofit
     * call, whose callbacks run later and remove that dialog.
     */
    private void par_Day_Account_Detail(String user_id, String start_date, String  end_date,String auth_token) {

        Log.e("GET ACCOUNT DETAIL  ", "user_id --- " + user_id);
        Log.e("GET ACCOUNT DETAIL  ", "start_date --- " + start_date);
        Log.e("GET ACCOUNT DETAIL  ", "end_date --- " + end_date);

        // When there is no connection, no request is made and the labels keep their previous
        // values.
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);

            apiInterface.callParDayAccountDetailAPI(user_id, start_date, end_date,auth_token).enqueue(new Callback<ParDayAccountDetailResponse>() {
                @Override
                public void onResponse(Call<ParDayAccountDetailResponse> call, Response<ParDayAccountDetailResponse> response) {
                    // The progress dialog is removed first on every response, whatever the body
                    // holds; a null body (for example an HTTP error) then updates nothing.
                    AndyUtils.removeSimpleProgressDialog();
                    ParDayAccountDetailResponse parDayAccountDetailResponse = response.body();
                    if (parDayAccountDetailResponse != null) {
                        Log.d("parDayAccountDetailResponse.getData()=== ", "" + parDayAccountDetailResponse.getData());
                        // && binds tighter than ||, so this is "status false, or a non-empty data
                        // list". A false status goes to the message branch below, and a true
                        // status with null or empty data goes to "data not found".
                        if (!parDayAccountDetailResponse.isStatus() || parDayAccountDetailResponse.getData() != null &&
                                parDayAccountDetailResponse.getData().size() > 0) {
                           if (parDayAccountDetailResponse.isStatus()){
                               String txt =  parDayAccountDetailResponse.getData().get(0).getTotalTime();
                               // Expects getTotalTime as three colon-separated parts,
                               // hours:minutes:seconds, taken from the first entry of the data
                               // list only.
                               String[] words=txt.split(":");//splits the time into hours, minutes and seconds

                                   String totalHour = words[0];
                                   String totalMin = words[1];
                                   String totalSec = words[2];

                               Log.d(TAG, "Time:H  "+totalHour + " M  "+totalMin +
                                       " S " +totalSec);
                               int minutes = Integer.parseInt(totalMin);
                               int hours = Integer.parseInt(totalHour);
                               int seconds = Integer.parseInt(totalSec);

                               // Converts the hourly rate into a rate per second so it can be
                               // multiplied by the total seconds worked.
                               Float per_Sec = Float.valueOf(parDayAccountDetailResponse.getData().get(0).getParHour()) / 3600;
                               int minToSecond = minutes * 60;
                               int hourToSecond = hours * 3600;
                               int endSecond = hourToSecond + minToSecond + seconds;
                               // Example: a total time of "02:30:15" and a rate of "20" give 7200
                               // + 1800 + 15 = 9015 seconds. The rate per second is 20 / 3600 ≈
                               // 0.005556, so the total is about 50.08.
                               Float total = endSecond * per_Sec;

                                   Log.e("CALCULATION","TOTAL hoursToSec--"+hourToSecond);
                                   Log.e("CALCULATION","TOTAL minToSec--"+minToSecond);
                                   Log.e("CALCULATION","TOTAL SECOND--"+endSecond);
                                   Log.e("CALCULATION","TOTAL HourPerRateToPerSec--"+per_Sec);
                                   Log.e("CALCULATION","TOTAL total--"+total);

                               mTvTotalHours.setText(""+parDayAccountDetailResponse.getData().get(0).getTotalTime());
                               mTvTotalRatePerHour.setText(""+parDayAccountDetailResponse.getData().get(0).getParHour());
                               // Rounds to two decimals for display, so 50.0833 becomes "50.08".
                               String roundoff= String.format("%.2f",total);
                               tvTotalAmount.setText(""+roundoff);
                           } else{
                               // With a false status the server's message is shown as is.
                               Toast.makeText(AccountingActivity.this, parDayAccountDetailResponse.getMessage(), Toast.LENGTH_SHORT).show();
                               // A "login failed" message (case ignored) clears the manager login
                               // flag and opens LoginActivity. This screen is not finished, so it
                               // remains in the back stack.
                               if (parDayAccountDetailResponse.getMessage().equalsIgnoreCase("login failed")){
                                   app_pref.putIsLoginManger(false);
                                   Intent i = new Intent(AccountingActivity.this, LoginActivity.class);
                                   startActivity(i);
                               }
                            }
                        } else{
                            // Reached only when the status is true but the data list is null or
                            // empty.
                            Toast.makeText(AccountingActivity.this, "data not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ParDayAccountDetailResponse> call, Throwable t) {
                    // Network or conversion failures end here: the progress dialog is removed and
                    // the labels keep their old values.
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(AccountingActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The no-internet dialog is shown instead of a progress dialog, so nothing needs
            // dismissing on this path.
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }
}
