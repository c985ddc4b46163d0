/*
 * Runs the main dashboard screen. It wires the pause controls into its base class, shows badge
 * counts for current and future orders and any active dashboard notification, and sends taps to
 * other screens or the browser. One Timer drives a single SchedulerTask at a fixed rate. The
 * exception, pending-order and accepted-order tasks are registered on that scheduler during init,
 * so all background polling shares it. onStart brings forward any enabled task that has fallen
 * more than two periods behind, and onResume refreshes the badges and notification by posting work
 * to the main looper. Logout and onDestroy both stop the scheduler and the timer; logout also
 * clears the stored credentials and users before opening the login screen.
 */
package com.sytarix.printapp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sytarix.printapp.R;
import com.sytarix.printapp.application.SystemVariables;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.businesslogic.ApplicationVariableHandler;
import com.sytarix.printapp.businesslogic.DashboardNotificationHandler;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.businesslogic.VideoLinksHandler;
import com.sytarix.printapp.database.models.DashBoardNotification;
import com.sytarix.printapp.listeners.IDialogCallBack;
import com.sytarix.printapp.server.tasks.AbstractTask;
import com.sytarix.printapp.server.tasks.ExceptionTask;
import com.sytarix.printapp.server.tasks.GetAcceptedOrdersTask;
import com.sytarix.printapp.server.tasks.GetPendingOrdersTask;
import com.sytarix.printapp.server.tasks.SchedulerTask;
import com.sytarix.printapp.util.Constants;
import com.sytarix.printapp.util.FontManager;
import com.sytarix.printapp.util.InfoDialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends BaseOrdersConfigurationActivity {

    /**
     * The Pending orders task.
     */
    private GetPendingOrdersTask pendingOrdersTask;
    /**
     * The Accepted orders task.
     */
    private GetAcceptedOrdersTask acceptedOrdersTask;

    /**
     * The Scheduler task.
     */
    private final SchedulerTask schedulerTask;

    /**
     * The Timer.
     */
    private Timer timer;

    /**
     * Instantiates a new Home activity.
     */
    public HomeActivity() {
        // The scheduler is created once per activity instance and is final. A TimerTask can be
        // scheduled only once, so after stopTasks cancels it this instance cannot run it again.
        schedulerTask = new SchedulerTask();
    }

    /**
     * Returned to the base class through getPauseButtonLayout; it starts in the activated state,
     * set in init.
     */
    private LinearLayout layoutPauseButton;
    private TextView tvCurrentOrdersBadge, tvFutureOrdersBadge, tvPauseIcon, tvTimeRemaining;
    private ImageView ivCurrentOrders, ivFutureOrders;
    private Button btnPauseButton;

    /**
     * The Orders dao.
     */
    private OrdersDaoHandler ordersDaoHandler;


    /**
     * The view lookups must run before onResume posts its badge and notification updates, because
     * those runnables read the fields set here. initScheduler runs before scheduleOrdersTasks so
     * the timer is already running when the polling tasks are added to it.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

        setContentView(R.layout.activity_home);

        TextView readDocumentation = findViewById(R.id.tv_open_browser);
        // The underline flag is ORed into the existing paint flags so the flags already on the
        // text view are kept.
        readDocumentation.setPaintFlags(readDocumentation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Initialize dao
        ordersDaoHandler = new OrdersDaoHandler(context);

        ImageButton btnSetting = findViewById(R.id.btn_setting);
        ImageButton btnLogout = findViewById(R.id.btn_logout);

        tvPauseIcon = findViewById(R.id.tv_icon_pause);
        tvTimeRemaining = findViewById(R.id.tv_time_remaining);

        ivFutureOrders = findViewById(R.id.iv_future_orders);
        tvFutureOrdersBadge = findViewById(R.id.tv_future_orders_badge);

        btnPauseButton = findViewById(R.id.btn_pause_order);

        layoutPauseButton = findViewById(R.id.layout_pause_button);
        // The pause layout begins activated; the base class reaches it later through
        // getPauseButtonLayout.
        layoutPauseButton.setActivated(true);

        ivCurrentOrders = findViewById(R.id.iv_current_orders);
        tvCurrentOrdersBadge = findViewById(R.id.tv_current_orders_badge);

        // Initialize scheduler
        initScheduler();
        scheduleOrdersTasks();
        FontManager.markAsIconContainer(tvPauseIcon, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));
        // The pause button reports to this activity's onClick, which passes every click to the
        // base class first.
        btnPauseButton.setOnClickListener(this);

    }

    /**
     * Catches up tasks that fell behind while the screen was away.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Stale tasks are collected in the first loop and changed in the second, so the set from
        // getAllTasks is never modified while it is being iterated.
        Set<AbstractTask> abstractTasks = schedulerTask.getAllTasks();

        long timeInMillis = System.currentTimeMillis();
        List<AbstractTask> tasksToCancel = new ArrayList<>();
        for (AbstractTask task : abstractTasks) {
            long diffExecutionTimeInMillis = timeInMillis - task.getLastExecutionTime();
            // Converting to seconds truncates, so 75,900 ms becomes 75.
            long diff = TimeUnit.SECONDS.convert(diffExecutionTimeInMillis, TimeUnit.MILLISECONDS);
            // A task counts as stale only when it is enabled and more than twice its period has
            // passed. For example, with executeAfterSecs of 30 and a last run 75 s ago, 75 > 60,
            // so the task is collected; at 60 s exactly it is not.
            if (task.enabled() && diff > task.getExecuteAfterSecs() * 2) {
                tasksToCancel.add(task);
            }
        }
        for (AbstractTask abstractTask : tasksToCancel) {
            // Resetting the elapsed time and last execution time makes the task count from now
            // rather than from its old timestamp.
            abstractTask.setTimeElapsed(0);
            abstractTask.setLastExecutionTime(System.currentTimeMillis());
            schedulerTask.deleteTask(abstractTask);
            // The scheduler is run once on this thread while the stale task is deregistered, then
            // the task is registered again with its reset timing.
            schedulerTask.run();
            schedulerTask.registerTask(abstractTask);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The DAO is rebuilt here because onDestroy sets it to null.
        if (ordersDaoHandler == null) {// Initialize dao
            ordersDaoHandler = new OrdersDaoHandler(context);
        }

        //Updating future orders badge count
        validateFutureOrdersCount();

        //Updating current orders badge count
        validateCurrentOrdersCount();

        /* validating dashboard notification*/
        validateDashBoardNotification();
    }

    // run this in the main thread
    public void validateDashBoardNotification() {
        // A Handler on the main looper lets this method be called from any thread, because the
        // view work is queued onto the main thread.
        android.os.Handler mainHandler = new android.os.Handler(context.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                final LinearLayout layoutNotification = findViewById(R.id.layout_notification);
                layoutNotification.setOnClickListener(HomeActivity.this);

                TextView notificationMessage = findViewById(R.id.tv_notification_message);
                TextView tvReadMore = findViewById(R.id.tv_read_more);
                tvReadMore.setOnClickListener(HomeActivity.this);
                // The notification is read fresh each time the runnable runs, so it reflects the
                // latest stored state.
                DashboardNotificationHandler notificationHandler = new DashboardNotificationHandler(context);
                final DashBoardNotification dashBoardNotification = notificationHandler.getSingleDashboardNotification();
                // A missing or inactive notification hides the whole notification layout.
                if (dashBoardNotification != null && dashBoardNotification.getActive()) {
                    layoutNotification.setVisibility(View.VISIBLE);
                    String originalMessage = dashBoardNotification.getMessage();
                    int length = originalMessage.length();
                    // The preview is cut at 100 characters. A 150-character message shows its
                    // first 100 and reveals "read more"; a message of exactly 100 shows in full
                    // with "read more" hidden, because the check below is strictly greater than
                    // 100.
                    notificationMessage.setText(originalMessage.substring(0, length >= 100 ? 100 : length));
                    if (length > 100) {
                        tvReadMore.setVisibility(View.VISIBLE);
                    } else {
                        tvReadMore.setVisibility(View.GONE);
                    }
                } else {
                    layoutNotification.setVisibility(View.GONE);
                }
            }
        };
        mainHandler.post(myRunnable);

    }

    /**
     * These four getters give the base class the pause views found in init. They return null if
     * the base class calls them before init has run.
     */
    @Override
    TextView getPauseIconTextView() {
        return tvPauseIcon;
    }

    @Override
    LinearLayout getPauseButtonLayout() {
        return layoutPauseButton;
    }

    @Override
    TextView getTimeRemainingTextView() {
        return tvTimeRemaining;
    }

    @Override
    Button getPauseButton() {
        return btnPauseButton;
    }

    @Override
    public void onClick(View view) {
        // The base class handles each click first, which covers the pause button; the branches
        // below handle this screen's own views.
        super.onClick(view);
        if (view.getId() == R.id.btn_setting) {
            startActivity(new Intent(context, SettingActivity.class));
        } else if (view.getId() == R.id.btn_logout) {
            btnLogoutClicked(view);
        } else if (view.getId() == R.id.layout_notification) {
            DashboardNotificationHandler notificationHandler = new DashboardNotificationHandler(context);
            // The notification is loaded again at click time rather than cached from display, so a
            // tap does nothing if it has since become inactive or been removed.
            final DashBoardNotification dashBoardNotification = notificationHandler.getSingleDashboardNotification();
            if (dashBoardNotification != null && dashBoardNotification.getActive()) {
                goToBrowser(dashBoardNotification.getUrl());
            }
        } else if (view.getId() == R.id.tv_read_more) {
            DashboardNotificationHandler notificationHandler = new DashboardNotificationHandler(context);
            final DashBoardNotification dashBoardNotification = notificationHandler.getSingleDashboardNotification();
            if (dashBoardNotification != null && dashBoardNotification.getActive()) {
                openReadMoreNotificationDialog(dashBoardNotification.getMessage(), dashBoardNotification.getUrl());
            }
        }
    }

    private void goToBrowser(String url) {
        // The URL is parsed as given and shown through a chooser, so the user picks the app that
        // opens it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(Intent.createChooser(browserIntent, "Choose browser"));
    }

    private void openReadMoreNotificationDialog(String notificationMessage, final String url) {
        AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The cast requires the context field to be an AppCompatActivity.
        LayoutInflater inflater = ((AppCompatActivity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_notification_read_more, null);

        TextView message = dialogView.findViewById(R.id.tv_notification_message);
        TextView tvUrl = dialogView.findViewById(R.id.tv_notification_url);

        builder.setView(dialogView)
                .setNegativeButton(R.string.cancel, null);

        dialog = builder.create();

        message.setText(notificationMessage);
        tvUrl.setText(url);
        // The URL is limited to one line, ellipsized at the end.
        tvUrl.setEllipsize(TextUtils.TruncateAt.END);
        tvUrl.setMaxLines(1);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Button cancelButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_NEGATIVE);
                cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialogInterface.dismiss();
                    }
                });

                tvUrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before the browser opens, so it is gone when the
                        // user returns.
                        dialogInterface.dismiss();
                        goToBrowser(url);
                    }
                });
            }

        });
        dialog.show();
        // Once shown, the dialog cannot be closed by back or an outside tap, only by Cancel or by
        // tapping the URL.
        dialog.setCancelable(false);
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.title_home);
    }

    @Override
    void backPressed(View view) {
        // Back simply finishes this screen.
        this.finish();
    }

    /**
     * Init scheduler.
     */
    private void initScheduler() {
        // The null guard means only one Timer and one exception task are created, however often
        // this is called. It also keeps the single-use schedulerTask from being scheduled twice.
        if (timer == null) {
            timer = new Timer();
            ExceptionTask exceptionTask = new ExceptionTask(context, Constants.EXCEPTION_TASK_EXECUTE_AFTER);
            schedulerTask.registerTask(exceptionTask);

            // Start the scheduler task
            timer.scheduleAtFixedRate(schedulerTask, Constants.SCHEDULE_DELAY, Constants.SCHEDULE_PERIOD);
        }
    }

    /**
     * Schedule orders tasks.
     */
    private void scheduleOrdersTasks() {
        // Schedule polling for new orders
        if (pendingOrdersTask == null) {
            // Each polling task is created only if its field is still null, so repeated calls
            // register it once.
            pendingOrdersTask = new GetPendingOrdersTask(context, Constants.PENDING_ORDER_TASK_EXECUTE_AFTER);
            schedulerTask.registerTask(pendingOrdersTask);
        }
        // Schedule polling for accepted orders
        if (acceptedOrdersTask == null) {
            acceptedOrdersTask = new GetAcceptedOrdersTask(context, Constants.ACCEPTED_ORDER_TASK_EXECUTE_AFTER);
            schedulerTask.registerTask(acceptedOrdersTask);
        }
    }

    /**
     * Btn current orders clicked.
     *
     * @param view the view
     */
    public void btnCurrentOrdersClicked(View view) {
        Intent intent = new Intent(this, CurrentOrdersActivity.class);
        // An empty bundle is attached, so the target screen receives no extras.
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Btn future orders clicked.
     *
     * @param view the view
     */
    public void btnFutureOrdersClicked(View view) {
        Intent intent = new Intent(this, FutureOrdersActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Btn orders history clicked.
     *
     * @param view the view
     */
    public void btnOrdersHistoryClicked(View view) {
        Intent intent = new Intent(this, HistoryActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Btn support clicked.
     *
     * @param view the view
     */
    public void btnSupportClicked(View view) {
        startActivity(new Intent(this, RequestSupportActivity.class));
    }

    /**
     * Btn logout clicked.
     *
     * @param view the view
     */
    public void btnLogoutClicked(View view) {
        // After confirmation, stopTasks runs before anything is deleted, so the polling tasks stop
        // before the settings they read are removed. This overload clears the email, password,
        // last sync time and users, but leaves video links.
        InfoDialogUtil.showSimpleInfoDialog(context, getString(R.string.alert_logout), getString(R.string.title_logout),
                getString(R.string.cancel), new IDialogCallBack() {
                    @Override
                    public void onSuccess() {
                        // Stop orders updating tasks
                        stopTasks();
                        // Remove user details from settings table
                        ApplicationVariableHandler variableHandler = new ApplicationVariableHandler(context);
                        variableHandler.deleteApplicationSettingByName(VariableKeys.USER_EMAIL.toString());
                        variableHandler.deleteApplicationSettingByName(VariableKeys.PASSWORD.toString());
                        variableHandler.deleteApplicationSettingByName(VariableKeys.LAST_SYNC_TIME.toString());

                        // Remove all users details
                        UserHandler userHandler = new UserHandler(context);
                        userHandler.deleteAllUser();

                        startActivity(new Intent(context, LoginActivity.class));
                        // Finishing after starting login removes the home screen from the back
                        // stack and triggers onDestroy, which calls stopTasks a second time;
                        // cancelling an already cancelled Timer or TimerTask has no further
                        // effect.
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Btn logout clicked.
     */
    public void btnLogoutClicked() {
        // Same flow as the View overload, plus deleting all stored video links before going to
        // login.
        InfoDialogUtil.showSimpleInfoDialog(context, getString(R.string.alert_logout), getString(R.string.title_logout),
                getString(R.string.cancel), new IDialogCallBack() {
                    @Override
                    public void onSuccess() {
                        // Stop orders updating tasks
                        stopTasks();
                        // Remove user details from settings table
                        ApplicationVariableHandler variableHandler = new ApplicationVariableHandler(context);
                        variableHandler.deleteApplicationSettingByName(VariableKeys.USER_EMAIL.toString());
                        variableHandler.deleteApplicationSettingByName(VariableKeys.PASSWORD.toString());
                        variableHandler.deleteApplicationSettingByName(VariableKeys.LAST_SYNC_TIME.toString());

                        // Remove all users details
                        UserHandler userHandler = new UserHandler(context);
                        userHandler.deleteAllUser();

                        // Remove all videos links details
                        VideoLinksHandler videoLinksHandler = new VideoLinksHandler(context);
                        videoLinksHandler.deleteAllVideosLinks();

                        startActivity(new Intent(context, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Stop tasks.
     */
    private void stopTasks() {
        // Tasks are cleared before the scheduler and timer are cancelled, so no registered task is
        // left if run is reached again.
        schedulerTask.clearTasks();
        schedulerTask.cancel();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Stop orders tasks.
     */
    private void stopOrdersTasks() {
        // Removes only the two order-polling tasks; the exception task and the timer keep running.
        schedulerTask.deleteTask(acceptedOrdersTask);
        schedulerTask.deleteTask(pendingOrdersTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTasks();
        // Setting the DAO to null is why onResume and both badge runnables check for null and
        // rebuild it.
        ordersDaoHandler = null;
    }

    /*
    * Updates the future orders badge on the main thread
     */
    public void validateFutureOrdersCount() {
        // Badge updates follow the same main-looper pattern as the notification update, so
        // background code may call this method.
        android.os.Handler mainHandler = new android.os.Handler(context.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {

                // The null check skips the update if the badge view has not been found yet.
                if (tvFutureOrdersBadge != null) {
                    if (ordersDaoHandler == null)
                        ordersDaoHandler = new OrdersDaoHandler(context);
                    long futureOrdersCount = ordersDaoHandler.getFutureOrders().size();
                    // A count above zero activates the icon and shows the formatted number; zero
                    // deactivates the icon and hides the badge.
                    if (futureOrdersCount > 0) {
                        ivFutureOrders.setActivated(true);
                        tvFutureOrdersBadge.setVisibility(View.VISIBLE);
                        tvFutureOrdersBadge.setText(String.format(getString(R.string.string_from_variable_int), futureOrdersCount));
                    } else {
                        ivFutureOrders.setActivated(false);
                        tvFutureOrdersBadge.setVisibility(View.GONE);
                    }
                }
            }
        };
        mainHandler.post(myRunnable);


    }

/*
    * Updates the current orders badge on the main thread
*/
    public void validateCurrentOrdersCount() {

        android.os.Handler mainHandler = new android.os.Handler(context.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {

                if (tvCurrentOrdersBadge != null) {
                    if (ordersDaoHandler == null)
                        ordersDaoHandler = new OrdersDaoHandler(context);
                    // Works the same as the future-orders badge, but uses getCurrentOrders for the
                    // count.
                    long currentOrdersCount = ordersDaoHandler.getCurrentOrders().size();
                    if (currentOrdersCount > 0) {
                        ivCurrentOrders.setActivated(true);
                        tvCurrentOrdersBadge.setVisibility(View.VISIBLE);
                        tvCurrentOrdersBadge.setText(String.format(getString(R.string.string_from_variable_int), currentOrdersCount));

                    } else {
                        ivCurrentOrders.setActivated(false);
                        tvCurrentOrdersBadge.setVisibility(View.GONE);
                    }
                }
            }
        };
        mainHandler.post(myRunnable);
    }

    public void onOpenDashboard(View view) {
        // An empty or missing URL setting falls back to a built-in default address.
        String url = SystemVariables.getInstance().getValue(VariableKeys.URL);
        if (TextUtils.isEmpty(url)) {
            url = "https://orders.company.example/";
        }
        // "admin" is appended directly with no separator, so the stored URL must end in a slash to
        // produce an admin path.
        url += "admin";

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(Intent.createChooser(browserIntent, "Choose browser"));
    }

    /**
     * Returns an identifier of fixed width. It tries the telephony device id, then the secure
     * Android ID, then the current time, moving on whenever the previous step gives null or empty.
     */
    public static String getDeviceImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        try {
            deviceId = telephonyManager.getDeviceId();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        try {
            if (deviceId == null || deviceId.isEmpty()) {
                deviceId = Settings.Secure.getString(
                        context.getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Exception ex) {

        }
        if (deviceId == null || deviceId.isEmpty()) {
            // A 13-digit millisecond timestamp becomes a 13-character string, which the padding
            // below extends.
            deviceId = System.currentTimeMillis() + "";
        }
        // Normalise to exactly 16 characters, left-padding with zeros
        if (deviceId.length() > Constants.DEVICE_ID_LENGTH) {
            deviceId = deviceId.substring(0, Constants.DEVICE_ID_LENGTH);
        } else if (deviceId.length() < Constants.DEVICE_ID_LENGTH) {
            deviceId = String.format("%16s", deviceId).replace(' ', '0');
        }
        return deviceId;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }
}
