/*
 * Shows the current orders in three lists: pending, in process and customer pickup. Each list is
 * filled from OrdersDaoHandler and shared with its adapter. init builds the views and adapters,
 * reads which restaurant features are enabled, then loads the lists. onResume and refreshList
 * reload them, and validateView swaps the pending list for a no-orders message when it is empty.
 * The screen also holds an auto-print-for-courier checkbox tied to the stored printer setting,
 * pops up new-order and auto-accepted-order dialogs, and can show a bottom overlay of log lines
 * fed through updateLogs.
 */
package com.sytarix.printapp.activities;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.adapters.CustomerPickUpOrdersListAdapter;
import com.sytarix.printapp.adapters.InProcessOrdersListAdapter;
import com.sytarix.printapp.adapters.PendingOrdersListAdapter;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.businesslogic.PrinterSettingHandler;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.dialogs.NewAutoAcceptedDialog;
import com.sytarix.printapp.dialogs.NewOrderDialog;
import com.sytarix.printapp.util.OrderType;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.List;

public class CurrentOrdersActivity extends BaseAppCompatActivity {
    private RecyclerView rvOrders;
    private RecyclerView rvCustomerPickupOrders;
    private RecyclerView rvInProcessOrders;
    private LinearLayout layoutPickupOrders;
    private LinearLayout layoutOrderInProcess;
    /**
     * The three adapters keep references to the list fields below, so those lists are cleared and
     * refilled in place rather than replaced.
     */
    private RecyclerView.Adapter ordersListAdapter;
    private RecyclerView.Adapter inProcessOrdersListAdapter;
    private RecyclerView.Adapter customerPickupOrdersAdapter;
    private List<Order> orderList;
    private List<Order> inProcessOrdersList;
    private List<Order> customerPickupOrdersList;
    private TextView tvNoOrder;
    private TextView tvCustomerPickUp;
    private OrdersDaoHandler ordersDaoHandler;
    private NewOrderDialog newOrderDialog;
    private NewAutoAcceptedDialog newAutoAcceptedDialog;
//    AUTO PRINT
    private PrinterSettingHandler printerSettingHandler;
    /**
     * The stored printer setting, or null until the checkbox first changes and creates one.
     */
    private PrinterSetting printerSetting;
    /**
     * Set from the restaurants in init; nothing resets them, so once true they stay true for the
     * life of the activity.
     */
    private boolean isCourierPickupAvailable = false;
    private boolean isCustomerPickupAvailable = false;
//    AUTO PRINT

    // Interactive Logs...
    private AlertDialog logsDialog = null;
    /**
     * Text view of the log overlay; it stays null until showDialog has run, so updateLogs does
     * nothing before then.
     */
    private TextView tvLogs;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_current_orders);

        ordersDaoHandler = new OrdersDaoHandler(context);
        tvNoOrder = findViewById(R.id.tv_no_order);
        rvOrders = findViewById(R.id.rv_orders);
        layoutPickupOrders = findViewById(R.id.layout_pickup_orders);
        rvCustomerPickupOrders = findViewById(R.id.rv_orders_pickup);
        layoutOrderInProcess = findViewById(R.id.layout_order_in_process);
        rvInProcessOrders = findViewById(R.id.rv_orders_inprocess);
        tvCustomerPickUp = findViewById(R.id.tv_pickup_order_title);

//        AUTO PRINT
        printerSettingHandler = new PrinterSettingHandler(context);
        // Loaded before setupPrinterSettings so that the checkbox can be restored from the saved
        // value.
        printerSetting = printerSettingHandler.getSinglePrinterSetting();

        setupPrinterSettings();
