/*
 * Polls the server for pending orders and brings local state and the visible screen in line with
 * the reply. A successful response is handled in a fixed order. The orders go to
 * DashBoardOrdersHandler. Each returned restaurant and its text resource are saved. The
 * pause-order state is reconciled against the server flag. The single dashboard notification is
 * replaced if it changed. Finally, whichever of the current-orders, future-orders, home or
 * settings screens is active is told to refresh. Later steps depend on earlier ones: the
 * paused-restaurant list is read after the restaurants are saved, and the home screen's
 * notification check uses the flag set during the notification sync.
 */
package com.sytarix.printapp.server.tasks;

import android.app.Activity;
import android.content.Context;

import com.sytarix.printapp.activities.CurrentOrdersActivity;
import com.sytarix.printapp.activities.FutureOrdersActivity;
import com.sytarix.printapp.activities.HomeActivity;
import com.sytarix.printapp.activities.SettingActivity;
import com.sytarix.printapp.application.SytaRixApplication;
import com.sytarix.printapp.businesslogic.DashboardNotificationHandler;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.businesslogic.RestaurantTextResourceHandler;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.businesslogic.ordersResponseHandler.DashBoardOrdersHandler;
import com.sytarix.printapp.database.models.DashBoardNotification;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.dto.OrderDTO;
import com.sytarix.printapp.dto.RestaurantDTO;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.GetRestaurantPauseOrderTime;
import com.sytarix.printapp.server.models.GetOrdersRequest;
import com.sytarix.printapp.server.models.GetOrdersResponse;
import com.sytarix.printapp.util.HTTPResponseStatus;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetPendingOrdersTask extends AbstractTask {

    public GetPendingOrdersTask(Context ctx, int executeAfterSecs) {
        super(ctx, executeAfterSecs);
    }

    @Override
    protected void execute() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", new UserHandler(ctx).getSingleUser().getId());

        GetOrdersRequest ordersRequest = new GetOrdersRequest(map);
        Call<GetOrdersResponse> ordersResponseCall = ApiUtils.getAPIService().getOrdersPending(ordersRequest);
        ordersResponseCall.enqueue(new RetrofitCallBack<GetOrdersResponse>(ctx) {
            @Override
            public void onResponse(Call<GetOrdersResponse> call, Response<GetOrdersResponse> response) {
                GetOrdersResponse responseObject = response.body();
                // Nothing is processed unless the body, its inner response and a success status
                // are all present, since handleOrdersResponse reads getResponse() repeatedly
                // without null checks.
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
        List<OrderDTO> orderDTOs = getOrdersResponse.getResponse().getOrders();
        DashBoardOrdersHandler.handlePendingOrdersDTOs(ctx, orderDTOs);

        RestaurantHandler restaurantHandler = new RestaurantHandler(ctx);
        RestaurantDTO restaurantDTO;
        List<Restaurant> pauseOrderRestaurant = restaurantHandler.getPausedRestaurant();

        RestaurantTextResourceHandler restaurantTextResourceHandler = new RestaurantTextResourceHandler(ctx);

        List<RestaurantDTO> restaurantInfo = getOrdersResponse.getResponse().getRestaurantsInfo();
        // Restaurant info is optional in the reply; when it is null, the stored restaurants keep
        // their current values.
        if (restaurantInfo != null) {
            for (int i = 0; i < restaurantInfo.size(); i++) {
                restaurantDTO = restaurantInfo.get(i);
                // The nested text resource's id is copied onto the DTO before the Restaurant is
                // built from it, so the saved restaurant carries that id. A restaurant DTO without
                // a text resource would throw a NullPointerException here.
                restaurantDTO.setRestaurantTextResourceId(restaurantDTO.getRestaurantTextResource().getId());

                Restaurant restaurant = new Restaurant(restaurantDTO);
                // The text resource is saved before the restaurant that refers to it.
                restaurantTextResourceHandler.saveRestaurantTextResource(restaurantDTO.getRestaurantTextResource());

                restaurantHandler.saveRestaurant(restaurant);
                restaurant.refresh();
            }

        }

        // The paused restaurants are read again after the save loop, so the list reflects the
        // pause flags the server just sent.
        pauseOrderRestaurant = restaurantHandler.getPausedRestaurant();
        SytaRixApplication applicationContext = (SytaRixApplication) ctx.getApplicationContext();
        // When the server reports a pause, only the pause time is fetched. Otherwise, every
        // locally paused restaurant is unpaused. For example, with the server flag false and two
        // restaurants stored as paused, both get setIsPauseOrder(false) and are saved, and a
        // visible home screen is notified once.
        if (getOrdersResponse.getResponse().isPauseOrder()) {
            new GetRestaurantPauseOrderTime(ctx).getUpdatedPauseOrderTime();
        } else if (pauseOrderRestaurant != null && pauseOrderRestaurant.size() > 0) {
            for (int i = 0; i < pauseOrderRestaurant.size(); i++) {
                pauseOrderRestaurant.get(i).setIsPauseOrder(false);
                restaurantHandler.saveRestaurant(pauseOrderRestaurant.get(i));
            }
            Activity activeActivity = applicationContext.getActiveActivity();
            if (activeActivity instanceof HomeActivity) {
                ((HomeActivity) activeActivity).onPauseOrderBroadCastReceived();
            }
        }

        // Set only when the stored dashboard notification is written, so the home screen re-checks
        // it only after a change.
        boolean isDBRefreshNeeded = false;
        DashboardNotificationHandler dashboardNotificationHandler = new DashboardNotificationHandler(ctx);

        DashBoardNotification serverDashboardNotification = getOrdersResponse.getResponse().getSytarixDashboardNotification();
        DashBoardNotification localDashBoardNotification = dashboardNotificationHandler.getSingleDashboardNotification();

        // When both exist, the local copy is replaced only if the active flag, message or URL
        // differs. Deleting all notifications before saving keeps a single stored notification.
        // The message and URL of the server copy must be non-null for the comparisons.
        if (serverDashboardNotification != null && localDashBoardNotification != null) {
            if (serverDashboardNotification.getActive() != localDashBoardNotification.getActive()
                    || !serverDashboardNotification.getMessage().equals(localDashBoardNotification.getMessage())
                    || !serverDashboardNotification.getUrl().equals(localDashBoardNotification.getUrl())) {
                isDBRefreshNeeded = true;
                dashboardNotificationHandler.deleteAllDashboardNotifications();
                dashboardNotificationHandler.saveDashboardNotification(serverDashboardNotification);
            }
        } else if (serverDashboardNotification != null) {
            dashboardNotificationHandler.saveDashboardNotification(serverDashboardNotification);
            isDBRefreshNeeded = true;
        }
        // At most one screen is refreshed, chosen by the type of the active activity; null matches
        // none of them.
        Activity activeActivity = applicationContext.getActiveActivity();

        if (activeActivity instanceof CurrentOrdersActivity) {
            ((CurrentOrdersActivity) activeActivity).refreshList();
        } else if (activeActivity instanceof FutureOrdersActivity) {
            ((FutureOrdersActivity) activeActivity).refreshList();
        } else if (activeActivity instanceof HomeActivity) {
            // The future-orders count is revalidated on every poll, but the dashboard notification
            // only when this poll changed it.
            if (isDBRefreshNeeded) {
                ((HomeActivity) activeActivity).validateDashBoardNotification();
            }
            ((HomeActivity) activeActivity).validateFutureOrdersCount();
        } else if (activeActivity instanceof SettingActivity) {

            // The settings screen's restaurant selection is rebuilt inside runOnUiThread, so that
            // work is posted to the UI thread, after the restaurants above have been saved.
            activeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((SettingActivity) activeActivity).setupRestaurantSelection();
                }
            });
        }
    }

    private void populateRestaurantFromDTO(RestaurantDTO restaurantDTO, Restaurant restaurant) {
        restaurant.setId(restaurantDTO.getId());
        restaurant.setName(restaurantDTO.getName());
        restaurant.setAddress1(restaurantDTO.getAddress1());
        restaurant.setAddress2(restaurantDTO.getAddress2());
        restaurant.setCity(restaurantDTO.getCity());
        restaurant.setState(restaurantDTO.getState());
        restaurant.setCountry(restaurantDTO.getCountry());
        restaurant.setZip(restaurantDTO.getZip());
        restaurant.setPhone1(restaurantDTO.getPhone1());
        restaurant.setPhone2(restaurantDTO.getPhone2());
        restaurant.setEmail(restaurantDTO.getEmail());
        restaurant.setUserID(restaurantDTO.getUserID());
        restaurant.setTimeZone(restaurantDTO.getTimeZone());
        restaurant.setCreationDate(restaurantDTO.getCreationDate());
        restaurant.setPaymentType(restaurantDTO.getPaymentType());
        restaurant.setPaymentGateway(restaurantDTO.getPaymentGateway());
        restaurant.setDeliveryEstimate(restaurantDTO.getDeliveryEstimate());
        restaurant.setPickupEstimate(restaurantDTO.getPickupEstimate());
        restaurant.setIsPauseOrder(restaurantDTO.isPauseOrder());
        restaurant.setPostmatesEnabled(restaurantDTO.isPostmatesEnabled());
        restaurant.setOrderPauseFrom(restaurantDTO.getOrderPauseFrom());
        restaurant.setOrderPauseTo(restaurantDTO.getOrderPauseTo());
        restaurant.setSystemCurrentTime(restaurantDTO.getSystemCurrentTime());
        restaurant.setPauseOrderLastSyncTime(restaurantDTO.getPauseOrderLastSyncTime());
        restaurant.setMinCateringTime(restaurantDTO.getMinCateringTime());
        restaurant.setIsCatering(restaurantDTO.isCatering());
        restaurant.setDoordashEnabled(restaurantDTO.isDoordashEnabled());
        restaurant.setSmsConfigureEnabled(restaurantDTO.isSmsConfigureEnabled());
        restaurant.setMessage(restaurantDTO.getMessage());
        restaurant.setRestaurantTextResourceId(restaurantDTO.getRestaurantTextResourceId());
        restaurant.setRestaurantTextResource(restaurantDTO.getRestaurantTextResource());
        restaurant.setRbCustomName(restaurantDTO.getRbCustomName());
        restaurant.setDineInCustomTableNumberLabel(restaurantDTO.getDineInCustomTableNumberLabel());
        restaurant.setIsAutoAcceptOrder(restaurantDTO.isAutoAcceptOrder());
        restaurant.setSquareEnabled(restaurantDTO.isSquareEnabled());
        restaurant.setIsSquareOrderAutoAccept(restaurantDTO.isSquareOrderAutoAccept());
    }


}
