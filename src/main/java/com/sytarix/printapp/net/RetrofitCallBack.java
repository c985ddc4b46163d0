package com.sytarix.printapp.net;

import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the app's server callbacks; callers override both methods and may call these.
 */
public class RetrofitCallBack<T> implements Callback<T> {

    private static final String TAG = "RetrofitCallBack";

    private final Context mContext;

    public RetrofitCallBack(Context context) {
        this.mContext = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, "Call to " + call.request().url() + " failed in " + mContext, t);
    }
}
