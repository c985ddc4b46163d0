package com.sytarix.printapp.listeners;

import com.sytarix.printapp.server.models.BaseResponse;

/**
 * Tells a screen how a server call that a handler makes on its behalf goes.
 */
public interface ApiHandlerCallback {

    void onSuccess(BaseResponse response);

    void onProgress();

    void onError(String errorMsg);
}
