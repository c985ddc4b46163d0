/*
 * Fetches the current pause-order window from the server for each locally stored restaurant and
 * saves it into the local records. getUpdatedPauseOrderTime sends one entry per restaurant that
 * holds only the restaurant id. The asynchronous callback passes a successful, non-null response
 * to handleResponse. handleResponse updates and saves each listed restaurant, and if any pause end
 * time changed it notifies the home screen when that screen is the active activity.
 */
package com.sytarix.printapp.server;

import android.app.Activity;
import android.content.Context;

import com.sytarix.printapp.activities.HomeActivity;
import com.sytarix.printapp.application.SytaRixApplication;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.dto.PauseOrderDTO;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.models.GetRestaurantPauseOrderTimeRequest;
import com.sytarix.printapp.server.models.GetRestaurantPauseOrderTimeResponse;
import com.sytarix.printapp.util.HTTPResponseStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class GetRestaurantPauseOrderTime {

    private Context context;

    public GetRestaurantPauseOrderTime(Context context) {
        this.context = context;
    }

    public void getUpdatedPauseOrderTime() {
        HashMap<String, Object> hashParam = new HashMap<>();

        List<PauseOrderDTO> list = new ArrayList<>();
        List<Restaurant> restaurants = new RestaurantHandler(context).getAllRestaurants();

        PauseOrderDTO pauseOrderDTO;
        // Each DTO carries only the restaurant id, so the server fills in the pause fields.
        for (Restaurant restaurant : restaurants) {
            pauseOrderDTO = new PauseOrderDTO();
            pauseOrderDTO.setRestaurantId(restaurant.getId());
            list.add(pauseOrderDTO);
        }
        // The request is still sent when no restaurants are stored, with an empty list.
        hashParam.put("pauseOrderList", list);

        GetRestaurantPauseOrderTimeRequest request = new GetRestaurantPauseOrderTimeRequest(hashParam);
        ApiUtils.getAPIService().getRestaurantPauseOrderTime(request).enqueue(new RetrofitCallBack<GetRestaurantPauseOrderTimeResponse>(context) {
            @Override
            public void onResponse(final Call<GetRestaurantPauseOrderTimeResponse> call, Response<GetRestaurantPauseOrderTimeResponse> response) {

                GetRestaurantPauseOrderTimeResponse apiResponse = response.body();
                // Retrofit leaves body() null on unsuccessful HTTP responses, so those responses
                // are skipped, along with an empty payload or a non-success status code, and
                // nothing is reported.
                if ((apiResponse != null) &&
                        (apiResponse.getResponse() != null) &&
                        (apiResponse.getStatusCode() == HTTPResponseStatus.SUCCESS)) {
                    handleResponse(apiResponse);
                }
            }

            @Override
            public void onFailure(Call<GetRestaurantPauseOrderTimeResponse> call, Throwable e) {
                // Hands failures to RetrofitCallBack's own handling, with no local retry.
                super.onFailure(call, e);
            }
        });
    }

    private void handleResponse(GetRestaurantPauseOrderTimeResponse response) {
        RestaurantHandler handler = new RestaurantHandler(context);
        List<PauseOrderDTO> orderPauseList = response.getResponse().getResponseOrderPauseList();
        boolean isUnPause = false;
        Restaurant current;
        // A single timestamp is shared, so every restaurant in one response gets the same
        // last-sync time.
        Date pauseLastSync = new Date();
        for (PauseOrderDTO pauseOrderDto : orderPauseList) {
            current = handler.getRestaurantInfoById(pauseOrderDto.getRestaurantId());

            // Captured before the overwrite so the new end time can be compared with the old one
            // afterward.
            Date previousPauseTime = current.getOrderPauseTo();
            current.setOrderPauseFrom(pauseOrderDto.getOrderPauseFrom());
            current.setOrderPauseTo(pauseOrderDto.getOrderPauseTo());
            current.setSystemCurrentTime(pauseOrderDto.getSystemCurrentTime());
            current.setIsPauseOrder(pauseOrderDto.isPauseOrder());
            current.setPauseOrderLastSyncTime(pauseLastSync);

            handler.saveRestaurant(current);
            // Notify the home screen when any pause end time has changed
            if (!Objects.equals(previousPauseTime, pauseOrderDto.getOrderPauseTo())) {
                isUnPause = true;
            }
        }

        if (isUnPause) {
            // getActiveActivity may return something other than HomeActivity, or null, and then
            // the instanceof check simply skips the notification.
            Activity activeActivity = ((SytaRixApplication) context.getApplicationContext()).getActiveActivity();
            if (activeActivity instanceof HomeActivity) {
                ((HomeActivity) activeActivity).onPauseOrderBroadCastReceived();
            }
        }
    }
}
