/*
 * Lets the user view and change printer, polling, order alert and per-restaurant settings.
 * Device-wide choices (polling, visual alerts, auto print, copy count) are saved locally as soon
 * as they change. The restaurant chosen in a spinner fills the estimate, SMS and auto-accept
 * controls. Its edits stay in memory until the save handler sends them to the server, and only a
 * success reply writes them back to the local restaurant record. Picking a printer type opens
 * PrinterSettingActivity, after a permission check that the permission result callback can resume.
 */
package com.sytarix.printapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.application.SystemVariables;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.businesslogic.ApplicationVariableHandler;
import com.sytarix.printapp.businesslogic.PrinterSettingHandler;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.models.UpdateRestaurantSettingRequest;
import com.sytarix.printapp.server.models.UpdateRestaurantSettingResponse;
import com.sytarix.printapp.util.Constants;
import com.sytarix.printapp.util.HTTPResponseStatus;
import com.sytarix.printapp.util.OrderAlertStatus;
import com.sytarix.printapp.util.PollingStatus;
import com.sytarix.printapp.util.PrinterType;
import com.sytarix.printapp.util.RestaurantUtil;
import com.sytarix.printapp.util.SmsAlertForOrder;
import com.sytarix.printapp.util.SmsAlertOrderStatus;
import com.sytarix.printapp.views.CustomSpinner;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen controller whose init builds every section in a fixed order. Button clicks, including the
 * arrow buttons beside the spinners, all go through the shared onClick switch.
 */
public class SettingActivity extends BaseAppCompatActivity {

    /**
     * Printer type spinner whose position 0 holds a prompt string, not a real type.
     */
    private CustomSpinner spnPrinterType;
    private ImageButton btnPrinterSpinner;

    /**
     * Lists every locally stored restaurant; selecting one sets resSelected and refreshes the
     * restaurant-specific controls.
     */
    private CustomSpinner spnRestaurants;
    private ImageButton btnRestaurantSpinner;

    /**
     * Chooses which order types get SMS alerts; its adapter is rebuilt each time a restaurant is
     * selected.
     */
    private CustomSpinner spnSmsAlertOrderType;
    private ImageButton btnSmsAlertOrderSpinner;

    private EditText etNumberOfCopies;
    private EditText etDeliveryEstimate;
    private EditText etPickupEstimate;
    private EditText etMessage;
    private Button btnDecCopies;
    private Button btnDecDeliveryEst;
    private Button btnDecPickupEst;
    private CheckBox cbSmsConfiguration;
    private CheckBox cbAutoAcceptOrder;

    /**
     * Stays null until the restaurant spinner reports a selection. The SMS and auto-accept
     * checkbox listeners change this object directly, so unsaved edits live here until
     * handleServerResponse stores it.
     */
    private Restaurant resSelected = null;
    private PrinterSettingHandler printerSettingHandler;
    /**
     * Loaded from the local store in init, or replaced by a new default in setupPrinterSettings
     * when none exists. Every auto-print or copy-count change writes this same instance back
     * through printerSettingHandler.
     */
    private PrinterSetting printerSetting;

    /**
     * Copy count that the plus and minus buttons change. The minus button is disabled whenever it
     * reaches 1 or less.
     */
    private int numberOfCopies = 1;
    /**
     * Estimates are kept in steps of 5 by the buttons. Unlike the copy count, they are only sent
     * to the server when the user saves.
     */
    private int pickupEstimate = 0;
    private int deliveryEstimate = 0;
    /**
     * Current SMS alert choice, read when building the update request and again when storing the
     * restaurant after a successful save.
     */
    private SmsAlertForOrder alertForOrder;

