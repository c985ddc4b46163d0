/*
 * Checks the settings screen reached from Home. The estimates, auto accept and SMS alert of a
 * restaurant are sent to the server on save and stored locally, while order alert, auto print and
 * copy count are stored as soon as they change. setUp taps the home screen's settings button and
 * builds the settings activity from the started intent. The helpers select a restaurant by id,
 * click views, save, and read values back from the local database. The read helpers clear the
 * greenDAO session first, so values come from the database and not from entities it has cached.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.database.models.ApplicationVariableDao;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.util.OrderAlertStatus;
import com.sytarix.printapp.util.SmsAlertOrderStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import orderserver.OrderServer;

/**
 * The settings screen opened from Home after a login with the stand-in server's user: the
 * restaurant's settings saved to the server, and the printer and alert settings kept here.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private OrderServer server;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, TestSupport.logIn(TestSupport.launcher())).setup();
        home.get().findViewById(R.id.btn_setting).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop().destroy();
        // Confirms the button opened settings before the intent is used to build it.
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Scans the spinner's Restaurant items and selects the one whose id matches; with no match the
     * selection stays as it was.
     */
    private void chooseRestaurant(long id) {
        Spinner restaurants = settings.findViewById(R.id.spn_restaurants);
        for (int i = 0; i < restaurants.getCount(); i++) {
            if (((Restaurant) restaurants.getItemAtPosition(i)).getId() == id) {
                restaurants.setSelection(i);
            }
        }
        // Idling lets the selection listener fill the fields before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
    }

    /**
     * The save button is found by its label text; idling afterwards runs the main thread work the
     * save queued.
     */
    private void save() {
        TestSupport.viewWithText(settings, settings.getString(R.string.lbl_save)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clearing the session forces a fresh read, so values saved by the activity are seen and not a
     * stale cached entity.
     */
    private static Restaurant storedRestaurant(long id) {
        TestSupport.app().getDaoSession().clear();
        return new RestaurantHandler(TestSupport.app()).getRestaurantInfoById(id);
    }

    /**
     * unique() expects exactly one stored row for the key.
     */
    private static String storedSetting(VariableKeys key) {
        TestSupport.app().getDaoSession().clear();
        return TestSupport.app().getDaoSession().getApplicationVariableDao().queryBuilder()
                .where(ApplicationVariableDao.Properties.VariableName.eq(key.toString()))
                .unique().getVariableValue();
    }

    /**
     * Trace: restaurant 4 shows 40, restaurant 3 shows 45 and 20, then one increment makes
     * delivery 50 and one decrement makes pickup 15, so each step is 5.
     */
    @Test
    public void saveSendsTheRestaurantsSettingsAndStoresThem() throws Exception {
        // an estimate given as a range counts its upper limit
        chooseRestaurant(4);
        assertEquals("40", ((EditText) settings.findViewById(R.id.et_delivery_time)).getText().toString());
        chooseRestaurant(3);
        assertEquals("45", ((EditText) settings.findViewById(R.id.et_delivery_time)).getText().toString());
        assertEquals("20", ((EditText) settings.findViewById(R.id.et_pickup_time)).getText().toString());
        click(R.id.btn_inc_del_est);
        click(R.id.btn_dec_pickup_est);
        CheckBox autoAccept = settings.findViewById(R.id.cb_auto_accept_order);
        assertFalse(autoAccept.isChecked());
        autoAccept.performClick();
        ((Spinner) settings.findViewById(R.id.spn_sms_enable_type)).setSelection(SmsAlertOrderStatus.PICKUP.getKey());
        shadowOf(Looper.getMainLooper()).idle();
        save();
        // Local auto accept turning true is taken as the sign that the save has finished.
        TestSupport.waitFor("the saved settings", () -> storedRestaurant(3).getIsAutoAcceptOrder());

        assertEquals("50", server.restaurant(3).deliveryEstimate);
        assertEquals("15", server.restaurant(3).pickupEstimate);
        assertTrue(server.restaurant(3).isAutoAcceptOrder);
        assertTrue(server.restaurant(3).smsConfigureEnabled);
        assertEquals("Your order is ready for pickup.", server.restaurant(3).message);
        Restaurant stored = storedRestaurant(3);
        assertEquals("50", stored.getDeliveryEstimate());
        assertEquals("15", stored.getPickupEstimate());
        assertEquals(SmsAlertOrderStatus.PICKUP.getKey(), server.restaurant(3).smsAlertOrderType);
        assertEquals(SmsAlertOrderStatus.PICKUP.getKey(), stored.getSmsAlertOrderType());
    }

    /**
     * An empty message stops the save: a toast appears, and the server keeps the restaurant's
     * earlier message.
     */
    @Test
    public void anEmptySmsMessageIsNotSent() {
        chooseRestaurant(3);
        ((EditText) settings.findViewById(R.id.et_message)).setText("");
        save();

        assertEquals(settings.getString(R.string.invalid_message), ShadowToast.getTextOfLatestToast());
        assertEquals("Your order is ready for pickup.", server.restaurant(3).message);
    }

    /**
     * No save is pressed in this test; each change must reach storage as soon as the click
     * happens.
     */
    @Test
    public void printerAndAlertChoicesAreStoredAtOnce() {
        CheckBox orderAlert = settings.findViewById(R.id.cb_enable_order_alert);
        assertTrue(orderAlert.isChecked());
        orderAlert.performClick();
        assertEquals(OrderAlertStatus.DISABLED.getValue(), storedSetting(VariableKeys.ORDER_ALERT_STATUS));

        CheckBox autoPrint = settings.findViewById(R.id.cb_auto_print);
        assertTrue(autoPrint.isChecked());
        autoPrint.performClick();
        assertFalse(TestSupport.storedPrinterSetting().getIsAutoPrint());

        // one copy to start with, and never fewer
        assertFalse(settings.findViewById(R.id.btn_dec_copies).isEnabled());
        click(R.id.btn_inc_copies);
        click(R.id.btn_inc_copies);
        // Trace: 1, then 2, then 3, then back to 2.
        click(R.id.btn_dec_copies);
        assertEquals("2", ((EditText) settings.findViewById(R.id.et_no_of_copies)).getText().toString());
        assertEquals(2, TestSupport.storedPrinterSetting().getNoOfCopies());
    }

    /**
     * Moving from restaurant 3, which has a message, to 4 must empty the field, so the save sends
     * an empty message.
     */
    @Test
    public void aRestaurantWithoutAMessageDoesNotTakeTheOneShownBefore() {
        chooseRestaurant(3);
        chooseRestaurant(4);
        assertEquals("", ((EditText) settings.findViewById(R.id.et_message)).getText().toString());
        save();
        assertEquals("", server.restaurant(4).message);
    }
}
