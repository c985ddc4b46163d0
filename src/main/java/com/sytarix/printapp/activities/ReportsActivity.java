/*
 * A report screen where the user picks a restaurant, a report date and a start and end time,
 * requests a sales report from the server, and opens a summary screen with the result. init sets
 * the default dates, fills the date and time labels and loads the restaurant spinner. The picker
 * dialogs update both the Date fields and the visible labels. getSaleReportFromServer validates
 * the label text and the selected restaurant, then calls requestSalesReport. On success,
 * handleSalesReportResponse stores salesResponse before navigating, and moveToSaleOrderScreen
 * reads that same field.
 */
package com.sytarix.printapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.beans.SalesResponseBean;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.models.SalesRequest;
import com.sytarix.printapp.server.models.SalesResponse;
import com.sytarix.printapp.util.Constants;
import com.sytarix.printapp.util.DateUtils;
import com.sytarix.printapp.util.HTTPResponseStatus;
import com.sytarix.printapp.views.CustomSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

public class ReportsActivity extends BaseAppCompatActivity {
    private TextView tvDate, tvStartTime, tvEndTime;
    private CustomSpinner spnReportType, spnRestaurantsType;
    private ImageButton btnReportSpinner, btnRestaurantSpinner;
    /**
     * These Dates seed the picker dialogs and are updated by them, but the request sends the
     * formatted label text, not these values.
     */
    private Date reportDate, startTime, endTime;
    /**
     * The date and time dialogs each keep their own builder, so settings applied to one never leak
     * into the other.
     */
    private SingleDateAndTimePickerDialog.Builder dateBuilder, timeBuilder;
    private SalesResponseBean salesResponse;
    /**
     * This is set only by the spinner's selection listener and stays null until the spinner
     * reports a selection. While it is null, getSaleReportFromServer refuses to send a request.
     */
    private Restaurant selectedRestaurant = null;

    /**
     * The arrow button's activated state follows the restaurant spinner opening and closing.
     * Events from any other spinner are ignored.
     */
    CustomSpinner.OnSpinnerEventsListener spnEventListener = new CustomSpinner.OnSpinnerEventsListener() {
        @Override
        public void onSpinnerOpened(Spinner spinner) {
            if (spinner.getId() == R.id.spn_restaurant_type) {
                btnRestaurantSpinner.setActivated(true);
            }
        }

        @Override
        public void onSpinnerClosed(Spinner spinner) {
            if (spinner.getId() == R.id.spn_restaurant_type) {
                btnRestaurantSpinner.setActivated(false);
            }
        }
    };

    @Override
    String getToolbarTitle() {
        return getString(R.string.title_reports);
    }


