/*
 * Shows processed accepted orders, and the list is filled only from the local database, with
 * paging fetched from the server. init fills the list from the database and requests page 0 only
 * when that is empty; later pages are requested through the adapter's load-more callback. Each
 * successful response goes to DashBoardOrdersHandler, and then refreshList rebuilds the list from
 * the database on the main looper, so server data appears only as far as that handler stores it
 * where getProcessedAcceptedOrders reads.
 */
package com.sytarix.printapp.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.adapters.AcceptedOrdersListAdapter;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.businesslogic.ordersResponseHandler.DashBoardOrdersHandler;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.models.GetOrdersRequest;
import com.sytarix.printapp.server.models.GetOrdersResponse;
import com.sytarix.printapp.util.HTTPResponseStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HistoryActivity extends BaseAppCompatActivity {
    private RecyclerView rvOrders;
    private RecyclerView.Adapter ordersListAdapter;
    private List<Order> orderList;
    private OrdersDaoHandler ordersDaoHandler;
    private TextView tvNoOrder;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_history);
        tvNoOrder = findViewById(R.id.tv_no_order);
        rvOrders = findViewById(R.id.rv_orders);
        orderList = new ArrayList<>();
        ordersDaoHandler = new OrdersDaoHandler(context);
        loadOrdersFromDB();
        // The server is asked only when the database has nothing; the request is asynchronous, so
        // its result is handled after the adapter below has been set.
        if (orderList.size() == 0) {
            requestOrders(0);
        }
        ordersListAdapter = new AcceptedOrdersListAdapter(HistoryActivity.this, orderList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pages hold 15 orders each
                int pageNumber = (int) Math.ceil(orderList.size() / 15.0);
                // Example: with 30 orders stored this requests page 2. The count covers every
                // stored order, not only those fetched on this screen.
                requestOrders(pageNumber);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvOrders.setLayoutManager(linearLayoutManager);
        rvOrders.setAdapter(ordersListAdapter);
        ordersListAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the list with the database's processed accepted orders; unlike the future-orders
     * screen, nothing is written back.
     */
    private void loadOrdersFromDB() {
        if (ordersDaoHandler == null) {
            ordersDaoHandler = new OrdersDaoHandler(context);
        }
        orderList.clear();
        orderList.addAll(ordersDaoHandler.getProcessedAcceptedOrders());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.title_orders_history);
    }

    @Override
    public void backPressed(View view) {
        finish();
    }

    /**
     * Asks for one page of accepted orders for the stored user and sends only the user id and page
     * number. Every response branch and the failure path hide the progress dialog shown here.
     */
    private void requestOrders(int pageNumber) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("userId", new UserHandler(context).getSingleUser().getId());
        params.put("pageNumber", pageNumber);
        showProgressDialog("Loading...");
        GetOrdersRequest getOrdersRequest = new GetOrdersRequest(params);
        ApiUtils.getAPIService().getOrdersAccepted(getOrdersRequest).
                enqueue(new RetrofitCallBack<GetOrdersResponse>(context) {
                    @Override
                    public void onResponse(Call<GetOrdersResponse> call, Response<GetOrdersResponse> response) {
                        GetOrdersResponse responseDTO = response.body();
                        // A missing body, a bad-request or server-error status (shown with the
                        // server's message) and any other status each end with a snackbar; only
                        // SUCCESS with a payload changes data.
                        if (responseDTO == null) {
                            showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                        } else if (responseDTO.getStatusCode() == HTTPResponseStatus.SUCCESS && responseDTO.getResponse() != null) {
                            handleOrdersResponse(responseDTO);
                        } else if (responseDTO.getStatusCode() == HTTPResponseStatus.BAD_REQUEST ||
                                responseDTO.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                            showSnackBar(responseDTO.getStatusMsg(), Snackbar.LENGTH_SHORT);
                        } else {
                            showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<GetOrdersResponse> call, Throwable t) {
                        showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                        hideProgressDialog();
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * Only called for a SUCCESS status with a non-null payload, which is read as this model.
     */
    private void handleOrdersResponse(final GetOrdersResponse orderResponse) {
        GetOrdersResponse.Model model = orderResponse.getResponse();
        DashBoardOrdersHandler.handleAcceptedOrderDTOs(context, model.getOrders(), false, true);
        // Reload after the handler call, so whatever it stored is read back through
        // getProcessedAcceptedOrders.
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rvOrders.setAdapter(null);
    }


    /**
     * Runs on the main looper; loadOrdersFromDB also clears the list, so its contents are fully
     * replaced by the current database rows.
     */
    public void refreshList() {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                orderList.clear();
                loadOrdersFromDB();
                ordersListAdapter.notifyDataSetChanged();
                validateView();
            }
        });
    }

    /**
     * Called after each refresh; shows the no-orders text only for an empty or null list, and the
     * list otherwise.
     */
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
     * Callback given to the adapter; its implementation in init turns the stored order count into
     * the next page number.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
