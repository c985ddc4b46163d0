package com.sytarix.printapp.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sytarix.printapp.application.SystemVariables;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.util.Constants;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {

    /**
     * Dates go over the wire as ISO 8601 with their zone offset.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * Built on the URL setting at each call, so a URL saved in the configuration dialog takes
     * effect at once. Callbacks run on the main thread, as the screens that handle them expect.
     */
    public static ApiInterface getAPIService() {
        Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SystemVariables.getInstance().getValue(VariableKeys.URL) + Constants.URL_EXTENSION_API)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(MAIN_THREAD)
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
