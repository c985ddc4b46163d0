/*
 * Opens a SignalR hub connection when a client binds and stops it when the service is destroyed.
 * The connection headers carry the ids of all stored restaurants, the id of the single stored user
 * and the device IMEI. Messages arrive as strings on the hub's thread and are passed on through
 * LocalBroadcastManager.
 */
package com.sytarix.printapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.sytarix.printapp.activities.HomeActivity;
import com.sytarix.printapp.application.SystemVariables;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a connection to the order hub while bound, and hands each order the hub broadcasts on as
 * the local broadcast Constants.SIGNALR_BROADCAST.
 */
public class SignalRService extends Service {

    private static final String TAG = "SignalRService";

    private final IBinder binder = new LocalBinder();
    /**
     * Null until the first bind, which is why onDestroy checks it.
     */
    private HubConnection hubConnection;

    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each call builds and starts a new connection in the field.
        startSignalR();
        return binder;
    }

    @Override
    public void onDestroy() {
        if (hubConnection != null) {
            hubConnection.stop();
        }
        super.onDestroy();
    }

    /**
     * Connects to the URL_SIGNALR setting's hub as this user, for the user's restaurants, from
     * this device.
     */
    private void startSignalR() {
        // Ids are joined with commas, so restaurants 3 and 7 give the header value "3,7".
        List<String> restaurantIds = new ArrayList<>();
        for (Restaurant restaurant : new RestaurantHandler(this).getAllRestaurants()) {
            restaurantIds.add(String.valueOf(restaurant.getId()));
        }
        hubConnection = HubConnectionBuilder
                .create(SystemVariables.getInstance().getValue(VariableKeys.URL_SIGNALR) + Constants.SIGNALR_HUB)
                .withHeader(Constants.SIGNALR_HEADER_KEY_RESIDS, TextUtils.join(",", restaurantIds))
                .withHeader(Constants.SIGNALR_HEADER_KEY_USERID, String.valueOf(new UserHandler(this).getSingleUser().getId()))
                .withHeader(Constants.SIGNALR_HEADER_KEY_IMEI, HomeActivity.getDeviceImei(this))
                .build();
        hubConnection.on(Constants.SIGNALR_BROADCAST, message -> {
            // Receivers filter on the same action name and read the text from the "message" extra.
            Intent intent = new Intent(Constants.SIGNALR_BROADCAST);
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(SignalRService.this).sendBroadcast(intent);
        }, String.class);
        // start() runs asynchronously and a failure is only logged, so the service stays bound
        // without a live connection.
        hubConnection.start().subscribe(() -> Log.i(TAG, "Connected to the order hub"),
                error -> Log.e(TAG, "Could not connect to the order hub", error));
    }
}
