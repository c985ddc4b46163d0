package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import orderserver.OrderServer;

/**
 * The info marks on the settings, current orders and future orders screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TooltipTest {

    private OrderServer server;
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
        home = Robolectric.buildActivity(HomeActivity.class, TestSupport.logIn(TestSupport.launcher())).setup();
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void settingsInfoExplainsAutoAccept() {
        home.get().findViewById(R.id.btn_setting).performClick();
        assertInfoShows(SettingActivity.class, R.string.auto_accept_order_tooltip);
    }

    @Test
    public void currentOrdersInfoExplainsAutoPrintForCouriers() {
        ((View) home.get().findViewById(R.id.iv_current_orders).getParent()).performClick();
        assertInfoShows(CurrentOrdersActivity.class, R.string.auto_print_ready_courier_tooltip);
    }

    @Test
    public void futureOrdersInfoExplainsTheSoundAlert() {
        ((View) home.get().findViewById(R.id.iv_future_orders).getParent()).performClick();
        assertInfoShows(FutureOrdersActivity.class, R.string.sound_on_future_order_tooltip);
    }

    /**
     * Builds the screen home started, taps its info mark and checks the popup shows the text.
     */
    private void assertInfoShows(Class<? extends Activity> screen, int text) {
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertNull(shadowOf(TestSupport.app()).getLatestPopupWindow());
        TestSupport.viewWithText(activity, activity.getString(R.string.lbl_info)).performClick();

        PopupWindow popup = shadowOf(TestSupport.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ArrayList<View> shown = new ArrayList<>();
        popup.getContentView().findViewsWithText(shown, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());
    }
}
