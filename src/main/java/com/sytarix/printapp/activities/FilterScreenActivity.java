/*
 * Searches the server for orders that match an order id, customer name, email or phone, and shows
 * the results as a paged list. A search click checks the fields, copies them into the shared
 * string fields, clears the list and requests page 0. The adapter's load-more callback requests
 * later pages with those same stored values, so editing the boxes without searching again does not
 * change what further pages match. Each successful response is appended to the list on the main
 * looper, and the static load-more flag and the empty-list placeholder are updated from it.
 */
package com.sytarix.printapp.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.adapters.FilteredOrdersListAdapter;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.dto.OrderDTO;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.models.GetFilteredOrderRequest;
import com.sytarix.printapp.server.models.GetFilteredOrderResponse;
import com.sytarix.printapp.util.HTTPResponseStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FilterScreenActivity extends BaseAppCompatActivity {
    private RecyclerView rvOrders;
    private EditText etOrderId;
    private EditText etCustomerName;
    private EditText etCustomerEmail;
    private EditText etCustomerPhone;

    private TextView tvNoOrders;
    /**
     * Filter values from the last accepted search; requestFilteredOrders reads these rather than
     * the text boxes, so load-more pages repeat the same query.
     */
    private String orderIdStr = "",customerName = "",customerEmail = "",customerPhone="";
    /**
     * Static, so its value outlives this activity instance; set true when a response brings no
     * orders and false when it brings some.
     */
    public static boolean hideLoadMoreButton = false;
    private List<OrderDTO> orderList;
    private RecyclerView.Adapter ordersListAdapter;

    @Override
    void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_filter_screen);
        rvOrders = findViewById(R.id.rv_orders);
        etOrderId = findViewById(R.id.et_order_id);
        etCustomerName = findViewById(R.id.et_customer_name);
        etCustomerEmail = findViewById(R.id.et_customer_email);
        etCustomerPhone = findViewById(R.id.et_customer_phone);
        tvNoOrders = findViewById(R.id.tv_no_order);
        orderList = new ArrayList<>();

    ordersListAdapter = new FilteredOrdersListAdapter(this, orderList, new OnLoadFilterMoreListener() {
                @Override
                public void onLoadMore() {
                    // pages hold 15 orders each
                    int pageNumber = (int) Math.ceil(orderList.size() / 15.0);
                    Log.e("PageNumber", String.valueOf(pageNumber));
                    // Example: 0 orders held gives page 0, 15 gives page 1, and 16 rounds up from
                    // 1.07 to page 2.
                    requestFilteredOrders(pageNumber);
                }
            });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvOrders.setLayoutManager(linearLayoutManager);
        rvOrders.setAdapter(ordersListAdapter);
        ordersListAdapter.notifyDataSetChanged();
        // The list is still empty here, so this shows the no-orders text and hides the list until
        // a search returns results.
        validateView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onSearchClicked(View v) {
        orderIdStr = etOrderId.getText().toString();
        customerName = etCustomerName.getText().toString();
        customerEmail = etCustomerEmail.getText().toString();
        customerPhone = etCustomerPhone.getText().toString();
        // At least one filter must be filled; otherwise no request is sent.
        if (TextUtils.isEmpty(orderIdStr) && TextUtils.isEmpty(customerName) && TextUtils.isEmpty(customerEmail) && TextUtils.isEmpty(customerPhone)) {
            showSnackBar(getString(R.string.text_snack_msg_filters),Snackbar.LENGTH_SHORT);
            return;
        }
        // An empty order id is sent as 0, so an entered 0 would be indistinguishable from having
        // no order-id filter, and it is refused.
        if (orderIdStr.equalsIgnoreCase("0")) {
            showSnackBar(getString(R.string.text_snack_msg_order_id),Snackbar.LENGTH_SHORT);
            return;
        }
        // The email is checked against the platform's email pattern only when one is given; the
        // other fields are sent as typed.
        if (!TextUtils.isEmpty(customerEmail) && !Patterns.EMAIL_ADDRESS.matcher(customerEmail).matches()) {
            showSnackBar(getString(R.string.enter_valid_email),Snackbar.LENGTH_SHORT);
            return;
        }

        // Clearing before requesting page 0 makes a new search replace the old results instead of
        // being appended to them by handleOrdersResponse.
        if(orderList!=null && orderList.size()>0)
           orderList.clear();

                requestFilteredOrders(0);


    }


    /**
     * Sends one page of the filtered search, and every onResponse branch and onFailure hide the
     * progress dialog shown here. All four filters go in every request, with empty strings for
     * unused text filters and 0 for no order id.
     */
    private void requestFilteredOrders(int pageNumber) {
        showProgressDialog("Loading...");
        long orderId = ((!orderIdStr.isEmpty()) ? Long.parseLong(orderIdStr) : 0);
        HashMap<String, Object> params = new HashMap<>();

        params.put("userId", new UserHandler(context).getSingleUser().getId());
        params.put("pageNumber", pageNumber);
        params.put("orderID", orderId);
        params.put("customerEmail", customerEmail);
        params.put("customerName", customerName);
        params.put("customerPhone", customerPhone);
        GetFilteredOrderRequest filteredOrderRequest = new GetFilteredOrderRequest(params);
        // The call is asynchronous, so the list changes only later, in handleOrdersResponse.
        ApiUtils.getAPIService().getOrdersByFilter(filteredOrderRequest).
                enqueue(new RetrofitCallBack<GetFilteredOrderResponse>(context) {
                    @Override
                    public void onResponse(Call<GetFilteredOrderResponse> call, Response<GetFilteredOrderResponse> response) {
                        super.onResponse(call, response);
                        GetFilteredOrderResponse responseDTO = response.body();
                        // A missing body, a SUCCESS status with a null payload, or any unlisted
                        // status shows the general error text; BAD_REQUEST and
                        // INTERNAL_SERVER_ERROR show the server's own status message.
                        if (responseDTO == null) {
                            showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                        } else if (responseDTO.getStatusCode() == HTTPResponseStatus.SUCCESS && responseDTO.getResponse() != null) {
                            // Only a SUCCESS status with a non-null payload gets here, and the
                            // payload is read as this model.
                            GetFilteredOrderResponse.Model model = responseDTO.getResponse();
                            handleOrdersResponse(model.getOrders());
                        } else if (responseDTO.getStatusCode() == HTTPResponseStatus.BAD_REQUEST ||
                                responseDTO.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                            showSnackBar(responseDTO.getStatusMsg(), Snackbar.LENGTH_SHORT);
                        } else {
                            showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<GetFilteredOrderResponse> call, Throwable t) {
                        showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                        hideProgressDialog();
                        super.onFailure(call, t);
                    }
                });


    }

    /**
     * Runs on the main looper because it touches the list and views. A non-empty page is appended
     * and clears the hide flag; a null or empty page sets the flag and leaves the held orders as
     * they are.
     */
    private void handleOrdersResponse(final List<OrderDTO> orderDTOList) {
        final Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (orderDTOList != null && orderDTOList.size() > 0) {
                    orderList.addAll(orderDTOList);
                    hideLoadMoreButton = false;

                } else {
                    hideLoadMoreButton = true;

                }
                ordersListAdapter.notifyDataSetChanged();
                validateView();
            }
        });
    }

    public void validateView() {
        if (orderList == null || orderList.size() == 0) {
            tvNoOrders.setVisibility(View.VISIBLE);
            rvOrders.setVisibility(View.GONE);
        } else {
            tvNoOrders.setVisibility(View.GONE);
            rvOrders.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rvOrders.setAdapter(null);
        orderList.clear();
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.title_orders_filter);
    }

    @Override
    void backPressed(View view) {
        finish();
    }

    /**
     * Callback handed to the adapter in init; its one method derives the next page from the list
     * size and requests it.
     */
    public interface OnLoadFilterMoreListener {
        void onLoadMore();
    }
}
