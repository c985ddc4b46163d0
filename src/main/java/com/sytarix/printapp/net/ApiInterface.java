/*
 * Declares the order server's Retrofit calls. ApiUtils.getAPIService builds an implementation
 * whose Gson converter writes each request object as the JSON body and reads each reply into its
 * response type, using ApiUtils.DATE_FORMAT for dates; its callbacks run on the main thread. Each
 * method returns a fresh Call that runs once through enqueue or execute, and a retry needs
 * clone(). For a non-2xx HTTP status Retrofit still reports a response, but its body() is null, so
 * the BaseResponse status fields can only be read on success.
 */
package com.sytarix.printapp.net;

import com.sytarix.printapp.server.models.AcceptOrderRequest;
import com.sytarix.printapp.server.models.AcceptOrderResponse;
import com.sytarix.printapp.server.models.AddOnRequest;
import com.sytarix.printapp.server.models.AddOnResponse;
import com.sytarix.printapp.server.models.CancelOrderRequest;
import com.sytarix.printapp.server.models.CancelOrderResponse;
import com.sytarix.printapp.server.models.CustomerCCRequest;
import com.sytarix.printapp.server.models.CustomerCCResponse;
import com.sytarix.printapp.server.models.ExceptionRequest;
import com.sytarix.printapp.server.models.ExceptionResponse;
import com.sytarix.printapp.server.models.ForgotPasswordRequest;
import com.sytarix.printapp.server.models.ForgotPasswordResponse;
import com.sytarix.printapp.server.models.GetFilteredOrderRequest;
import com.sytarix.printapp.server.models.GetFilteredOrderResponse;
import com.sytarix.printapp.server.models.GetOrdersRequest;
import com.sytarix.printapp.server.models.GetOrdersResponse;
import com.sytarix.printapp.server.models.GetRestaurantPauseOrderTimeRequest;
import com.sytarix.printapp.server.models.GetRestaurantPauseOrderTimeResponse;
import com.sytarix.printapp.server.models.LoginRequest;
import com.sytarix.printapp.server.models.LoginResponse;
import com.sytarix.printapp.server.models.NotifyCustomerRequest;
import com.sytarix.printapp.server.models.NotifyCustomerResponse;
import com.sytarix.printapp.server.models.OrderAcceptFallbackRequest;
import com.sytarix.printapp.server.models.OrderAcceptFallbackResponse;
import com.sytarix.printapp.server.models.OrderDetailRequest;
import com.sytarix.printapp.server.models.OrderDetailResponse;
import com.sytarix.printapp.server.models.ReadyToCourierRequest;
import com.sytarix.printapp.server.models.ReadyToCourierResponse;
import com.sytarix.printapp.server.models.RefundRequest;
import com.sytarix.printapp.server.models.RefundResponse;
import com.sytarix.printapp.server.models.RequestSupportRequest;
import com.sytarix.printapp.server.models.RequestSupportResponse;
import com.sytarix.printapp.server.models.ResumeOrderTimeForRestaurantRequest;
import com.sytarix.printapp.server.models.ResumeOrderTimeForRestaurantResponse;
import com.sytarix.printapp.server.models.SalesRequest;
import com.sytarix.printapp.server.models.SalesResponse;
import com.sytarix.printapp.server.models.UpdatePauseOrderTimeForRestaurantRequest;
import com.sytarix.printapp.server.models.UpdatePauseOrderTimeForRestaurantResponse;
import com.sytarix.printapp.server.models.UpdateRestaurantSettingRequest;
import com.sytarix.printapp.server.models.UpdateRestaurantSettingResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The order server's calls. Each posts its request to a path named after the method, under
 * ApiUtils' base URL, and the reply carries its status in the body.
 */
public interface ApiInterface {

    /**
     * Email and password travel as HTTP headers, while LoginRequest forms the body; Retrofit omits
     * a header whose value is null. The paths carry no leading slash, so Retrofit appends them to
     * the base URL's path. With a leading slash they would resolve from the host root and lose
     * URL_EXTENSION_API.
     */
    @POST("login")
    Call<LoginResponse> login(@Header("email") String email, @Header("password") String password, @Body LoginRequest request);

