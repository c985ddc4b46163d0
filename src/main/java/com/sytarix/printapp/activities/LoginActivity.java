/*
 * Signs a user in to the print app and prepares the local database before the home screen opens.
 * Startup loads stored settings into the SystemVariables singleton, seeds default URLs, alert
 * flags and a printer setting, and logs in by itself when credentials were saved. A successful
 * login either shows an update dialog, which can download an APK through DownloadService and track
 * it by local broadcast, or replaces the cached user, restaurant, video-link and notification data
 * and then syncs accepted and pending orders before opening HomeActivity. A configuration dialog,
 * opened after ten presses and a credential check, lets the API URL, SignalR URL and polling flag
 * be changed.
 */
package com.sytarix.printapp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.application.SytaRixApplication;
import com.sytarix.printapp.application.SystemVariables;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.beans.Download;
import com.sytarix.printapp.businesslogic.ApplicationVariableHandler;
import com.sytarix.printapp.businesslogic.DashboardNotificationHandler;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.businesslogic.PrinterSettingHandler;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.businesslogic.RestaurantTextResourceHandler;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.businesslogic.VideoLinksHandler;
import com.sytarix.printapp.businesslogic.ordersResponseHandler.DashBoardOrdersHandler;
import com.sytarix.printapp.database.models.ApplicationVariableDao;
import com.sytarix.printapp.database.models.DaoMaster;
import com.sytarix.printapp.database.models.DaoSession;
import com.sytarix.printapp.database.models.DashBoardNotification;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.database.models.User;
import com.sytarix.printapp.database.models.VideoLinks;
import com.sytarix.printapp.dto.RestaurantDTO;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.models.ForgotPasswordRequest;
import com.sytarix.printapp.server.models.ForgotPasswordResponse;
import com.sytarix.printapp.server.models.GetOrdersRequest;
import com.sytarix.printapp.server.models.GetOrdersResponse;
import com.sytarix.printapp.server.models.LoginRequest;
import com.sytarix.printapp.server.models.LoginResponse;
import com.sytarix.printapp.service.DownloadService;
import com.sytarix.printapp.util.ApkUtils;
import com.sytarix.printapp.util.AppVersionStatus;
import com.sytarix.printapp.util.Constants;
import com.sytarix.printapp.util.DateUtils;
import com.sytarix.printapp.util.HTTPResponseStatus;
import com.sytarix.printapp.util.InfoDialogUtil;
import com.sytarix.printapp.util.OrderAlertStatus;
import com.sytarix.printapp.util.PollingStatus;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The fields hold state that outlives single calls: the decoded logo for recycling in onDestroy,
 * the press counter for the configuration dialog, and the download dialog and receiver flag used
 * across the update flow.
 */
public class LoginActivity extends BaseAppCompatActivity {
    private EditText etUserEmail;
    private EditText etUserPassword;
    private Bitmap bitmapLogo;
    /**
     * Counts presses of the configuration control; it stays between 0 and 9 between dialogs
     * because the tenth press resets it to 0.
     */
    private int numOfTimesConfigLayoutPressed = 0;

    /**
     * Created once in downloadUpdateVersion and then updated by broadcastReceiver as progress
     * arrives; onDestroy drops the reference.
     */
    private ProgressDialog dialogWithProgress;
    /**
     * ACTION_PROGRESS is the broadcast action the receiver filters on, PROGRESS_STATUS the extra
     * carrying a Download parcel, and DOWNLOAD_URL the extra key under which the APK link is
     * handed to DownloadService.
     */
    public static final String ACTION_PROGRESS = "message_progress";
    public static final String DOWNLOAD_URL = "download_url";
    public static final String PROGRESS_STATUS = "progress_status";
    /**
     * Set to true in registerReceiver and never set back to false; onDestroy uses it to unregister
     * only a receiver that was actually registered.
     */
    private boolean isDownloadBroadCastReceiverRegistered = false;

    @Override
    String getToolbarTitle() {
        return "";
    }

