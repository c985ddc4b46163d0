package com.sytarix.printapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.activities.HomeActivity;
import com.sytarix.printapp.activities.OrderDetailActivity;
import com.sytarix.printapp.application.SystemVariables;
import com.sytarix.printapp.application.SytaRixApplication;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.businesslogic.ApplicationVariableHandler;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.businesslogic.PrinterSettingHandler;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.server.tasks.SchedulerTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Callable;

import orderserver.OrderServer;

/**
 * What the tests share: the stand-in order server, the app pointed at it, and waiting for the
 * server's answers, which arrive on the main looper.
 */
public final class TestSupport {

    public static final String EMAIL = "owner@example.com";
    public static final String PASSWORD = "printer123";

    private TestSupport() {
    }

    public static SytaRixApplication app() {
        return (SytaRixApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the stand-in server on a free port of this machine and stores its URL as the app's
     * URL setting, as the configuration dialog would; grants the permissions the app asks for
     * and lets the alert sounds play.
     */
    public static OrderServer startServerForApp() throws Exception {
        SystemVariables.getInstance().removeAll();
        // LocalBroadcastManager and FileProvider keep the application and the files directory of
        // the first test that used them, but each test has its own.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
        // The snackbar queue keeps an earlier test's snackbar as the one showing, so a new one
        // would wait behind it.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        OrderServer server = OrderServer.start(0);
        new ApplicationVariableHandler(app()).saveApplicationSetting(VariableKeys.URL, server.baseUrl());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        return server;
    }

    /**
     * Runs the main looper until the condition holds, for up to 15 seconds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }

    /**
     * Builds the activity that the manifest names as the launcher, as the system starts the app.
     */
    @SuppressWarnings("unchecked")
    public static Activity launcher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo launcher = app().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        return Robolectric.buildActivity(type, main).setup().get();
    }

    /**
     * Types the server's user and password into the login screen, presses log in, and returns the
     * Intent that the login starts once the server's data is stored.
     */
    public static Intent logIn(Activity login) throws Exception {
        ((EditText) login.findViewById(R.id.et_user_name)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        viewWithText(login, login.getString(R.string.lbl_login)).performClick();
        waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Runs Home's own scheduler for the given seconds, one tick a second as its Timer does; the
     * Timer is stopped first, so that only these ticks count.
     */
    public static void runHomeScheduler(HomeActivity home, int seconds) throws Exception {
        Field timer = HomeActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(home)).cancel();
        Field scheduler = HomeActivity.class.getDeclaredField("schedulerTask");
        scheduler.setAccessible(true);
        for (int i = 0; i < seconds; i++) {
            ((SchedulerTask) scheduler.get(home)).run();
        }
    }

    /**
     * The order as the local database holds it now, read afresh rather than from the session's
     * cached entities.
     */
    public static Order storedOrder(long orderId) {
        app().getDaoSession().clear();
        return new OrdersDaoHandler(app()).getOrderInfoById(orderId);
    }

    /**
     * The printer setting as the local database holds it now, read afresh in the same way.
     */
    public static PrinterSetting storedPrinterSetting() {
        app().getDaoSession().clear();
        return new PrinterSettingHandler(app()).getSinglePrinterSetting();
    }

    public static List<Long> orderIds(List<Order> orders) {
        List<Long> ids = new ArrayList<>();
        for (Order order : orders) {
            ids.add(order.getId());
        }
        return ids;
    }

    /**
     * The order ids that an orders list shows, top to bottom, scrolling through it as a user would.
     */
    public static List<String> shownOrderIds(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView orderId = rowAt(list, i).findViewById(R.id.tv_order_id);
            if (orderId != null) {
                ids.add(orderId.getText().toString());
            }
        }
        return ids;
    }

    /**
     * The row of an orders list that shows the order, scrolled into view.
     */
    public static View row(RecyclerView list, long orderId) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            TextView shown = row.findViewById(R.id.tv_order_id);
            if (shown != null && shown.getText().toString().equals(String.valueOf(orderId))) {
                return row;
            }
        }
        throw new AssertionError("No row shows order " + orderId);
    }

    /**
     * Presses the view button of the order's row in the screen's orders list and builds the
     * detail from the Intent it starts, once the detail has come from the server.
     */
    public static OrderDetailActivity openDetail(Activity screen, long orderId) throws Exception {
        return openDetail(screen, R.id.rv_orders, orderId);
    }

    /**
     * Does the same from the screen's list with the given id.
     */
    public static OrderDetailActivity openDetail(Activity screen, int list, long orderId) throws Exception {
        row(screen.findViewById(list), orderId).findViewById(R.id.layout_view).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getLongExtra("orderId", -1));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        waitFor("the detail", () -> detail.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * Presses one of the detail's actions, which must be enabled for the order, and builds the
     * screen it starts for a result.
     */
    public static <T extends Activity> T openFromDetail(OrderDetailActivity detail, int action, Class<T> type, long orderId) {
        View button = detail.findViewById(action);
        assertTrue(button.isEnabled());
        button.performClick();
        Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getLongExtra("orderId", -1));
        T screen = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The first view on the activity's screen whose text or content description holds the label,
     * for views the layouts leave without an id.
     */
    public static View viewWithText(Activity activity, String label) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, label,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (views.isEmpty()) {
            fail("No view shows " + label);
        }
        return views.get(0);
    }
}
