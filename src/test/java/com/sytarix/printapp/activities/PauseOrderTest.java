/*
 * Exercises Home's pause control against the server's restaurant records, with Home driven through
 * its lifecycle by one ActivityController. A pause or resume is chosen in the dialog that
 * openPauseDialogFor opens for one restaurant. The tests then wait for the button text to change
 * and compare the server's isPauseOrder and pause end time. A pause set directly on the server
 * reaches Home by running Home's scheduler. pollPending uses a new name for restaurant 3 to know a
 * poll's answer has been stored before Home is brought back to the front.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.database.models.Restaurant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;

import orderserver.OrderServer;

/**
 * Pausing and resuming a restaurant's new orders from Home's pause button, after a login with the
 * stand-in server's user (who has two restaurants, so the button always opens the dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class PauseOrderTest {

    /**
     * Started in setUp and stopped last in tearDown, after Home is destroyed.
     */
    private OrderServer server;
    /**
     * Kept so that tearDown and bringHomeBack can move Home through its lifecycle.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
        // logIn returns the intent Home is started with.
        controller = Robolectric.buildActivity(HomeActivity.class, TestSupport.logIn(TestSupport.launcher())).setup();
        home = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Presses Home's pause button and chooses the restaurant in the dialog it opens.
     */
    private Dialog openPauseDialogFor(long restaurantId) {
        home.findViewById(R.id.btn_pause_order).performClick();
        // Lets the dialog show before it is read as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Spinner restaurants = dialog.findViewById(R.id.spn_restaurants);
        // Matches the restaurant by id; if none matches, the spinner keeps its current choice.
        for (int i = 0; i < restaurants.getCount(); i++) {
            if (((Restaurant) restaurants.getItemAtPosition(i)).getId() == restaurantId) {
                restaurants.setSelection(i);
            }
        }
        // Lets the spinner's selection callbacks run before the dialog is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private String pauseButtonText() {
        return ((Button) home.findViewById(R.id.btn_pause_order)).getText().toString();
    }

    @Test
    public void pauseForHalfAnHourPausesTheRestaurantUntilResumed() throws Exception {
        Dialog pause = openPauseDialogFor(4);
        pause.findViewById(R.id.layout_30_minutes).performClick();
        // Taken just before confirming, so the expected end is asked + 30 × 60000 = asked +
        // 1,800,000 ms, checked within 5,000 ms.
        long asked = System.currentTimeMillis();
        pause.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor("the pause", () -> home.getString(R.string.resume_orders).equals(pauseButtonText()));

        assertTrue(server.restaurant(4).isPauseOrder);
        assertEquals(asked + 30 * 60000L, server.restaurant(4).orderPauseTo.getTime(), 5000);
        // Only the chosen restaurant is paused; restaurant 3 stays open.
        assertFalse(server.restaurant(3).isPauseOrder);
        TextView remaining = home.findViewById(R.id.tv_time_remaining);
        assertEquals(View.VISIBLE, remaining.getVisibility());
        String format = home.getString(R.string.paused_time_remaining);
        // The remaining time reads 0, 30, 0 in the format, or 0, 29, 59 if a second has passed
        // before it is shown; both are accepted.
        assertTrue(remaining.getText().toString(), Arrays.asList(String.format(format, 0, 30, 0), String.format(format, 0, 29, 59))
                .contains(remaining.getText().toString()));

        Dialog resume = openPauseDialogFor(4);
        Button confirm = resume.findViewById(R.id.btn_confirm);
        // With restaurant 4 paused, the same dialog's confirm button reads Resume.
        assertEquals(home.getString(R.string.resume), confirm.getText().toString());
        confirm.performClick();
        TestSupport.waitFor("the resume", () -> home.getString(R.string.pause_orders).equals(pauseButtonText()));

        assertFalse(server.restaurant(4).isPauseOrder);
        assertEquals(View.GONE, remaining.getVisibility());
    }

    /**
     * Runs Home's scheduler through one pending poll and waits until its answer is stored, marked
     * by a new name for restaurant 3.
     */
    private void pollPending(String marker) throws Exception {
        // The new name is the marker: it is set on the server before the poll, so reading it back
        // locally shows the poll's answer has been stored.
        server.restaurant(3).name = marker;
        TestSupport.runHomeScheduler(home, 20);
        TestSupport.waitFor("the pending poll", () -> {
            // Clears the DAO session's cached entities so the next read comes from the database
            // and not from an earlier Restaurant object.
            TestSupport.app().getDaoSession().clear();
            return marker.equals(new RestaurantHandler(TestSupport.app()).getRestaurantInfoById(3).getName());
        });
    }

    /**
     * Home goes to the back and comes to the front again, as when a user opens another screen and
     * goes back.
     */
    private void bringHomeBack() {
        // Pause, stop, restart and resume is the sequence Home goes through when another screen
        // covers it and then closes.
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertNotPaused() {
        assertEquals(home.getString(R.string.pause_orders), pauseButtonText());
        assertEquals(View.GONE, home.findViewById(R.id.tv_time_remaining).getVisibility());
    }

    @Test
    public void aPauseMadeAndLiftedElsewhereShowsWhenPolledAndWhenHomeComesBack() throws Exception {
        pollPending("Unpaused poll");
        bringHomeBack();
        assertNotPaused();

        // The half-hour pause is made on the server alone, without the dialog, so only a poll can
        // bring it to Home.
        server.restaurant(4).orderPauseFrom = new Date();
        server.restaurant(4).orderPauseTo = new Date(System.currentTimeMillis() + 30 * 60000L);
        server.restaurant(4).isPauseOrder = true;
        TestSupport.runHomeScheduler(home, 20);
        TestSupport.waitFor("the pause", () -> home.getString(R.string.resume_orders).equals(pauseButtonText()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_time_remaining).getVisibility());

        // The pause is lifted on the server alone; the next poll and Home's return must clear the
        // paused state.
        server.restaurant(4).isPauseOrder = false;
        pollPending("Lifted poll");
        bringHomeBack();
        assertNotPaused();
    }

    @Test
    public void confirmWithoutADurationPausesNothing() throws Exception {
        // Confirms without tapping any duration first.
        Dialog pause = openPauseDialogFor(3);
        pause.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(home.getString(R.string.select_duration), ShadowToast.getTextOfLatestToast());
        // no request: its progress dialog would be the latest dialog
        assertSame(pause, ShadowDialog.getLatestDialog());
        // The dialog stays open, so a duration can still be chosen.
        assertTrue(pause.isShowing());
    }
}
