/*
 * Keeps the pause/resume control for order-taking in step with the locally stored restaurants, and
 * pops up dialogs when new or auto-accepted orders arrive. Subclasses supply the pause icon, the
 * button, its layout and the remaining-time label. validatePausedRestro reads every restaurant and
 * picks the paused one with the least time left. It then drives a one-second CountDownTimer whose
 * finish calls validatePausedRestro again. The pause button either sends a resume request for the
 * paused restaurant or opens the pause dialog, and a successful resume also ends in
 * validatePausedRestro. restaurantHandler is created in onStart, so validatePausedRestro and
 * onClick depend on onStart having run first.
 */
package com.sytarix.printapp.activities;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.dialogs.NewAutoAcceptedDialog;
import com.sytarix.printapp.dialogs.NewOrderDialog;
import com.sytarix.printapp.dialogs.PauseOrderDialog;
import com.sytarix.printapp.dto.PauseOrderDTO;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.models.ResumeOrderTimeForRestaurantRequest;
import com.sytarix.printapp.server.models.ResumeOrderTimeForRestaurantResponse;
import com.sytarix.printapp.util.HTTPResponseStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOrdersConfigurationActivity extends BaseAppCompatActivity {

    private NewOrderDialog newOrderDialog;
    private NewAutoAcceptedDialog newAutoAcceptedDialog;
    private RestaurantHandler restaurantHandler;
    /**
     * Counts down the shortest remaining pause; at most one is kept, because validatePausedRestro
     * cancels the old timer before starting another.
     */
    private CountDownTimer timeLeftCounter;
    /**
     * True while a pause countdown is active; onFinish sets it false before re-checking, which
     * tells validatePausedRestro that the pause of currentPausedRestroId has run out.
     */
    private boolean isTimerRunning;
    /**
     * Id of the restaurant whose pause is being counted down, or -1 when there is none.
     */
    private long currentPausedRestroId = -1;

    public void onNewOrderBroadCastReceived() {
        // Posting to the main looper keeps the dialog work on the UI thread, whichever thread
        // calls this.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // One dialog instance is reused for every new-order broadcast.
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
                // The dialog is created only when none exists, so a second order within the five
                // seconds reuses the dialog built with the first orderId.
                if (newAutoAcceptedDialog == null) {
                    newAutoAcceptedDialog = new NewAutoAcceptedDialog(context, orderId);
                }
                newAutoAcceptedDialog.showDialog();
            }
        });

        // Each call schedules its own hide after 5000 ms; the first to run closes and drops the
        // dialog, and later ones find null and do nothing.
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

    public void onPauseOrderBroadCastReceived() {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                validatePausedRestro();
            }
        });

    }

    @Override
    abstract void backPressed(View view);

    @Override
    abstract String getToolbarTitle();

    abstract TextView getPauseIconTextView();

    abstract Button getPauseButton();

    abstract TextView getTimeRemainingTextView();

    abstract LinearLayout getPauseButtonLayout();

    @Override
    protected void onStart() {
        super.onStart();
        restaurantHandler = new RestaurantHandler(context);
        // Re-reads the pause state each time the activity becomes visible, so a pause set or ended
        // elsewhere shows up.
        validatePausedRestro();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        newOrderDialog = null;
        newAutoAcceptedDialog = null;
        restaurantHandler = null;

        // Cancelling stops a pending onFinish from calling validatePausedRestro after
        // restaurantHandler has been cleared.
        if (timeLeftCounter != null) {
            timeLeftCounter.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pause_order: {
                List<Restaurant> restaurants = restaurantHandler.getAllRestaurants();
                // Resume goes straight to the server only when there is exactly one restaurant and
                // it is counting down; with several restaurants, or nothing paused, the pause
                // dialog opens instead.
                if (restaurants.size() == 1 && isTimerRunning && currentPausedRestroId != -1) {
                    resumeDateTimeToServer(restaurants.get(0).getId());
                } else {
                    new PauseOrderDialog(context).showDialog();
                }
                break;
            }
        }
    }

    protected void validatePausedRestro() {
        // Reached after a countdown finishes, because onFinish clears isTimerRunning but leaves
        // the id, so the expired restaurant is stored as unpaused before the scan.
        if (!isTimerRunning && currentPausedRestroId > -1) {
            Restaurant restaurant = restaurantHandler.getRestaurantInfoById(currentPausedRestroId);
            restaurant.setIsPauseOrder(false);
            restaurantHandler.saveRestaurant(restaurant);
        }

        List<Restaurant> restaurants = restaurantHandler.getAllRestaurants();
        long timeLeftMinimum = 0;
        long difference;
        long currentTime = System.currentTimeMillis();
        Restaurant restaurantPrimary = null;
        for (Restaurant restaurant : restaurants) {
            // Remaining pause is the server's pause-end minus the server time captured at sync,
            // less the time passed on this device since that sync; e.g. pause-end 12:30, server
            // time 12:00 and a sync 5 minutes ago leave 1,800,000 − 300,000 = 1,500,000 ms.
            difference = restaurant.getOrderPauseTo().getTime() - restaurant.getSystemCurrentTime().getTime();

            if (restaurant.getPauseOrderLastSyncTime() != null) {
                //Reduce time elapsed since last sync
                difference -= (currentTime - restaurant.getPauseOrderLastSyncTime().getTime());
            }

            // Keeps the smallest remaining time among paused restaurants; a stored value of zero
            // counts as unset, so the next paused restaurant replaces it.
            if ((timeLeftMinimum == 0 || timeLeftMinimum > difference) && restaurant.getIsPauseOrder()) {
                timeLeftMinimum = difference;
                restaurantPrimary = restaurant;
            }

            // Forgets the tracked id once that restaurant is no longer marked paused, for example
            // after a resume.
            if (currentPausedRestroId == restaurant.getId() && !restaurant.getIsPauseOrder()) {
                currentPausedRestroId = -1;
            }
        }

        if (restaurantPrimary != null) {

            // The old timer is cancelled first so that two countdowns never update the label at
            // the same time.
            if (timeLeftCounter != null) {
                timeLeftCounter.cancel();
                timeLeftCounter = null;
            }

            isTimerRunning = true;
            getPauseIconTextView().setText(R.string.icon_play_circle);
            getPauseButtonLayout().setActivated(false);
            getTimeRemainingTextView().setVisibility(View.VISIBLE);
            showRemainingTimer(timeLeftMinimum);
            getPauseButton().setText(R.string.resume_orders);
            currentPausedRestroId = restaurantPrimary.getId();
        } else {
            // With no paused restaurant, the controls return to their pause state and the tracked
            // id is cleared.
            if (timeLeftCounter != null) {
                timeLeftCounter.cancel();
                timeLeftCounter = null;
            }

            isTimerRunning = false;
            getPauseIconTextView().setText(R.string.icon_pause_circle);
            getPauseButtonLayout().setActivated(true);
            getTimeRemainingTextView().setVisibility(View.GONE);
            getPauseButton().setText(R.string.pause_orders);
            currentPausedRestroId = -1;
        }
    }

    private void showRemainingTimer(long timeLeftMillis) {
        timeLeftCounter = new CountDownTimer(timeLeftMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String text;

                // Splits the remaining milliseconds into clock parts, with hours taken modulo 24;
                // e.g. 3,725,000 ms gives 1 h 2 min 5 s.
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

                text = String.format(getString(R.string.paused_time_remaining), hours, minutes, seconds);
                getTimeRemainingTextView().setText(text);
            }

            @Override
            public void onFinish() {
                // Clearing isTimerRunning while leaving currentPausedRestroId set makes the next
                // validatePausedRestro store that restaurant as unpaused.
                isTimerRunning = false;
                timeLeftCounter = null;
                validatePausedRestro();
            }
        };

        timeLeftCounter.start();
    }

    private void resumeDateTimeToServer(final long restroId) {
        showProgressDialog(context.getString(R.string.sending_resume_request));
        HashMap<String, Object> params = new HashMap<>();
        List<PauseOrderDTO> pauseOrdersList = new ArrayList<>();

        // The request carries a pauseOrderList with a single entry that holds only the restaurant
        // id.
        PauseOrderDTO pauseOrderDTO = new PauseOrderDTO();
        pauseOrderDTO.setRestaurantId(restroId);
        pauseOrdersList.add(pauseOrderDTO);

        params.put("pauseOrderList", pauseOrdersList);

        ResumeOrderTimeForRestaurantRequest request = new ResumeOrderTimeForRestaurantRequest(params);

        Call<ResumeOrderTimeForRestaurantResponse> updateRestaurantCall = ApiUtils.getAPIService().resumeOrderTimeForRestaurant(request);
        updateRestaurantCall.enqueue(new RetrofitCallBack<ResumeOrderTimeForRestaurantResponse>(context) {

            @Override
            public void onResponse(Call<ResumeOrderTimeForRestaurantResponse> call, Response<ResumeOrderTimeForRestaurantResponse> response) {
                ResumeOrderTimeForRestaurantResponse restaurantResponse = response.body();

                if (restaurantResponse == null) {
                    showSnackBar(getString(R.string.there_is_some_error), Snackbar.LENGTH_SHORT);
                } else if (restaurantResponse.getStatusCode() == HTTPResponseStatus.SUCCESS) {
                    // On success the restaurant is saved as unpaused locally, and the re-check is
                    // posted to the main looper because it updates views.
                    Restaurant restaurant = restaurantHandler.getRestaurantInfoById(restroId);
                    restaurant.setIsPauseOrder(false);
                    restaurantHandler.saveRestaurant(restaurant);
                    Handler mainLooper = new Handler(context.getMainLooper());
                    mainLooper.post(new Runnable() {
                        @Override
                        public void run() {
                            validatePausedRestro();
                        }
                    });

                } else if (restaurantResponse.getStatusCode() != HTTPResponseStatus.SUCCESS) {
                    showSnackBar(restaurantResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
                }
                // The progress dialog is hidden on every response path, including a null body.
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ResumeOrderTimeForRestaurantResponse> call, Throwable t) {
                super.onFailure(call, t);
                showSnackBar(getString(R.string.there_is_some_error), Snackbar.LENGTH_SHORT);
                hideProgressDialog();
            }
        });
    }
}