    /**
     * Order matters here: the layout must be set before the views are looked up, and initDatabase
     * must fill SystemVariables before the stored credentials are read.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        etUserEmail = findViewById(R.id.et_user_name);
        etUserPassword = findViewById(R.id.et_password);

        ImageView imageView = findViewById(R.id.iv_logo);
        // Kept in a field rather than a local so onDestroy can recycle the bitmap.
        bitmapLogo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_black_h);
        imageView.setImageBitmap(bitmapLogo);

        TextView tvAppVersion = findViewById(R.id.tv_app_version);
        tvAppVersion.setText(String.format(getString(R.string.app_version), "2.1.0"));
        initDatabase();

        // When checkPermission returns false nothing else happens here; onRequestPermissionsResult
        // later re-runs only initDatabase, so the user then has to press login by hand.
        if (checkPermission()) {
            SystemVariables systemVariables = SystemVariables.getInstance();
            if (!TextUtils.isEmpty(systemVariables.getValue(VariableKeys.USER_EMAIL))
                    && !TextUtils.isEmpty(systemVariables.getValue(VariableKeys.PASSWORD))) {
                // The fields are filled before requestLogin because handleLoginResponse reads the
                // email and password back from these EditTexts, not from the arguments of the
                // request.
                etUserEmail.setText(systemVariables.getValue(VariableKeys.USER_EMAIL));
                etUserPassword.setText(systemVariables.getValue(VariableKeys.PASSWORD));
                requestLogin(systemVariables.getValue(VariableKeys.USER_EMAIL), systemVariables.getValue(VariableKeys.PASSWORD));
            }
        }
    }

    /**
     * Loads every stored application variable into the SystemVariables singleton, then writes
     * defaults only for keys that are still empty, so existing URLs and alert settings survive
     * repeated calls. resetDB also calls this after wiping the tables, to seed a fresh database.
     */
    private void initDatabase() {
        SytaRixApplication sytaRixApplication = (SytaRixApplication) getApplication();
        DaoSession daoSession = sytaRixApplication.getDaoSession();
        ApplicationVariableDao applicationVariableDao = daoSession.getApplicationVariableDao();

        SystemVariables systemVariables = SystemVariables.getInstance();
        systemVariables.initializeVariables(applicationVariableDao.loadAll());
        // Unlike the keys below, polling status is written as ENABLED on every call, so callers
        // that need to keep another value, such as resetDB's callers, have to save it again
        // afterwards.
        new ApplicationVariableHandler(context).saveApplicationSetting(VariableKeys.ORDERS_POLLING_STATUS, PollingStatus.ENABLED.getValue());
        // Both the API URL and the SignalR URL fall back to the same Constants.BASE_URL when no
        // value is stored.
        if(TextUtils.isEmpty(systemVariables.getValue(VariableKeys.URL)))
            new ApplicationVariableHandler(context).saveApplicationSetting(VariableKeys.URL, Constants.BASE_URL);
        if (TextUtils.isEmpty(systemVariables.getValue(VariableKeys.ORDER_ALERT_STATUS)))
            new ApplicationVariableHandler(context).saveApplicationSetting(VariableKeys.ORDER_ALERT_STATUS, OrderAlertStatus.ENABLED.getValue());
        if (TextUtils.isEmpty(systemVariables.getValue(VariableKeys.FUTURE_ORDER_SOUND_ALERT)))
            new ApplicationVariableHandler(context).saveApplicationSetting(VariableKeys.FUTURE_ORDER_SOUND_ALERT, OrderAlertStatus.DISABLED.getValue());
        if (TextUtils.isEmpty(systemVariables.getValue(VariableKeys.URL_SIGNALR)))
            new ApplicationVariableHandler(context).saveApplicationSetting(VariableKeys.URL_SIGNALR, Constants.BASE_URL);

        //set the printer setting for app.
        PrinterSettingHandler handler = new PrinterSettingHandler(context);
        // A printer setting is created only when none exists: auto print on, future-order and
        // courier auto print off, one copy.
        PrinterSetting pSetting = handler.getSinglePrinterSetting();
        if (pSetting == null) {
            pSetting = new PrinterSetting();
            pSetting.setIsAutoPrint(true); //Auto Print on.
            pSetting.setIsAutoPrintFutureOrder(false); //Auto Print future order off
            pSetting.setIsAutoPrintCourier(false); //Auto Print Courier Order off.
            pSetting.setNoOfCopies(1);
            handler.savePrinterSetting(pSetting);
        }
        // Clears the greenDAO session's cached entities, so later loads read rows from the
        // database instead of stale in-memory objects.
        daoSession.clear();
    }

    @Override
    void backPressed(View v) {
        finish();
    }

