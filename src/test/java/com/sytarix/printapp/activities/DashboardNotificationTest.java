/*
 * Checks Home's notification banner, using the message and link the OrderServer returns at login.
 * Each test calls logInToHome, which logs in, builds Home from the login's Intent and drains the
 * main looper. tearDown ends that Home and stops the server, so it relies on logInToHome having
 * run. A short message is shown whole. A longer one is cut to 100 characters, with a read-more
 * dialog that shows it whole. The banner and the dialog's link both open the browser chooser.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import orderserver.OrderServer;

/**
 * The notification banner on Home, with the notification the stand-in server sends at login.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardNotificationTest {

    /**
     * The link the server sends with its notification. Both tests compare the opened URL with it.
     */
    private static final String URL = "https://example.com/news";

    private OrderServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
    }

    @After
    public void tearDown() {
        // controller is set only by logInToHome, so every test has to call it before tearDown
        // runs.
        controller.pause().stop().destroy();
        server.stop();
    }

    private void logInToHome() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class, TestSupport.logIn(TestSupport.launcher())).setup();
        home = controller.get();
        // The banner is filled after login data arrives on the main looper, so it is idled before
        // the views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the app started the browser chooser for the notification's link.
     */
    private void assertBrowserChooserFor(String url) {
        // The app wraps a VIEW Intent for the link in a chooser, so the link is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void theBannerShowsTheServersMessageAndOpensItsLink() throws Exception {
        logInToHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_notification).getVisibility());
        assertEquals("Tips can now be added to pickup orders.", text(R.id.tv_notification_message));
        // a message of 100 characters or fewer is shown whole
        assertEquals(View.GONE, home.findViewById(R.id.tv_read_more).getVisibility());

        home.findViewById(R.id.layout_notification).performClick();
        assertBrowserChooserFor(URL);
    }

    @Test
    public void aLongMessageIsCutAndReadMoreShowsItWholeWithItsLink() throws Exception {
        StringBuilder message = new StringBuilder();
        // Each appended sentence is 40 characters, so the loop stops at 120 (40, 80, 120), the
        // first length over 100.
        while (message.length() <= 100) {
            message.append("Tips can now be added to pickup orders. ");
        }
        // The message is set before logInToHome, because the server sends it at login.
        server.setNotificationMessage(message.toString());
        logInToHome();
        // Of the 120 characters, the banner shows only the first 100, and read-more becomes
        // visible.
        assertEquals(message.substring(0, 100), text(R.id.tv_notification_message));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_read_more).getVisibility());

        home.findViewById(R.id.tv_read_more).performClick();
        // The read-more dialog is shown through the main looper, so it is idled before
        // getLatestDialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog readMore = ShadowDialog.getLatestDialog();
        assertEquals(message.toString(), ((TextView) readMore.findViewById(R.id.tv_notification_message)).getText().toString());
        TextView link = readMore.findViewById(R.id.tv_notification_url);
        assertEquals(URL, link.getText().toString());
        // Clicking the link both dismisses the dialog and starts the browser chooser.
        link.performClick();
        assertFalse(readMore.isShowing());
        assertBrowserChooserFor(URL);
    }
}