    /**
     * Mirrors each custom spinner's open or closed state onto the arrow button beside it, matched
     * by spinner view id. The activated flag lets that button's drawable show the open state.
     * onClick reads hasBeenOpened to decide whether a tap opens or closes the spinner.
     */
    CustomSpinner.OnSpinnerEventsListener spnEventListener = new CustomSpinner.OnSpinnerEventsListener() {
        @Override
        public void onSpinnerOpened(Spinner spinner) {
            switch (spinner.getId()) {
                case R.id.spn_printer_type:
                    btnPrinterSpinner.setActivated(true);
                    break;
                case R.id.spn_restaurants:
                    btnRestaurantSpinner.setActivated(true);
                    break;
                case R.id.spn_sms_enable_type:
                    btnSmsAlertOrderSpinner.setActivated(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSpinnerClosed(Spinner spinner) {
            switch (spinner.getId()) {
                case R.id.spn_printer_type:
                    btnPrinterSpinner.setActivated(false);
                    break;
                case R.id.spn_restaurants:
                    btnRestaurantSpinner.setActivated(false);
                    break;
                case R.id.spn_sms_enable_type:
                    btnSmsAlertOrderSpinner.setActivated(false);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Binds views, then runs the setup methods. setupPrinterSettings must come before
     * setUpNumericControls, because it sets numberOfCopies, which decides whether the minus-copies
     * button starts disabled. setUpNumericControls assigns the estimate minus buttons that the
     * restaurant selection listener enables and disables.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

        setContentView(R.layout.activity_setting);
        // Keeps the soft keyboard closed when the screen opens, even though several EditTexts are
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        printerSettingHandler = new PrinterSettingHandler(context);
        // May return null when nothing has been saved yet; setupPrinterSettings handles that case.
        printerSetting = printerSettingHandler.getSinglePrinterSetting();

        spnPrinterType = findViewById(R.id.spn_printer_type);
        spnRestaurants = findViewById(R.id.spn_restaurants);
        spnSmsAlertOrderType = findViewById(R.id.spn_sms_enable_type);
        etNumberOfCopies = findViewById(R.id.et_no_of_copies);
        etDeliveryEstimate = findViewById(R.id.et_delivery_time);
        etPickupEstimate = findViewById(R.id.et_pickup_time);
        cbSmsConfiguration = findViewById(R.id.cb_sms_configuration);
        cbAutoAcceptOrder = findViewById(R.id.cb_auto_accept_order);
        etMessage = findViewById(R.id.et_message);
        btnPrinterSpinner = findViewById(R.id.btn_spn_printer_type);
        btnRestaurantSpinner = findViewById(R.id.btn_spn_restaurants);
        btnSmsAlertOrderSpinner = findViewById(R.id.btn_spn_sms_enable_type);

        btnPrinterSpinner.setOnClickListener(this);
        btnRestaurantSpinner.setOnClickListener(this);
        btnSmsAlertOrderSpinner.setOnClickListener(this);

        spnPrinterType.setSpinnerEventsListener(spnEventListener);
        spnRestaurants.setSpinnerEventsListener(spnEventListener);
        spnSmsAlertOrderType.setSpinnerEventsListener(spnEventListener);

        // Placeholder values shown until the restaurant listener replaces them with the selected
        // restaurant's estimates.
        etDeliveryEstimate.setText("0");
        etPickupEstimate.setText("0");

        setupPollingSettings();
        setupPrinterSettings();
        setUpNumericControls();
        setupRestaurantSelection();
        setupOrderVisualAlertSettings();

    }


    /***
     * Enables or disables polling the server for orders
     */
    private void setupPollingSettings() {
        CheckBox cbEnablePolling = findViewById(R.id.cb_enable_polling);
        // Reads the cached polling flag. The checkbox listener below updates the stored value
        // through ApplicationVariableHandler.
        String orderPollingStatus = SystemVariables.getInstance().getValue(
                VariableKeys.ORDERS_POLLING_STATUS
        );

        // A missing or empty value counts as disabled, so the checkbox starts unchecked on a fresh
        // install.
        if (TextUtils.isEmpty(orderPollingStatus)) {
            orderPollingStatus = PollingStatus.DISABLED.getValue();
        }

        if (orderPollingStatus.equals(PollingStatus.ENABLED.getValue())) {
            cbEnablePolling.setChecked(true);
        } else {
            cbEnablePolling.setChecked(false);
        }
        // The listener is attached after setChecked, so restoring the saved state does not trigger
        // a redundant save.
        cbEnablePolling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PollingStatus pollingStatus = PollingStatus.DISABLED;
                if (isChecked) {
                    pollingStatus = PollingStatus.ENABLED;
                }
                ApplicationVariableHandler applicationVariableHandler = new ApplicationVariableHandler(context);
                // Stores the enum's string value under the same key that was read above, so the
                // two always agree.
                applicationVariableHandler.saveApplicationSetting(
                        VariableKeys.ORDERS_POLLING_STATUS,
                        pollingStatus.getValue()
                );
            }
        });
    }

    /***
     * Enables/disables the visual alerts for new orders
     */
    private void setupOrderVisualAlertSettings() {
        CheckBox cbEnableOrderAlert = findViewById(R.id.cb_enable_order_alert);
        // Unlike the polling setting, this value is compared directly without an empty fallback.
        String value = SystemVariables.getInstance().getValue(
                VariableKeys.ORDER_ALERT_STATUS
        );
        if (value.equals(OrderAlertStatus.ENABLED.getValue())) {
            cbEnableOrderAlert.setChecked(true);
        } else {
            cbEnableOrderAlert.setChecked(false);
        }
        // Attached after the initial setChecked so that loading the saved state does not write it
        // back.
        cbEnableOrderAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OrderAlertStatus alertStatus = OrderAlertStatus.DISABLED;
                if (isChecked) {
                    alertStatus = OrderAlertStatus.ENABLED;
                }
                ApplicationVariableHandler applicationVariableHandler = new ApplicationVariableHandler(context);
                applicationVariableHandler.saveApplicationSetting(
                        VariableKeys.ORDER_ALERT_STATUS,
                        alertStatus.getValue()
                );
            }
        });
    }

    private void setupPrinterSettings() {

        // setting auto print
        CheckBox cbAutoPrint = findViewById(R.id.cb_auto_print);
        // Attached before the saved state is applied further down. Loading a stored setting whose
        // auto-print value differs from the unchecked default therefore fires this listener and
        // saves that setting again.
        cbAutoPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                printerSetting.setIsAutoPrint(isChecked);
                printerSettingHandler.savePrinterSetting(printerSetting);
            }
        });

        // Index 0 is the prompt text, and indexes 1 and 2 are the printer type values. Selection
        // handling relies on positions matching this list.
        final List<String> printerType = new ArrayList<>();
        printerType.add(getString(R.string.select_printer_type));
        printerType.add(PrinterType.STAR.getValue());
        printerType.add(PrinterType.EPSON.getValue());

        ArrayAdapter<String> printerTypeAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                printerType
        );

        printerTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnPrinterType.setAdapter(printerTypeAdapter);

        if (printerSetting != null) {
            cbAutoPrint.setChecked(printerSetting.getIsAutoPrint());
            numberOfCopies = printerSetting.getNoOfCopies();
            // indexOf gives -1 for an unknown stored type and 0 only if the stored type equals the
            // prompt. The pos > 0 check keeps the spinner on the prompt in both cases. For
            // example, a stored EPSON value gives 2.
            int pos = printerType.indexOf(printerSetting.getPrinterType());
            if (pos > 0) {
                spnPrinterType.setSelection(pos);
            }
        } else {
            // With no stored setting, a default of auto print on and one copy is built here. It is
            // only persisted once the user changes auto print or the copy count.
            printerSetting = new PrinterSetting();
            printerSetting.setIsAutoPrint(true);
            printerSetting.setNoOfCopies(1);
            cbAutoPrint.setChecked(printerSetting.getIsAutoPrint());
        }
        etNumberOfCopies.setText(String.valueOf(numberOfCopies));

        spnPrinterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // skips the selection callback fired when the listener is attached
            boolean userSelect = false;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (!userSelect) {
                    userSelect = true;
                    return;
                }
                // Choosing the prompt row does nothing; any real printer type opens the printer
                // configuration screen for that type.
                if (position > 0) {
                    moveToPrinterSetting(printerType.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sends all six plus and minus buttons to this activity's onClick. The minus-copies button
     * starts disabled when the loaded count is 1 or less, so the count cannot be lowered below 1
     * from the UI.
     */
    private void setUpNumericControls() {

        Button btnIncCopies = findViewById(R.id.btn_inc_copies);
        Button btnIncDeliveryEst = findViewById(R.id.btn_inc_del_est);
        Button btnIncPickupEst = findViewById(R.id.btn_inc_pickup_est);

        btnDecCopies = findViewById(R.id.btn_dec_copies);
        btnDecDeliveryEst = findViewById(R.id.btn_dec_del_est);
        btnDecPickupEst = findViewById(R.id.btn_dec_pickup_est);

        btnIncCopies.setOnClickListener(this);
        btnIncDeliveryEst.setOnClickListener(this);
        btnIncPickupEst.setOnClickListener(this);

        btnDecCopies.setOnClickListener(this);
        btnDecPickupEst.setOnClickListener(this);
        btnDecDeliveryEst.setOnClickListener(this);

        if (numberOfCopies <= 1) {
            btnDecCopies.setEnabled(false);
        }
    }

    public void setupRestaurantSelection() {

        // The adapter shows each Restaurant using its toString text.
        RestaurantHandler restaurantHandler = new RestaurantHandler(context);
        final List<Restaurant> restaurantList = restaurantHandler.getAllRestaurants();
        ArrayAdapter<Restaurant> arrayAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                restaurantList
        );

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnRestaurants.setAdapter(arrayAdapter);

        spnRestaurants.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes restaurantList directly, since the adapter holds the same list
                // in the same order.
                resSelected = restaurantList.get(position);
                // Both minus buttons are enabled first and then turned off just for estimates that
                // came back as 0. This way a button left disabled by the previous restaurant does
                // not carry over.
                btnDecDeliveryEst.setEnabled(true);
                btnDecPickupEst.setEnabled(true);

                // The stored estimate is converted to a number through
                // RestaurantUtil.getEstimateUpperLimit. The result is used both for display and as
                // the starting point for the plus and minus steps of 5.
                deliveryEstimate = RestaurantUtil.getEstimateUpperLimit(resSelected.getDeliveryEstimate());
                pickupEstimate = RestaurantUtil.getEstimateUpperLimit(resSelected.getPickupEstimate());

                if (pickupEstimate == 0) {
                    btnDecPickupEst.setEnabled(false);
                }
                if (deliveryEstimate == 0) {
                    btnDecDeliveryEst.setEnabled(false);
                }

                etDeliveryEstimate.setText(String.valueOf(deliveryEstimate));
                etPickupEstimate.setText(String.valueOf(pickupEstimate));
                // Each selection reloads the SMS, auto-accept and SMS alert type controls from the
                // newly selected restaurant, discarding unsaved edits made for the previous one.
                setupSmsConfiguration(resSelected);
                setupAutoAcceptOrderStatus(resSelected);
                setUpSmsAlertOrderSpinner(resSelected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // hack to set the first
        spnRestaurants.setSelection(0);

        // With a single restaurant there is nothing to choose, so the selector row is hidden. The
        // selection above still runs, so the controls are still filled for that restaurant.
        if (restaurantList.size() == 1) {
            findViewById(R.id.layout_restaurant_spn).setVisibility(View.GONE);
        }
    }

    private void setUpSmsAlertOrderSpinner(Restaurant restaurant) {
        // Builds the three fixed choices in the order BOTH, PICKUP, DINE_IN, each pairing a status
        // key with its display value.
        List<SmsAlertForOrder> smsAlertForOrders = new ArrayList<>();
        // both
        smsAlertForOrders.add(new SmsAlertForOrder(
                SmsAlertOrderStatus.BOTH.getKey(),
                SmsAlertOrderStatus.BOTH.getValue())
        );
        // pickup
        smsAlertForOrders.add(new SmsAlertForOrder(
                SmsAlertOrderStatus.PICKUP.getKey(),
                SmsAlertOrderStatus.PICKUP.getValue())
        );
        //dine-in
        smsAlertForOrders.add(new SmsAlertForOrder(
                SmsAlertOrderStatus.DINE_IN.getKey(),
                SmsAlertOrderStatus.DINE_IN.getValue())
        );

        ArrayAdapter<SmsAlertForOrder> arrayAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                smsAlertForOrders
        );
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSmsAlertOrderType.setAdapter(arrayAdapter);

        // Finds the option whose status equals the restaurant's stored SMS alert type, selects it,
        // and copies it into alertForOrder. The loop stops at the first match.
        for (int i = 0; i < smsAlertForOrders.size(); i++) {
            if (restaurant.getSmsAlertOrderType() == smsAlertForOrders.get(i).getStatus()) {
                spnSmsAlertOrderType.setSelection(i);
                this.alertForOrder = new SmsAlertForOrder(
                        smsAlertForOrders.get(i).getStatus(),
                        smsAlertForOrders.get(i).getOrderType()
                );
                break;
            }
        }

        spnSmsAlertOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps the field in step with whatever the user picks; the item is cast because
                // the adapter holds SmsAlertForOrder objects.
                alertForOrder = (SmsAlertForOrder) adapterView.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setupSmsConfiguration(Restaurant restaurant) {
        // The message box is editable only while SMS configuration is on, and the alert type
        // section is hidden when it is off.
        cbSmsConfiguration.setChecked(restaurant.getSmsConfigureEnabled());
        etMessage.setEnabled(restaurant.getSmsConfigureEnabled());
        if (!TextUtils.isEmpty(restaurant.getMessage())) {
            etMessage.setText(restaurant.getMessage());
        } else {
            etMessage.setText("");
        }
        if (!restaurant.getSmsConfigureEnabled()) {
            findViewById(R.id.layout_sms_alert).setVisibility(View.GONE);
        }
        // Updates resSelected in memory and toggles the message box and alert section. Nothing is
        // saved until the server update succeeds.
        cbSmsConfiguration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                resSelected.setSmsConfigureEnabled(isChecked);
                if (isChecked) {
                    etMessage.setEnabled(true);
                    findViewById(R.id.layout_sms_alert).setVisibility(View.VISIBLE);
                } else {
                    etMessage.setEnabled(false);
                    findViewById(R.id.layout_sms_alert).setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupAutoAcceptOrderStatus(Restaurant restaurant) {
        cbAutoAcceptOrder.setChecked(restaurant.getIsAutoAcceptOrder());
        // Changes only the in-memory restaurant; the value reaches the server and local store
        // through the save flow.
        cbAutoAcceptOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                resSelected.setIsAutoAcceptOrder(isChecked);
            }
        });
    }

    /**
     * Opens the printer configuration screen with the chosen type passed under
     * Constants.KEY_PRINTER_TYPE.
     */
    private void moveToPrinterSetting(String type) {

        // If checkPermission returns false, navigation stops here. onRequestPermissionsResult
        // calls this method again for the current spinner selection once every requested
        // permission is granted.
        if (!checkPermission()) {
            return;
        }
        Intent printerSettingActivity = new Intent(context, PrinterSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_PRINTER_TYPE, type);
        printerSettingActivity.putExtras(bundle);
        startActivity(printerSettingActivity);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {

            // The copy count is saved at once. Going from 2 to 1 saves 1 and disables this button.
            case R.id.btn_dec_copies:
                numberOfCopies--;
                etNumberOfCopies.setText(String.valueOf(numberOfCopies));
                printerSetting.setNoOfCopies(numberOfCopies);
                printerSettingHandler.savePrinterSetting(printerSetting);
                if (numberOfCopies <= 1) {
                    btnDecCopies.setEnabled(false);
                }
                break;

            // Steps down by 5 and snaps anything at or below 1 to 0, then disables the button. For
            // example, 30 becomes 25, while 6 becomes 1 and is then set to 0.
            case R.id.btn_dec_del_est:
                deliveryEstimate = deliveryEstimate - 5;
                if (deliveryEstimate <= 1) {
                    deliveryEstimate = 0;
                    btnDecDeliveryEst.setEnabled(false);
                }
                etDeliveryEstimate.setText(String.valueOf(deliveryEstimate));
                break;

            // Same stepping as delivery. For example, 4 becomes -1, is set to 0, and the button is
            // disabled, so the value never shows as negative.
            case R.id.btn_dec_pickup_est:
                pickupEstimate = pickupEstimate - 5;
                if (pickupEstimate <= 1) {
                    pickupEstimate = 0;
                    btnDecPickupEst.setEnabled(false);
                }
                etPickupEstimate.setText(String.valueOf(pickupEstimate));
                break;

            // Raising the count always re-enables the minus button, since the count is then at
            // least 2 from any value of 1 or more.
            case R.id.btn_inc_copies:
                numberOfCopies = numberOfCopies + 1;
                btnDecCopies.setEnabled(true);
                etNumberOfCopies.setText(String.valueOf(numberOfCopies));
                printerSetting.setNoOfCopies(numberOfCopies);
                printerSettingHandler.savePrinterSetting(printerSetting);
                break;

            // Adds 5 and re-enables the minus button. For example, 0 becomes 5. The value is only
            // shown; it is sent when the user saves.
            case R.id.btn_inc_del_est:
                deliveryEstimate = deliveryEstimate + 5;
                btnDecDeliveryEst.setEnabled(true);
                etDeliveryEstimate.setText(String.valueOf(deliveryEstimate));
                break;

            case R.id.btn_inc_pickup_est:
                pickupEstimate = pickupEstimate + 5;
                btnDecPickupEst.setEnabled(true);
                etPickupEstimate.setText(String.valueOf(pickupEstimate));
                break;

            // The arrow button toggles its spinner: it opens the dropdown when closed and raises
            // the closed event when already open.
            case R.id.btn_spn_printer_type:
                if (!spnPrinterType.hasBeenOpened()) {
                    spnPrinterType.performClick();
                } else {
                    spnPrinterType.performClosedEvent();
                }
                break;

            case R.id.btn_spn_restaurants:
                if (!spnRestaurants.hasBeenOpened()) {
                    spnRestaurants.performClick();
                } else {
                    spnRestaurants.performClosedEvent();
                }
                break;
            case R.id.btn_spn_sms_enable_type:
                if (!spnSmsAlertOrderType.hasBeenOpened()) {
                    spnSmsAlertOrderType.performClick();
                } else {
                    spnSmsAlertOrderType.performClosedEvent();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only results for the activity's own request code are handled here.
        if (requestCode == PERMISSION_REQUEST_CODE) {

            for (int grantResult : grantResults) {
                // A single denied permission shows a dialog whose only button ends the process
                // through System.exit, and the loop returns without navigating.
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // Lack of permission handling
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.text_error))
                            .setMessage(getString(R.string.text_error_permissions))
                            .setPositiveButton(getString(R.string.text_close_app), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    System.exit(0);
                                }
                            })
                            .create()
                            .show();
                    return;
                }
            }

            // With every permission granted, the navigation that checkPermission stopped is
            // retried, as long as a real printer type, not the prompt row, is selected.
            if (spnPrinterType.getSelectedItemPosition() >
                    0) {
                moveToPrinterSetting(spnPrinterType.getSelectedItem().toString());
            }
        }
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.title_setting);
    }

    /**
     * Button handler that checks the inputs in order (restaurant chosen, estimates not empty,
     * message present when SMS is on) and stops at the first failure with a toast. It then sends
     * the update and shows a progress dialog until the callback runs.
     */
    public void updateRestaurantSettingToServer(View view) {
        if (resSelected == null) {
            showToast(getString(R.string.select_any_restaurant), Toast.LENGTH_SHORT);
            return;
        }

        // Estimates are sent as the text in the fields, not the int fields. The two normally
        // match, since both are updated together.
        String deliveryTime = etDeliveryEstimate.getText().toString();
        if (TextUtils.isEmpty(deliveryTime)) {
            showToast(getString(R.string.invalid_delivery_estimate_time), Toast.LENGTH_SHORT);
            return;
        }

        String pickupTime = etPickupEstimate.getText().toString();
        if (TextUtils.isEmpty(pickupTime)) {
            showToast(getString(R.string.invalid_pickup_estimate_time), Toast.LENGTH_SHORT);
            return;
        }
        String message = etMessage.getText().toString();
        if (cbSmsConfiguration.isChecked() && TextUtils.isEmpty(message)) {
            showToast(getString(R.string.invalid_message), Toast.LENGTH_SHORT);
            return;
        }

        // Request fields come from the current control states, together with the selected
        // restaurant id and the chosen SMS alert status.
        HashMap<String, Object> map = new HashMap<>();
        map.put("resId", resSelected.getId());
        map.put("deliveryEstimateTime", deliveryTime);
        map.put("pickupEstimateTime", pickupTime);
        map.put("smsConfigureEnabled", cbSmsConfiguration.isChecked());
        map.put("message", message);
        map.put("isAutoAcceptOrder", cbAutoAcceptOrder.isChecked());
        map.put("smsAlertOrderType", alertForOrder.getStatus());
        showProgressDialog(getString(R.string.saving_restaurant_settings));
        UpdateRestaurantSettingRequest request = new UpdateRestaurantSettingRequest(map);
        ApiUtils.getAPIService().updateRestaurant(
                request
        ).enqueue(new RetrofitCallBack<UpdateRestaurantSettingResponse>(context) {
            @Override
            public void onResponse(Call<UpdateRestaurantSettingResponse> call, Response<UpdateRestaurantSettingResponse> response) {
                // A missing body, an unknown status code and the two listed error codes all end in
                // a snackbar. The server's own message is shown only for bad request and internal
                // error. Only a success status updates local data.
                UpdateRestaurantSettingResponse body = response.body();
                if (body == null) {
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_LONG);
                } else if (body.getStatusCode() == HTTPResponseStatus.SUCCESS) {
                    handleServerResponse();
                } else if (body.getStatusCode() == HTTPResponseStatus.BAD_REQUEST
                        || body.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                    showSnackBar(body.getStatusMsg(), Snackbar.LENGTH_LONG);
                } else {
                    // some sort of error has occurred
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_LONG);
                }
                // Runs after whichever branch above was taken, so the progress dialog closes on
                // every response.
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<UpdateRestaurantSettingResponse> call, Throwable t) {
                // Network or parse failures show a general error and close the dialog before the
                // base callback's own failure handling runs.
                showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_LONG);
                hideProgressDialog();
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Copies the saved values from the controls into resSelected and stores it locally. The local
     * record therefore matches what the server accepted, and a later selection of this restaurant
     * shows the new values.
     */
    private void handleServerResponse() {
        resSelected.setDeliveryEstimate(etDeliveryEstimate.getText().toString());
        resSelected.setPickupEstimate(etPickupEstimate.getText().toString());
        resSelected.setSmsConfigureEnabled(cbSmsConfiguration.isChecked());
        resSelected.setMessage(etMessage.getText().toString());
        resSelected.setIsAutoAcceptOrder(cbAutoAcceptOrder.isChecked());
        resSelected.setSmsAlertOrderType(alertForOrder.getStatus());
        RestaurantHandler restaurantHandler = new RestaurantHandler(context);
        restaurantHandler.saveRestaurant(resSelected);
        showSnackBar(getString(R.string.restaurant_updated), Snackbar.LENGTH_SHORT);
    }

    /**
     * Shows the auto-accept explanation in a tooltip anchored below the tapped view, using the
     * dark order-list color for the bubble and arrow.
     */
    public void onClickAutoAcceptOrderToolTip(View view) {
        new SimpleTooltip.Builder(this)
                .anchorView(view)
                .text(getString(R.string.auto_accept_order_tooltip))
                .gravity(Gravity.BOTTOM)
                .backgroundColor(getResources().getColor(R.color.dark_order_list))
                .arrowColor(getResources().getColor(R.color.dark_order_list))
                .textColor(Color.WHITE)
                .margin(5.0f)
                .build()
                .show();
    }

    /**
     * The toolbar back action closes this screen without saving pending restaurant edits.
     */
    @Override
    void backPressed(View v) {
        finish();
    }
}