    /**
     * Checks run in order: permission, then email, then password, and the first failure stops. For
     * example, "user@" fails the email pattern, so a snackbar is shown and no request is sent.
     */
    public void loginBtnPressed(View view) {

        if (!checkPermission()) {
            return;
        }

        String email = etUserEmail.getText().toString();
        String password = etUserPassword.getText().toString();

        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showSnackBar(getString(R.string.enter_valid_email), Snackbar.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showSnackBar(getString(R.string.enter_valid_password), Snackbar.LENGTH_SHORT);
            return;
        }

        requestLogin(email, password);
    }

    /**
     * The request body holds only a timestamp map, and the email and password go as separate API
     * arguments. The progress dialog shown here is hidden on every path except the success path
     * without an update, where handleLoginResponse and the order sync keep using it.
     */
    private void requestLogin(final String email, final String password) {
        showProgressDialog(getString(R.string.logging_in));
        HashMap<String, Object> map = new HashMap<>();
        map.put("timestamp", System.currentTimeMillis());
        LoginRequest loginRequest = new LoginRequest(map);
        Call<LoginResponse> loginResponseCall = ApiUtils.getAPIService().login(email, password, loginRequest);
        loginResponseCall.enqueue(new RetrofitCallBack<LoginResponse>(context) {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                final LoginResponse loginResponse = response.body();
                if (loginResponse == null) {
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                } else if (loginResponse.getStatusCode() == HTTPResponseStatus.SUCCESS && loginResponse.getResponse() != null) {
                    // The update dialog appears only when isForceUpdate is above the UPTODATE
                    // value and an app link is given. If either condition fails, for example when
                    // the flag is set but the link is empty, login goes ahead normally.
                    if (loginResponse.getResponse().getIsForceUpdate() > AppVersionStatus.UPTODATE.getValue()
                            && !TextUtils.isEmpty(loginResponse.getResponse().getAppLink())) {
                        hideProgressDialog();
                        // Posted to the main looper so the dialog is built on the UI thread.
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showAppUpdateDialog(loginResponse);
                            }
                        });
                    } else {
                        handleLoginResponse(loginResponse);
                        // The early return skips the hideProgressDialog at the end of this method,
                        // so the dialog stays up while data is stored and orders are synced.
                        return;
                    }
                } else if (loginResponse.getStatusCode() == HTTPResponseStatus.BAD_REQUEST ||
                        loginResponse.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                    showSnackBar(loginResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
                } else {
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                hideProgressDialog();
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Stores the login payload and then starts the order sync. The credentials saved at the end
     * come from the input fields, so an automatic login only works because init copied the stored
     * values into them.
     */
    private void handleLoginResponse(final LoginResponse loginResponse) {
        String email = etUserEmail.getText().toString();
        String password = etUserPassword.getText().toString();

        UserHandler userHandler = new UserHandler(context);
        RestaurantTextResourceHandler restaurantTextResourceHandler = new RestaurantTextResourceHandler(context);
        ApplicationVariableHandler applicationVariableHandler = new ApplicationVariableHandler(context);
        RestaurantHandler restaurantHandler = new RestaurantHandler(context);
        User oldUser = userHandler.getSingleUser();

        //checking for null data received from server.
        List<RestaurantDTO> list = loginResponse.getResponse().getRestaurantInfo();
        // With a null or empty restaurant list nothing is saved, not even the credentials, and the
        // user only sees an information dialog.
        if (list == null || list.size() == 0) {
            hideProgressDialog();
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    InfoDialogUtil.showSimpleInfoDialog(context,
                            getString(R.string.no_restaurant_found), getString(R.string.ok));
                }
            });
            return;
        }

        User newUser = loginResponse.getResponse().getUserInfo();
        // The database is wiped when no user is stored yet or when the returned user has a
        // different id. A null user in the response with a stored user means no wipe.
        if (oldUser == null || (newUser != null && !oldUser.getId().equals(newUser.getId()))) {
            //Firstly, store server urls and polling status in temp. variables.
            String tempUrl = SystemVariables.getInstance().getValue(VariableKeys.URL);
            String tempSignalRUrl = SystemVariables.getInstance().getValue(VariableKeys.URL_SIGNALR);
            String pollingStatus = SystemVariables.getInstance().getValue(VariableKeys.ORDERS_POLLING_STATUS);
            resetDB();
            applicationVariableHandler.saveApplicationSetting(VariableKeys.URL, tempUrl);
            applicationVariableHandler.saveApplicationSetting(VariableKeys.URL_SIGNALR, tempSignalRUrl);
            applicationVariableHandler.saveApplicationSetting(VariableKeys.ORDERS_POLLING_STATUS, pollingStatus);
        }