    @POST("acceptOrder")
    Call<AcceptOrderResponse> acceptOrder(@Body AcceptOrderRequest request);

    @POST("acceptOrderFallback")
    Call<OrderAcceptFallbackResponse> acceptOrderFallback(@Body OrderAcceptFallbackRequest request);

    @POST("addOn")
    Call<AddOnResponse> addOn(@Body AddOnRequest request);

    /**
     * Uses the same request and reply types as addOn; only the path differs, so the caller picks
     * the Square variant. getCustomerSquareCC and squareRefund pair with getCustomerCC and refund
     * in the same way.
     */
    @POST("squareAddOn")
    Call<AddOnResponse> squareAddOn(@Body AddOnRequest request);

    @POST("cancelOrder")
    Call<CancelOrderResponse> cancelOrder(@Body CancelOrderRequest request);

    @POST("forgotPassword")
    Call<ForgotPasswordResponse> forgotPassword(@Body ForgotPasswordRequest request);

    @POST("getCustomerCC")
    Call<CustomerCCResponse> getCustomerCC(@Body CustomerCCRequest request);

    @POST("getCustomerSquareCC")
    Call<CustomerCCResponse> getCustomerSquareCC(@Body CustomerCCRequest request);

    @POST("getOrderDetail")
    Call<OrderDetailResponse> getOrderDetail(@Body OrderDetailRequest request);

    /**
     * getOrdersAccepted and getOrdersPending take the same request and return the same
     * GetOrdersResponse. Its model also carries the restaurants, the pause flag and the dashboard
     * notification.
     */
    @POST("getOrdersAccepted")
    Call<GetOrdersResponse> getOrdersAccepted(@Body GetOrdersRequest request);

    @POST("getOrdersPending")
    Call<GetOrdersResponse> getOrdersPending(@Body GetOrdersRequest request);

    /**
     * Unlike the two calls above, the filtered reply's model holds only the orders.
     */
    @POST("getOrdersByFilter")
    Call<GetFilteredOrderResponse> getOrdersByFilter(@Body GetFilteredOrderRequest request);

    @POST("getRestaurantPauseOrderTime")
    Call<GetRestaurantPauseOrderTimeResponse> getRestaurantPauseOrderTime(@Body GetRestaurantPauseOrderTimeRequest request);

    @POST("getSalesReport")
    Call<SalesResponse> getSalesReport(@Body SalesRequest request);

    @POST("notifyCustomer")
    Call<NotifyCustomerResponse> notifyCustomer(@Body NotifyCustomerRequest request);

    @POST("orderReadyToCourier")
    Call<ReadyToCourierResponse> orderReadyToCourier(@Body ReadyToCourierRequest request);

    @POST("refund")
    Call<RefundResponse> refund(@Body RefundRequest request);

    @POST("squareRefund")
    Call<RefundResponse> squareRefund(@Body RefundRequest request);

    @POST("reportError")
    Call<ExceptionResponse> reportError(@Body ExceptionRequest request);

    @POST("requestSupport")
    Call<RequestSupportResponse> requestSupport(@Body RequestSupportRequest request);

    @POST("resumeOrderTimeForRestaurant")
    Call<ResumeOrderTimeForRestaurantResponse> resumeOrderTimeForRestaurant(@Body ResumeOrderTimeForRestaurantRequest request);

    @POST("updatePauseOrderTimeForRestaurant")
    Call<UpdatePauseOrderTimeForRestaurantResponse> updatePauseOrderTimeForRestaurant(@Body UpdatePauseOrderTimeForRestaurantRequest request);

    @POST("updateRestaurant")
    Call<UpdateRestaurantSettingResponse> updateRestaurant(@Body UpdateRestaurantSettingRequest request);

    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithUrl(@Url String fileUrl);
}
