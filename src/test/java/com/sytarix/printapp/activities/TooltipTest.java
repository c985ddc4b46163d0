/*
 * Opens settings from the home screen, taps its info label, and checks that the popup shows the
 * auto accept tooltip in at most three lines and lies within the screen's width. Native graphics
 * give real text measurement and layout, so the line count and widths mean something. setUp logs
 * in and builds home, and tearDown destroys it and stops the server.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import orderserver.OrderServer;

/**
 * The info marks: the settings screen's, which explains auto accept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
    public void settingsInfoShowsTheWholeTextOnTheScreen() {
        home.get().findViewById(R.id.btn_setting).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // visible() attaches the window, so the popup has an anchor to show against and views get
        // real positions.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().visible().get();
        // No popup exists before the tap, so the one found afterwards comes from the info click.
        assertNull(shadowOf(TestSupport.app()).getLatestPopupWindow());
        TestSupport.viewWithText(settings, settings.getString(R.string.lbl_info)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = shadowOf(TestSupport.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ArrayList<View> shown = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
        popup.getContentView().findViewsWithText(shown, settings.getString(R.string.auto_accept_order_tooltip), View.FIND_VIEWS_WITH_TEXT);
        TextView text = (TextView) shown.get(0);
        // the text lies in a few whole lines, not a character a line
        assertTrue(text.getLineCount() + " lines", text.getLineCount() <= 3);
        int[] onScreen = new int[2];
        popup.getContentView().getLocationOnScreen(onScreen);
        // The left edge must not go past the screen's left side, and the right edge, left plus
        // width, must not go past its right side.
        assertTrue(onScreen[0] >= 0);
        assertTrue(onScreen[0] + popup.getContentView().getWidth() <= settings.getResources().getDisplayMetrics().widthPixels);
    }
}
