/*
 * Shows the orders the local database reports as future orders, together with a checkbox for the
 * future-order sound alert setting. Every load reads the orders, marks each one viewed and saves
 * the list back, so opening or returning to this screen changes their stored viewed state. The
 * list is loaded in init and again, through the main looper, on each resume. The checkbox writes
 * its state to the application settings and is initialised from the value held in SystemVariables.
 */
package com.sytarix.printapp.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.adapters.FutureOrdersListAdapter;
import com.sytarix.printapp.application.SystemVariables;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.businesslogic.ApplicationVariableHandler;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.util.OrderAlertStatus;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.List;

public class FutureOrdersActivity extends BaseAppCompatActivity {

    private RecyclerView rvOrders;
    private RecyclerView.Adapter ordersListAdapter;
    private List<Order> orderList;
    private OrdersDaoHandler ordersDaoHandler;
    private TextView tvNoOrder;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_future_orders);
        ordersDaoHandler = new OrdersDaoHandler(context);
        tvNoOrder = findViewById(R.id.tv_no_order);
        rvOrders = findViewById(R.id.rv_orders);
        orderList = new ArrayList<>();
        loadOrdersFromDB();
        // Only the empty case sets visibility here; validateView handles both cases on later
        // refreshes.
        if (orderList == null || orderList.size() == 0) {
            tvNoOrder.setVisibility(View.VISIBLE);
            rvOrders.setVisibility(View.GONE);
        }
        ordersListAdapter = new FutureOrdersListAdapter(FutureOrdersActivity.this, orderList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvOrders.setLayoutManager(linearLayoutManager);
        rvOrders.setAdapter(ordersListAdapter);
        ordersListAdapter.notifyDataSetChanged();

        CheckBox cbFutureOrderSoundAlert = findViewById(R.id.cb_sound_alert);
        // The listener is attached before the stored state is applied below, so applying that
        // state fires it whenever the box changes, and the same value is written back.
        cbFutureOrderSoundAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OrderAlertStatus status = OrderAlertStatus.DISABLED;
                if (isChecked) {
                    status = OrderAlertStatus.ENABLED;
                }
                new ApplicationVariableHandler(context).saveApplicationSetting(VariableKeys.FUTURE_ORDER_SOUND_ALERT, status.getValue());
            }
        });
        String orderStatus = SystemVariables.getInstance().getValue(VariableKeys.FUTURE_ORDER_SOUND_ALERT);
        // Any stored value other than ENABLED's value, including DISABLED, leaves the box
        // unchecked.
        if (orderStatus.equals(OrderAlertStatus.ENABLED.getValue())) {
            cbFutureOrderSoundAlert.setChecked(true);
        } else {
            cbFutureOrderSoundAlert.setChecked(false);
        }
    }

    /**
     * Clears first so that repeated calls replace the list rather than duplicate it, and recreates
     * the DAO handler if it is missing. Marking every loaded order viewed and saving the whole
     * list means each load also writes to the database.
     */
    private void loadOrdersFromDB() {
        orderList.clear();
        if (ordersDaoHandler == null) {
            ordersDaoHandler = new OrdersDaoHandler(context);
        }
        orderList.addAll(ordersDaoHandler.getFutureOrders());
        for (Order order : orderList) {
            order.setIsViewed(true);
        }
        ordersDaoHandler.saveOrderList(orderList);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so orders changed elsewhere show up and are
        // marked viewed too.
        refreshList();
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.title_future_orders);
    }

    @Override
    public void backPressed(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rvOrders.setAdapter(null);
    }


    /**
     * Posted to the main looper so the list and views are changed on the UI thread even when this
     * is called from another thread.
     */
    public void refreshList() {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadOrdersFromDB();
                ordersListAdapter.notifyDataSetChanged();
                validateView();
            }
        });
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

    /**
     * Builds a new tooltip on each call, anchored below the view passed in, with white text on the
     * dark order-list colour.
     */
    public void onSoundNotificationInfoPress(View view) {
        new SimpleTooltip.Builder(this)
                .anchorView(view)
                .text(getString(R.string.sound_on_future_order_tooltip))
                .gravity(Gravity.BOTTOM)
                .backgroundColor(getResources().getColor(R.color.dark_order_list))
                .arrowColor(getResources().getColor(R.color.dark_order_list))
                .textColor(Color.WHITE)
                .margin(5f)
                .build()
                .show();
    }
}