        //deleting old video links
        VideoLinksHandler videoLinksHandler = new VideoLinksHandler(context);
        // Video links are replaced as a whole: old rows are always deleted, and a null or empty
        // list from the server leaves the table empty.
        videoLinksHandler.deleteAllVideosLinks();

        List<VideoLinks> videoLinksList = loginResponse.getResponse().getVideoLinks();
        if (videoLinksList != null && videoLinksList.size() > 0) {
            videoLinksHandler.saveVideosList(videoLinksList);
        }

        //deleting old notification.
        DashboardNotificationHandler dashboardNotificationHandler = new DashboardNotificationHandler(context);
        // The dashboard notification follows the same rule: the old one is always removed, and a
        // new one is stored only if the response has it.
        dashboardNotificationHandler.deleteAllDashboardNotifications();

        DashBoardNotification dashBoardNotification = loginResponse.getResponse().getSytarixDashboardNotification();
        if (dashBoardNotification != null) {
            dashboardNotificationHandler.saveDashboardNotification(dashBoardNotification);
        }

        userHandler.saveUser(loginResponse.getResponse().getUserInfo());
        // Restaurants are deleted and rebuilt from the response on every login, whether or not the
        // user changed.
        restaurantHandler.deleteAllRestaurants();

        for (final RestaurantDTO dto : list) {
            // The text resource id is copied into the DTO before the Restaurant is built, so the
            // stored restaurant carries the key of the text resource saved next to it. Each DTO
            // therefore needs a non-null text resource.
            dto.setRestaurantTextResourceId(dto.getRestaurantTextResource().getId());
            Restaurant restaurant = new Restaurant(dto);
            restaurantTextResourceHandler.saveRestaurantTextResource(dto.getRestaurantTextResource());
            restaurantHandler.saveRestaurant(restaurant);
        }

        // marking all already accepted orders as already printed.
        OrdersDaoHandler ordersDaoHandler = new OrdersDaoHandler(context);
        // Every order already stored as accepted gets its auto-accept-printed flag set and saved.
        List<Order> allAcceptedOrders = ordersDaoHandler.getAcceptedOrders();
        for (Order order : allAcceptedOrders) {
            order.setAutoAcceptPrinted(true); // marking accepted orders as printed.
            order.update();
        }
        // saving login credentials in application settings
        applicationVariableHandler.saveApplicationSetting(VariableKeys.USER_EMAIL, email);
        applicationVariableHandler.saveApplicationSetting(VariableKeys.PASSWORD, password);