//        AUTO PRINT

        orderList = new ArrayList<>();

        inProcessOrdersList = new ArrayList<>();

        customerPickupOrdersList = new ArrayList<>();

        // Each adapter is bound to its still-empty list here; loadOrdersFromDB later fills those
        // same instances.
        ordersListAdapter = new PendingOrdersListAdapter(context, orderList);
        rvOrders.setLayoutManager(new LinearLayoutManager(context));
        rvOrders.setAdapter(ordersListAdapter);
        ordersListAdapter.notifyDataSetChanged();

        inProcessOrdersListAdapter = new InProcessOrdersListAdapter(context, inProcessOrdersList);
        rvInProcessOrders.setLayoutManager(new LinearLayoutManager(context));
        rvInProcessOrders.setAdapter(inProcessOrdersListAdapter);
        inProcessOrdersListAdapter.notifyDataSetChanged();

        customerPickupOrdersAdapter = new CustomerPickUpOrdersListAdapter(context, customerPickupOrdersList);
        rvCustomerPickupOrders.setLayoutManager(new LinearLayoutManager(context));
        rvCustomerPickupOrders.setAdapter(customerPickupOrdersAdapter);
        customerPickupOrdersAdapter.notifyDataSetChanged();

        // Must run before loadOrdersFromDB, because section visibility there depends on the two
        // feature flags.
        validateListVisibilityStatus();
        loadOrdersFromDB();

        // Only hides the list when it is empty; the other case is handled by validateView from
        // onResume.
        if (orderList == null || orderList.size() == 0) {
            tvNoOrder.setVisibility(View.VISIBLE);
            rvOrders.setVisibility(View.GONE);
        }
    }

    private void validateListVisibilityStatus() {
        RestaurantHandler restaurantHandler = new RestaurantHandler(context);
        List<Restaurant> allRestro = restaurantHandler.getAllRestaurants();
        // A flag turns true if any one restaurant has the feature; e.g. one restaurant with
        // DoorDash and another with SMS enable both sections.
        for (Restaurant restro : allRestro) {
            if (restro.getPostmatesEnabled() || restro.getDoordashEnabled()) {
                isCourierPickupAvailable = true;
            }
            if (restro.getSmsConfigureEnabled()) {
                isCustomerPickupAvailable = true;
            }
        }
    }

    private void loadOrdersFromDB() {
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        orderList.clear();
        orderList.addAll(ordersDaoHandler.getCurrentOrders());

        ordersListAdapter.notifyDataSetChanged();

        inProcessOrdersList.clear();
        inProcessOrdersList.addAll(ordersDaoHandler.getInProcessAcceptedOrders());

        customerPickupOrdersList.clear();
        customerPickupOrdersList.addAll(ordersDaoHandler.getCustomerPickupOrders());

        // The in-process section stays visible even when empty while any restaurant has courier
        // delivery, and otherwise only while it has orders; its adapter is notified only when the
        // section is shown.
        if (!isCourierPickupAvailable && inProcessOrdersList.size() <= 0) {
            layoutOrderInProcess.setVisibility(View.GONE);
        } else {
            layoutOrderInProcess.setVisibility(View.VISIBLE);
            inProcessOrdersListAdapter.notifyDataSetChanged();
        }

        // The pickup section likewise shows when SMS is configured or when pickup orders exist.
        if (isCustomerPickupAvailable || customerPickupOrdersList.size() > 0) {
            layoutPickupOrders.setVisibility(View.VISIBLE);
            customerPickupOrdersAdapter.notifyDataSetChanged();
            // The title gets the dine-in suffix as soon as a dine-in order is found, and the loop
            // stops; otherwise each pass sets the plain title, and with an empty list the title
            // keeps whatever it had.
            for (Order order : customerPickupOrdersList) {
                if (order.getOrderType().equalsIgnoreCase(OrderType.DINE_IN.getValue())) {
                    tvCustomerPickUp.setText(String.format(getString(R.string.title_customer_pickup_dine_orders), "& Dine In"));
                    break;
                } else {
                    tvCustomerPickUp.setText(getString(R.string.title_customer_pickup_orders));
                }
            }
        } else {
            layoutPickupOrders.setVisibility(View.GONE);
        }
    }

    public void refreshList() {
        // Rebuilt in case onDestroy has cleared the handler.
        if (ordersDaoHandler == null) {
            ordersDaoHandler = new OrdersDaoHandler(context);
        }

        // Posted to the main looper so the reload and the view changes run on the UI thread,
        // whichever thread calls this.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadOrdersFromDB();
                validateView();
            }
        });
    }

    @Override
    protected void onResume() {
        if (ordersDaoHandler == null) {
            ordersDaoHandler = new OrdersDaoHandler(context);
        }
        super.onResume();
        // Reloads on each return to the foreground so that orders changed while away appear.
        loadOrdersFromDB();
        validateView();
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.title_current_orders);
    }

    @Override
    public void backPressed(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapters from the RecyclerViews as the activity is torn down.
        rvOrders.setAdapter(null);
        rvInProcessOrders.setAdapter(null);
        rvCustomerPickupOrders.setAdapter(null);
        newOrderDialog = null;
        newAutoAcceptedDialog = null;
        ordersDaoHandler = null;

        // The overlay is dismissed and dropped only when it is showing; otherwise logsDialog is
        // left as it is.
        if (logsDialog != null && logsDialog.isShowing()) {
            logsDialog.dismiss();
            logsDialog = null;
        }
    }

    public void validateView() {
        if (orderList == null || orderList.size() == 0) {
            tvNoOrder.setVisibility(View.VISIBLE);
            rvOrders.setVisibility(View.GONE);
        } else {
            tvNoOrder.setVisibility(View.GONE);
            rvOrders.setVisibility(View.VISIBLE);
        }
    }

    public void onNewOrderBroadCastReceived() {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A single new-order dialog is reused across broadcasts.
                if (newOrderDialog == null) {
                    newOrderDialog = new NewOrderDialog(context);
                }
                newOrderDialog.showDialog();
            }
        });

    }

    public void onNewAutoAcceptedOrderBroadCastReceived(final long orderId) {
        Handler mainLooper = new Handler(context.getMainLooper());
        mainLooper.post(new Runnable() {
            @Override
            public void run() {
                // An existing auto-accepted dialog is reused, keeping the orderId it was built
                // with.
                if (newAutoAcceptedDialog == null) {
                    newAutoAcceptedDialog = new NewAutoAcceptedDialog(context, orderId);
                }
                newAutoAcceptedDialog.showDialog();
            }
        });

        // Every call schedules its own hide after 5000 ms; the first to run closes and clears the
        // dialog.
        mainLooper.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (newAutoAcceptedDialog != null) {
                    newAutoAcceptedDialog.hideDialog();
                    newAutoAcceptedDialog = null;
                }
            }
        }, 5000);
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Casts context to AppCompatActivity to get a layout inflater, so context must be that
        // activity.
        View dialogView = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.dialog_orders_logs, null);

        tvLogs = dialogView.findViewById(R.id.tv_orders_logs);
        tvLogs.setMovementMethod(new ScrollingMovementMethod());

        builder.setView(dialogView).setTitle("Interactive Logs");
        logsDialog = builder.create();
        Window window = logsDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Set the position of the alert dialog
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            // Configuring the behaviour of the alert dialog
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the activity, and
            // FLAG_NOT_TOUCHABLE makes the dialog ignore touches itself, so the overlay is
            // view-only and the orders screen stays usable beneath it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // No dimming, so the screen behind stays readable through the translucent background.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_transparent)));
        }
        // Back and outside touches cannot close it; in this class it is closed in onDestroy.
        logsDialog.setCancelable(false);
        logsDialog.setCanceledOnTouchOutside(false);
        logsDialog.show();
    }

    public void updateLogs(final String text) {
        if (tvLogs != null) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Each entry starts with a newline, so the first appended line follows a blank
                    // line.
                    tvLogs.append("\n" + text);
                }
            });
        }
    }

    private void setupPrinterSettings() {
        CheckBox cbAutoPrintCourier = findViewById(R.id.cb_auto_print_courier);
        // The listener is attached before setChecked below, so restoring a saved value that
        // differs from the box's current state also fires it and saves that value again.
        cbAutoPrintCourier.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no stored setting yet, a new one is made with auto-print on and one copy
                // before the courier flag is set on it.
                if (printerSetting == null) {
                    printerSetting = new PrinterSetting();
                    printerSetting.setIsAutoPrint(true);
                    printerSetting.setNoOfCopies(1);
                }
                printerSetting.setIsAutoPrintCourier(isChecked);
                printerSettingHandler.savePrinterSetting(printerSetting);
            }
        });

        if (printerSetting != null) {
            cbAutoPrintCourier.setChecked(printerSetting.getIsAutoPrintCourier());
        }
    }

//    SHOW TOOLTIP
    public void onAutoPrintReadyToCourier(View view) {
        // Shows a tooltip below the given view that explains courier auto-print.
        SimpleTooltip tooltip = new SimpleTooltip.Builder(this)
                .anchorView(view)
                .text(getString(R.string.auto_print_ready_courier_tooltip))
                .gravity(Gravity.BOTTOM)
                .backgroundColor(getResources().getColor(R.color.dark_order_list))
                .arrowColor(getResources().getColor(R.color.dark_order_list))
                .textColor(Color.WHITE)
                .margin(5.0f)
                .build();

        tooltip.show();
    }
}
