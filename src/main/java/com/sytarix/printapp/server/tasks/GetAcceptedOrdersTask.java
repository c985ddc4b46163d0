/*
 * Fetches the user's accepted orders from the server and passes them to DashBoardOrdersHandler. If
 * the history screen is the one currently shown, it then refreshes that screen. The request is
 * asynchronous, and nothing is stored or refreshed unless the response has a body, an inner
 * response and a success status.
 */
package com.sytarix.printapp.server.tasks;

import android.app.Activity;
import android.content.Context;

import com.sytarix.printapp.activities.HistoryActivity;
import com.sytarix.printapp.application.SytaRixApplication;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.businesslogic.ordersResponseHandler.DashBoardOrdersHandler;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.models.GetOrdersRequest;
import com.sytarix.printapp.server.models.GetOrdersResponse;
import com.sytarix.printapp.util.HTTPResponseStatus;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class GetAcceptedOrdersTask extends AbstractTask {

    public GetAcceptedOrdersTask(Context ctx, int executeAfterSecs) {
        super(ctx, executeAfterSecs);
    }

    @Override
    protected void execute() {
        HashMap<String, Object> map = new HashMap<>();
        // The request carries only the id of the single stored user.
        map.put("userId", new UserHandler(ctx).getSingleUser().getId());

        GetOrdersRequest ordersRequest = new GetOrdersRequest(map);
        Call<GetOrdersResponse> ordersResponseCall = ApiUtils.getAPIService().getOrdersAccepted(ordersRequest);
        ordersResponseCall.enqueue(new RetrofitCallBack<GetOrdersResponse>(ctx) {
            @Override
            public void onResponse(Call<GetOrdersResponse> call, Response<GetOrdersResponse> response) {
                GetOrdersResponse responseObject = response.body();
                // Both the body and its inner response are checked, because handleOrdersResponse
                // dereferences getResponse() without a further check.
                if (responseObject != null && responseObject.getResponse() != null) {
                    if (responseObject.getStatusCode() == HTTPResponseStatus.SUCCESS) {
                        handleOrdersResponse(responseObject);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetOrdersResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    private void handleOrdersResponse(GetOrdersResponse getOrdersResponse) {
        // The cast requires the app's Application class to be SytaRixApplication, which tracks the
        // active activity.
        SytaRixApplication applicationContext = (SytaRixApplication) ctx.getApplicationContext();
        DashBoardOrdersHandler.handleAcceptedOrderDTOs(ctx, getOrdersResponse.getResponse().getOrders(), true, false);
        Activity activeActivity = applicationContext.getActiveActivity();

        // instanceof is false when no activity is active, so the refresh only runs while the
        // history screen is shown, after the orders have already been handed off.
        if(activeActivity instanceof HistoryActivity) {
            ((HistoryActivity) activeActivity).refreshList();
        }
    }
}