        verifyNewOrdersRequest(loginResponse);
    }

    /**
     * Empties the SystemVariables singleton, drops and recreates all greenDAO tables, and runs
     * initDatabase again to write defaults. Callers must save any settings they want to keep
     * before calling, and restore them afterwards.
     */
    private void resetDB() {
        SystemVariables systemVariables = SystemVariables.getInstance();
        systemVariables.removeAll();

        // The context is cast to Activity to reach the application instance that owns the
        // DaoSession.
        SytaRixApplication sytaRixApplication = (SytaRixApplication) ((Activity) context).getApplication();
        DaoSession daoSession = sytaRixApplication.getDaoSession();
        DaoMaster.dropAllTables(daoSession.getDatabase(), true);
        DaoMaster.createAllTables(daoSession.getDatabase(), true);
        initDatabase();
    }

    /**
     * Chooses the sync path from the hours since the last sync. A missing value gives -1 and an
     * unparsable one gives 0, both below 3. Below 3 hours, a local store without accepted orders
     * fetches completed and then pending orders, and one that has them fetches only pending. At 3
     * hours or more, both are always fetched.
     */
    private void verifyNewOrdersRequest(final LoginResponse loginResponse) {
        SystemVariables systemVariables = SystemVariables.getInstance();
        long totalTimeInHours = -1;
        String lastSyncTime = systemVariables.getValue(VariableKeys.LAST_SYNC_TIME);
        if (!TextUtils.isEmpty(lastSyncTime)) {
            Date lastSyncDate = DateUtils.getFormattedDateTimeAsDate(lastSyncTime);
            Date date = new Date();
            long difference = 0;
            if (lastSyncDate != null)
                difference = date.getTime() - lastSyncDate.getTime();

            // TimeUnit.convert truncates, so 2 hours 59 minutes becomes 2 and takes the short
            // path, while exactly 3 hours takes the full sync.
            totalTimeInHours = TimeUnit.HOURS.convert(difference, TimeUnit.MILLISECONDS);
        }

        OrdersDaoHandler ordersHandler = new OrdersDaoHandler(context);
        long count = ordersHandler.getAcceptedOrdersCount();
        if (totalTimeInHours < 3) {
            // The dialog is hidden here, but each request method shows it again with the syncing
            // message.
            hideProgressDialog();
            if (count == 0) {
                requestCompletedOrders(loginResponse.getResponse().getUserInfo().getId());
            } else {
                requestPendingOrders(loginResponse.getResponse().getUserInfo().getId());
            }
        } else {
            requestCompletedOrders(loginResponse.getResponse().getUserInfo().getId());
        }
    }

    /**
     * Fetches only page 0 of accepted orders for the user. On success it stores them, updates the
     * sync time and chains into requestPendingOrders without hiding the progress dialog; every
     * failure path hides it and stops the chain.
     */
    private void requestCompletedOrders(final long userId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("pageNumber", 0);

        // Wrapped in runOnUiThread because this method is also reached from verifyNewOrdersRequest
        // inside a network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.syncing_data));
            }
        });

        GetOrdersRequest getOrdersRequest = new GetOrdersRequest(map);
        Call<GetOrdersResponse> ordersResponseCall = ApiUtils.getAPIService().getOrdersAccepted(getOrdersRequest);

        ordersResponseCall.enqueue(new RetrofitCallBack<GetOrdersResponse>(context) {
            @Override
            public void onResponse(Call<GetOrdersResponse> call, Response<GetOrdersResponse> response) {
                GetOrdersResponse ordersResponse = response.body();
                if (ordersResponse == null) {
                    hideProgressDialog();
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                } else if (ordersResponse.getStatusCode() == HTTPResponseStatus.SUCCESS && ordersResponse.getResponse() != null) {
                    DashBoardOrdersHandler.handleAcceptedOrderDTOs(context,
                            ordersResponse.getResponse().getOrders(), false, true);
                    updateLastSyncTime();
                    requestPendingOrders(userId);
                    // Returning keeps the dialog up; requestPendingOrders shows it again and hides
                    // it when it finishes.
                    return;
                } else if (ordersResponse.getStatusCode() == HTTPResponseStatus.BAD_REQUEST ||
                        ordersResponse.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                    hideProgressDialog();
                    showSnackBar(ordersResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
                } else {
                    hideProgressDialog();
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<GetOrdersResponse> call, Throwable t) {
                showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                hideProgressDialog();
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Fetches page 0 of pending orders. Only the success branch opens HomeActivity; any other
     * outcome leaves the user on the login screen with a snackbar.
     */
    private void requestPendingOrders(final long userId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("pageNumber", 0);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.syncing_data));
            }
        });

        GetOrdersRequest getOrdersRequest = new GetOrdersRequest(map);
        Call<GetOrdersResponse> ordersResponseCall = ApiUtils.getAPIService().getOrdersPending(getOrdersRequest);

        ordersResponseCall.enqueue(new RetrofitCallBack<GetOrdersResponse>(context) {
            @Override
            public void onResponse(Call<GetOrdersResponse> call, Response<GetOrdersResponse> response) {
                GetOrdersResponse ordersResponse = response.body();
                if (ordersResponse == null) {
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                } else if (ordersResponse.getStatusCode() == HTTPResponseStatus.SUCCESS && ordersResponse.getResponse() != null) {
                    DashBoardOrdersHandler.handlePendingOrdersDTOs(context,
                            ordersResponse.getResponse().getOrders());
                    updateLastSyncTime();
                    moveToHomeScreen();
                } else if (ordersResponse.getStatusCode() == HTTPResponseStatus.BAD_REQUEST ||
                        ordersResponse.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                    showSnackBar(ordersResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
                } else {
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<GetOrdersResponse> call, Throwable t) {
                showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                hideProgressDialog();
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Saves the current time formatted with Constants.FORMAT_DATETIME; verifyNewOrdersRequest
     * reads it back through DateUtils.getFormattedDateTimeAsDate to choose the sync path.
     */
    private void updateLastSyncTime() {
        new ApplicationVariableHandler(context).saveApplicationSetting(
                VariableKeys.LAST_SYNC_TIME,
                DateUtils.getFormattedDateTime(new Date(), Constants.FORMAT_DATETIME));
    }

    /**
     * An optional update offers Update and Later; a forced update offers only Update. The buttons
     * get null listeners and are wired in onShow, because replacing the button's own click
     * listener stops AlertDialog from dismissing itself on each click.
     */
    private void showAppUpdateDialog(final LoginResponse loginResponse) {
        int forceUpdate = loginResponse.getResponse().getIsForceUpdate();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.update_application);
        if (forceUpdate == AppVersionStatus.OPTIONAL_UPDATE.getValue()) {
            builder.setMessage(R.string.app_out_of_date_update_optional);
            builder.setPositiveButton(R.string.update, null);
            builder.setNegativeButton(R.string.later, null);
        } else if (forceUpdate == AppVersionStatus.FORCE_UPDATE.getValue()) {
            builder.setMessage(R.string.app_out_of_date_update_force);
            builder.setPositiveButton(R.string.update, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String appLink = loginResponse.getResponse().getAppLink();
                        // Links starting with the market URL open in an external viewer and leave
                        // the dialog open. Any other link closes the dialog and is downloaded
                        // inside the app.
                        if (appLink.startsWith(getString(R.string.market_url))) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(appLink));
                            startActivity(i);
                        } else {
                            dialogInterface.dismiss();
                            downloadUpdateVersion(appLink);
                        }
                    }
                });
                Button buttonNegative = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_NEGATIVE);
                buttonNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogInterface.dismiss();
                        // Choosing Later continues the login as if no update had been offered.
                        handleLoginResponse(loginResponse);
                    }
                });
            }
        });
        // Not cancelable, so back or an outside touch cannot skip the choice; a forced update can
        // only be left by updating.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The receiver is registered before the service starts, so early progress broadcasts are
     * caught. The progress dialog is built and shown only if none exists yet; the service gets the
     * link under DOWNLOAD_URL.
     */
    private void downloadUpdateVersion(String downloadURL) {
        registerReceiver();

        if (dialogWithProgress == null) {
            dialogWithProgress = new ProgressDialog(context);
            dialogWithProgress.setTitle(getString(R.string.downloading));
            // Locale.ENGLISH fixes the decimal separator of the two float placeholders, which
            // start at 0.
            dialogWithProgress.setMessage(String.format(Locale.ENGLISH, getString(R.string.downloading_progress), 0f, 0f));
            dialogWithProgress.setIndeterminate(false);
            dialogWithProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // A null number format hides the "current/max" counter text that a horizontal
            // ProgressDialog normally shows.
            dialogWithProgress.setProgressNumberFormat(null);
            dialogWithProgress.setCanceledOnTouchOutside(false);
            dialogWithProgress.show();
        }

        Intent intent = new Intent(context, DownloadService.class);
        Bundle bundle = new Bundle();
        bundle.putString(DOWNLOAD_URL, downloadURL);
        intent.putExtras(bundle);
        startService(intent);
    }

    @SuppressLint("InflateParams")
    public void forgotPasswordPressed(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_forgot_password, null);
        final EditText etEmail = dialogView.findViewById(R.id.et_email);
        final TextView tvError = dialogView.findViewById(R.id.tv_error);

        final AlertDialog dialog = builder
                .setView(dialogView)
                .setTitle(getString(R.string.title_forgot_password))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.send_email, null).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String email = etEmail.getText().toString();
                        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(getString(R.string.enter_valid_email));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvError.setVisibility(View.GONE);
                                }
                            }, 4000);
                            return;
                        }
                        requestForgotPassword(email, dialogInterface);
                    }
                });
            }
        });

        dialog.show();
    }

    private void requestForgotPassword(String email, final DialogInterface dialogInterface) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);

        showProgressDialog(getString(R.string.sending_email));

        ForgotPasswordRequest request = new ForgotPasswordRequest(map);
        Call<ForgotPasswordResponse> responseCall = ApiUtils.getAPIService().forgotPassword(request);
        responseCall.enqueue(new RetrofitCallBack<ForgotPasswordResponse>(context) {
            @Override
            public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                ForgotPasswordResponse forgotPasswordResponse = response.body();
                if (forgotPasswordResponse == null) {
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                } else if (forgotPasswordResponse.getStatusCode() == HTTPResponseStatus.SUCCESS) {
                    dialogInterface.dismiss();
                    showSnackBar(forgotPasswordResponse.getStatusMsg(), Snackbar.LENGTH_LONG);
                } else if (forgotPasswordResponse.getStatusCode() == HTTPResponseStatus.BAD_REQUEST ||
                        forgotPasswordResponse.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                    showSnackBar(forgotPasswordResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
                } else {
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                showSnackBar(getString(R.string.there_is_some_error), Snackbar.LENGTH_SHORT);
                hideProgressDialog();
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent inside this app through the
     * same manager reach the receiver.
     */
    private void registerReceiver() {
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PROGRESS);
        bManager.registerReceiver(broadcastReceiver, intentFilter);
        isDownloadBroadCastReceiverRegistered = true;
    }

    /**
     * Updates the download dialog for each ACTION_PROGRESS broadcast. A progress of exactly 100
     * starts the APK install from the reported file path and closes the dialog; any other value
     * shows the Download's text as the message.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(ACTION_PROGRESS)) {
                Download download = intent.getParcelableExtra(PROGRESS_STATUS);
                dialogWithProgress.setProgress(download.getProgress());
                if (download.getProgress() == 100) {
                    dialogWithProgress.setMessage(getString(R.string.file_download_complete));
                    File file = new File(download.getFilePath());
                    ApkUtils.installAPk(context, file);
                    dialogWithProgress.dismiss();
                } else {
                    dialogWithProgress.setMessage(download.toString());
                }
            }
        }
    };

    /**
     * The activity finishes after starting the home screen, so back does not return to login.
     */
    private void moveToHomeScreen() {
        startActivity(new Intent(context, HomeActivity.class));
        this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any denied permission shows an error dialog whose only button ends the process with
        // System.exit(0). If all are granted, or grantResults is empty, initDatabase runs again.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(getString(R.string.text_error))
                            .setMessage(getString(R.string.text_error_permissions))
                            .setPositiveButton(getString(R.string.text_close_app), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    System.exit(0);
                                }
                            }).create();
                    alertDialog.show();
                    return;
                }
            }
            initDatabase();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the logo bitmap decoded in init and drops the reference.
        bitmapLogo.recycle();
        bitmapLogo = null;
        // the receiver was registered with LocalBroadcastManager, so it must be unregistered there
        if (isDownloadBroadCastReceiverRegistered)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
        dialogWithProgress = null;
    }

    /**
     * Presses 1 to 9 only raise the counter and return; the tenth resets it to 0 and opens the
     * credential dialog. The count lives only as long as this activity instance.
     */
    public void configButtonClicked(View view) {
        numOfTimesConfigLayoutPressed++;
        if (numOfTimesConfigLayoutPressed < 10) return;
        else {
            numOfTimesConfigLayoutPressed = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_login_configuration, null);
        final EditText etConfigUserName = dialogView.findViewById(R.id.et_username);
        final EditText etConfigPassword = dialogView.findViewById(R.id.et_password);

        final AlertDialog dialog = builder
                .setView(dialogView)
                .setTitle(getString(R.string.title_configuration))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.verify, null).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                // Overriding the positive button here keeps the dialog open after a failed check,
                // so the user can correct the input.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String userName = etConfigUserName.getText().toString();
                        if (TextUtils.isEmpty(userName)) {
                            showToast(getString(R.string.enter_valid_username), Toast.LENGTH_SHORT);
                            return;
                        }

                        String password = etConfigPassword.getText().toString();
                        if (TextUtils.isEmpty(password)) {
                            showToast(getString(R.string.enter_valid_password), Toast.LENGTH_SHORT);
                            return;
                        }

                        // Both values must exactly match the fixed configuration credentials in
                        // Constants; then this dialog closes and the settings dialog opens.
                        if (userName.equals(Constants.CONFIG_USER_NAME) && password.equals(Constants.CONFIG_PASSWORD)) {
                            dialogInterface.dismiss();
                            showConfigurationDialog();
                        } else {
                            showToast(getString(R.string.invalid_username_password), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Edits server settings directly. Toggling the polling box saves the flag at once. Saving a
     * changed API URL wipes the whole database through resetDB and then restores the SignalR URL
     * and the checkbox's polling state. Saving the SignalR URL never resets the database.
     */
    private void showConfigurationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_configuration, null);
        ImageButton updateUrlAPI = dialogView.findViewById(R.id.btn_save_url_api);
        ImageButton updateUrlSignalr = dialogView.findViewById(R.id.btn_save_url_signalr);

        final EditText etUrl = dialogView.findViewById(R.id.et_url_api);
        etUrl.setText(SystemVariables.getInstance().getValue(VariableKeys.URL));

        final EditText etUrlSignalR = dialogView.findViewById(R.id.et_url_signalr);
        etUrlSignalR.setText(SystemVariables.getInstance().getValue(VariableKeys.URL_SIGNALR));

        final CheckBox cbOrderPolling = dialogView.findViewById(R.id.cb_enable_polling);
        // The stored value is compared with the ENABLED value; any other stored value shows the
        // box unchecked.
        if (SystemVariables.getInstance().getValue(VariableKeys.ORDERS_POLLING_STATUS).equals(PollingStatus.ENABLED.getValue())) {
            cbOrderPolling.setChecked(true);
        } else {
            cbOrderPolling.setChecked(false);
        }
        cbOrderPolling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PollingStatus pollingStatus = isChecked ? PollingStatus.ENABLED : PollingStatus.DISABLED;
                ApplicationVariableHandler applicationVariableHandler = new ApplicationVariableHandler(context);
                applicationVariableHandler.saveApplicationSetting(VariableKeys.ORDERS_POLLING_STATUS, pollingStatus.getValue());
            }
        });

        final AlertDialog dialog = builder
                .setView(dialogView)
                .setTitle(getString(R.string.title_configuration))
                .setNegativeButton(R.string.cancel, null)
                .create();

        updateUrlAPI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etUrl.getText().toString())) {
                    showToast(getString(R.string.invalid_url), Toast.LENGTH_SHORT);
                    return;
                }
                String tempUrl = SystemVariables.getInstance().getValue(VariableKeys.URL);
                // An unchanged URL skips the reset but still shows the success toast.
                if (!etUrl.getText().toString().equals(tempUrl)) {
                    String tempSignalRUrl = SystemVariables.getInstance().getValue(VariableKeys.URL_SIGNALR);
                    // The SignalR URL is read before resetDB, and the polling flag is re-saved
                    // from the checkbox afterwards, because the reset would otherwise leave
                    // BASE_URL and ENABLED.
                    resetDB();
                    ApplicationVariableHandler handler = new ApplicationVariableHandler(context);
                    handler.saveApplicationSetting(VariableKeys.URL, etUrl.getText().toString());
                    handler.saveApplicationSetting(VariableKeys.URL_SIGNALR, tempSignalRUrl);
                    PollingStatus pollingStatus = cbOrderPolling.isChecked() ? PollingStatus.ENABLED : PollingStatus.DISABLED;
                    handler.saveApplicationSetting(VariableKeys.ORDERS_POLLING_STATUS, pollingStatus.getValue());
                }
                showToast(getString(R.string.info_updated_successfully), Toast.LENGTH_SHORT);
            }
        });

        updateUrlSignalr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etUrlSignalR.getText().toString())) {
                    showToast(getString(R.string.invalid_url), Toast.LENGTH_SHORT);
                    return;
                }
                String tempSignalRUrl = SystemVariables.getInstance().getValue(VariableKeys.URL_SIGNALR);
                // Writes the SignalR URL only when it differs from the stored one, while the
                // polling flag below is re-saved from the checkbox on every press.
                if (!etUrlSignalR.getText().toString().equals(tempSignalRUrl)) {
                    ApplicationVariableHandler handler = new ApplicationVariableHandler(context);
                    handler.saveApplicationSetting(VariableKeys.URL_SIGNALR, etUrlSignalR.getText().toString());
                }
                PollingStatus pollingStatus = cbOrderPolling.isChecked() ? PollingStatus.ENABLED : PollingStatus.DISABLED;
                ApplicationVariableHandler handler = new ApplicationVariableHandler(context);
                handler.saveApplicationSetting(VariableKeys.ORDERS_POLLING_STATUS, pollingStatus.getValue());

                showToast(getString(R.string.info_updated_successfully), Toast.LENGTH_SHORT);
            }
        });

        dialog.show();
    }
}