    @Override
    void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reports);

        // This must run before the labels are filled below, because their text is formatted from
        // reportDate, startTime and endTime.
        initReportDateTime();

        dateBuilder = new SingleDateAndTimePickerDialog.Builder(this);
        timeBuilder = new SingleDateAndTimePickerDialog.Builder(this);

        // This clears any earlier report, so salesResponse holds data only after a successful
        // response in this activity instance.
        salesResponse = null;

        tvDate = findViewById(R.id.tv_picker_date);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);


        spnRestaurantsType = findViewById(R.id.spn_restaurant_type);
        btnRestaurantSpinner = findViewById(R.id.btn_spn_restaurant_type);

        spnRestaurantsType.setSpinnerEventsListener(spnEventListener);
        // Taps on the arrow button reach onClick, which opens or closes the spinner.
        btnRestaurantSpinner.setOnClickListener(this);

        tvDate.setText(DateUtils.getFormattedDateTime(reportDate, Constants.FORMAT_DATE_SALEREPORT_SLASH));
        tvStartTime.setText(DateUtils.getFormattedDateTime(startTime, Constants.FORMAT_TIME));
        tvEndTime.setText(DateUtils.getFormattedDateTime(endTime, Constants.FORMAT_TIME));


        // This runs last because it needs spnRestaurantsType, which is looked up above.
        setUpRestaurants();
    }

    /**
     * Sets reportDate to now, startTime to 00:00:00.000 today and endTime to 23:59:00.000 the same
     * day. Seconds are zeroed, so the end is 23:59:00, not 23:59:59.
     */
    private void initReportDateTime() {
        reportDate = new Date();

        // default range: start of today until 23:59
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        startTime = cal.getTime();

        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        endTime = cal.getTime();
    }

    /**
     * Loads every restaurant through RestaurantHandler into the spinner. ArrayAdapter labels each
     * item with the Restaurant's toString. Selecting position 0 lets the listener fill
     * selectedRestaurant with the first restaurant.
     */
    private void setUpRestaurants() {
        RestaurantHandler restaurantHandler = new RestaurantHandler(context);
        final List<Restaurant> restaurantList = restaurantHandler.getAllRestaurants();
        ArrayAdapter<Restaurant> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, restaurantList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnRestaurantsType.setAdapter(adapter);

        spnRestaurantsType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes restaurantList directly, which works because the adapter
                // was built from this same list.
                selectedRestaurant = restaurantList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spnRestaurantsType.setSelection(0);

        // With exactly one restaurant, the chooser and its label are hidden, but that restaurant
        // is still selected, so a request can proceed.
        if (restaurantList.size() == 1) {
            findViewById(R.id.cl_restaurnat_spinner).setVisibility(View.GONE);
            findViewById(R.id.tv_restaurant).setVisibility(View.GONE);
        }
    }

    @Override
    void backPressed(View view) {
        finish();
    }

    /**
     * Opens a date-only picker (month as numbers, day of month and year) that starts at
     * reportDate.
     */
    public void openDatePickerDialog(View view) {
        // start the picker at the current report date, or today if none is set
        final Calendar cal = Calendar.getInstance();

        if (reportDate != null) {
            cal.setTime(reportDate);
        } else {
            // cal.set(year, month, day) changes only the date fields, so the fallback reportDate
            // keeps the current time of day.
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            cal.set(year, month, day); // set the date
            reportDate = cal.getTime();
        }


        dateBuilder.setTimeZone(TimeZone.getDefault())
                .curved()
                .mainColor(getResources().getColor(R.color.bg_blue_dark))
                .displayHours(false)
                .displayMinutes(false)
                .displayDays(false)
                .displayMonth(true)
                .displayDaysOfMonth(true)
                .displayYears(true)
                .defaultDate(reportDate)
                .displayMonthNumbers(true)
                .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                    @Override
                    public void onDisplayed(SingleDateAndTimePicker picker) {
                    }
                })
                .title("Select Date")
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // The listener writes through the captured cal, so reportDate gets the
                        // picked instant. defaultDate is updated so the builder remembers the
                        // choice.
                        cal.setTime(date);
                        reportDate = cal.getTime();
                        dateBuilder.defaultDate(date);
                        tvDate.setText(DateUtils.getFormattedDateTime(date, Constants.FORMAT_DATE_SALEREPORT_SLASH));
                    }
                });

        dateBuilder.display();
    }

    /**
     * The view that was tapped decides which time to edit. The start and end rows seed the picker
     * from startTime or endTime. Any other view, or a null field, leaves cal at the current time.
     */
    public void openTimePickerDialog(final View v) {
        final Calendar cal = Calendar.getInstance();

        if (v.getId() == R.id.cl_start_time && startTime != null) {
            cal.setTime(startTime);
        } else if (v.getId() == R.id.cl_end_time && endTime != null) {
            cal.setTime(endTime);
        }

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);


        cal.set(Calendar.HOUR_OF_DAY, hour); // set the Hour
        cal.set(Calendar.MINUTE, min); // set the min

        // Because hour and minute were written back with their own values, tempDate equals the
        // seeded instant.
        Date tempDate = cal.getTime();

        timeBuilder.setTimeZone(TimeZone.getDefault())
                .curved()
                .defaultDate(tempDate)
                .minutesStep(1)
                .mainColor(getResources().getColor(R.color.bg_blue_dark))
                .displayMinutes(true)
                .displayHours(true)
                .displayDays(false)
                .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                    @Override
                    public void onDisplayed(SingleDateAndTimePicker picker) {

                    }
                })
                .title("Select Time")
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // The same view id chooses which label and Date field receive the pick;
                        // ids other than the two rows change nothing. The label shows only the
                        // time, but the stored Date is whatever instant the picker returns.
                        switch (v.getId()) {
                            case R.id.cl_start_time:
                                tvStartTime.setText(DateUtils.getFormattedDateTime(date, Constants.FORMAT_TIME));
                                cal.setTime(date);
                                startTime = cal.getTime();
                                break;
                            case R.id.cl_end_time:
                                tvEndTime.setText(DateUtils.getFormattedDateTime(date, Constants.FORMAT_TIME));
                                cal.setTime(date);
                                endTime = cal.getTime();
                                break;
                        }
                    }
                });
        timeBuilder.display();

    }


    /**
     * The checks run in order and only the first failure is reported: a missing restaurant shows a
     * toast, and an empty date or time label shows a snackbar. The label strings themselves are
     * sent, not the Date fields.
     */
    public void getSaleReportFromServer(View view) {
        String strDate = tvDate.getText().toString();
        String startTimeStr = tvStartTime.getText().toString();
        String endTimeStr = tvEndTime.getText().toString();

        if (selectedRestaurant == null) {
            showToast(getString(R.string.select_any_restaurant), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(strDate)) {
            showSnackBar(getString(R.string.toast_text_select_date), Snackbar.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(startTimeStr)) {
            showSnackBar(getString(R.string.toast_text_start_time), Snackbar.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(endTimeStr)) {
            showSnackBar(getString(R.string.toast_text_end_time), Snackbar.LENGTH_SHORT);
        } else {
            requestSalesReport(strDate, startTimeStr, endTimeStr);
        }
    }

    /**
     * Hands the stored report to the summary screen under the key "orderSummary". This relies on
     * handleSalesReportResponse having set salesResponse first.
     */
    public void moveToSaleReportScreen() {
        Intent intent = new Intent(ReportsActivity.this, SaleReportSummaryActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("orderSummary", salesResponse);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * This requires a report to be stored already; salesResponse is set only in
     * handleSalesReportResponse. The order detail list is cast to a raw ArrayList so it can go
     * into the Bundle as a Serializable.
     */
    public void moveToSaleOrderScreen(View view) {
        Intent intent = new Intent(ReportsActivity.this, SaleReportOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderDetail", (ArrayList) salesResponse.getOrderDetail());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this override adds only the restaurant arrow
        // button.
        super.onClick(v);
        if (v.getId() == R.id.btn_spn_restaurant_type) {
            // The arrow toggles the spinner. If it has not been opened, performClick opens it;
            // otherwise performClosedEvent is called.
            if (!spnRestaurantsType.hasBeenOpened()) {
                spnRestaurantsType.performClick();
            } else {
                spnRestaurantsType.performClosedEvent();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }

    /**
     * Shows a progress dialog and then sends the restaurant id and the three label strings as a
     * map wrapped in a SalesRequest. The call is asynchronous, and every response and failure
     * branch below hides the dialog.
     */
    private void requestSalesReport(final String date, final String startTime, final String endTime) {
        showProgressDialog(context.getString(R.string.sale_report_request));
        HashMap<String, Object> dataHashMap = new HashMap<String, Object>();
        dataHashMap.put("ResID", selectedRestaurant.getId());
        dataHashMap.put("date", date);
        dataHashMap.put("startTime", startTime);
        dataHashMap.put("endTime", endTime);


        SalesRequest salesRequest = new SalesRequest(dataHashMap);

        Call<SalesResponse> call = ApiUtils.getAPIService().getSalesReport(salesRequest);
        call.enqueue(new RetrofitCallBack<SalesResponse>(context) {
            @Override
            public void onResponse(Call<SalesResponse> call, Response<SalesResponse> response) {
                SalesResponse responseBody = response.body();

                // An empty body, for example when Retrofit could not convert the response, is
                // treated as a general error.
                if (responseBody == null) {
                    hideProgressDialog();
                    showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                } else if (responseBody.getStatusCode() == HTTPResponseStatus.SUCCESS || responseBody.getStatusCode() == HTTPResponseStatus.CONFLICT) {
                    handleSalesReportResponse(responseBody, date, startTime, endTime);
                } else if (responseBody.getStatusCode() == HTTPResponseStatus.BAD_REQUEST || responseBody.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                    hideProgressDialog();
                    showSnackBar(responseBody.getStatusMsg(), Snackbar.LENGTH_SHORT);

                } else {
                    hideProgressDialog();
                    showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<SalesResponse> call, Throwable t) {
                // A network or conversion failure shows the generic message, hides the dialog,
                // then leaves any further handling to RetrofitCallBack.
                showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                hideProgressDialog();
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Wraps the body and records the date and times exactly as the request sent them.
     * salesResponse is assigned before moveToSaleReportScreen because that method reads the field.
     */
    private void handleSalesReportResponse(SalesResponse responseBody, String date, String startTime, String endTime) {
        salesResponse = new SalesResponseBean(responseBody);
        salesResponse.setDate(date);
        salesResponse.setEndTime(endTime);
        salesResponse.setStartTime(startTime);
        hideProgressDialog();
        moveToSaleReportScreen();
    }

}
