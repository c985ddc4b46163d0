/*
 * Checks the login screen against the OrderServer: a login with its user, wrong or empty input,
 * forgot password, and the hidden configuration dialog. Each test starts a fresh server and
 * launcher, and most of them end by idling the main looper or polling, because answers and dialogs
 * arrive through it. The configuration dialog opens on the tenth tap on the logo and asks for a
 * name and password first. Only the pair in Constants reaches the URL dialog, which is filled with
 * the server's baseUrl. The last test ends the screen while the login is sent and checks that the
 * user is still stored.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private OrderServer server;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh server, so password reset requests start empty.
        server = TestSupport.startServerForApp();
        login = TestSupport.launcher();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginWithTheServersUserReachesHomeWithItsBadges() throws Exception {
        // With no stored user the launcher is LoginActivity itself.
        assertEquals(LoginActivity.class, login.getClass());
        // logIn returns the Intent that login started, here the one for Home.
        Intent next = TestSupport.logIn(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        // The badge counts are filled through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // pending orders 1001, 1002 and 1003 are due now, 1004 in two days
        assertEquals("3", ((TextView) home.get().findViewById(R.id.tv_current_orders_badge)).getText().toString());
        // 1004, due in two days, is the one future order.
        assertEquals("1", ((TextView) home.get().findViewById(R.id.tv_future_orders_badge)).getText().toString());
        home.pause().stop().destroy();
    }

    @Test
    public void theScreensMenuWaitsForALogin() {
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar actionBar = login.findViewById(androidx.appcompat.R.id.action_bar);
        // Before a login the action bar's menu is empty.
        assertEquals(0, actionBar.getMenu().size());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        logInAs(TestSupport.EMAIL, "wrong");
        // The server's error arrives asynchronously, so the test polls until the snackbar appears.
        TestSupport.waitFor("the message", () -> snackbarText() != null);
        assertEquals("The e-mail or password is not correct.", snackbarText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyEmailShowsItsMessage() throws Exception {
        logInAs("", TestSupport.PASSWORD);
        // The empty e-mail is rejected locally, so idling the looper is enough for the message to
        // show.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.enter_valid_email), snackbarText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void tenTapsOnTheLogoAndTheConfigCredentialsOpenTheConfiguration() {
        View logo = login.findViewById(R.id.iv_logo);
        // Nine taps open no dialog; the tenth opens it.
        for (int i = 0; i < 9; i++) {
            logo.performClick();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        logo.performClick();

        verify(Constants.CONFIG_USER_NAME, Constants.CONFIG_PASSWORD);
        EditText url = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_url_api);
        // The URL field is filled with the server address the app is configured with.
        assertEquals(server.baseUrl(), url.getText().toString());
    }

    @Test
    public void aWrongConfigPairDoesNotOpenTheConfiguration() {
        View logo = login.findViewById(R.id.iv_logo);
        for (int i = 0; i < 10; i++) {
            logo.performClick();
        }
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();

        // The correct user name with a wrong password must be refused.
        verify(Constants.CONFIG_USER_NAME, Constants.CONFIG_PASSWORD + "x");
        assertEquals(login.getString(R.string.invalid_username_password), ShadowToast.getTextOfLatestToast());
        // The same check dialog is still the latest, so no configuration dialog opened.
        assertSame(check, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void forgotPasswordSendsTheEmailAndShowsTheServersMessage() throws Exception {
        AlertDialog dialog = sendForgotPassword(TestSupport.EMAIL);
        TestSupport.waitFor("the message", () -> snackbarText() != null);
        // The message text comes from the server and includes the e-mail address that was sent.
        assertEquals("A link to reset your password was sent to owner@example.com.", snackbarText());
        // Exactly one reset request reached the server, carrying that e-mail.
        assertEquals(Collections.singletonList(TestSupport.EMAIL), server.passwordResetRequests());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forgotPasswordWithAnInvalidEmailShowsTheDialogsError() {
        // An address ending in "@" fails the dialog's own check, so nothing is sent and the dialog
        // stays open.
        AlertDialog dialog = sendForgotPassword("owner@");
        assertEquals(login.getString(R.string.enter_valid_email), ((TextView) dialog.findViewById(R.id.tv_error)).getText().toString());
        assertTrue(dialog.isShowing());
        assertTrue(server.passwordResetRequests().isEmpty());
    }

    private void logInAs(String email, String password) {
        ((EditText) login.findViewById(R.id.et_user_name)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        TestSupport.viewWithText(login, login.getString(R.string.lbl_login)).performClick();
    }

    /**
     * Types the pair into the configuration login dialog and presses verify.
     */
    private void verify(String userName, String password) {
        // The check dialog is shown through the main looper, so it is idled before the dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) check.findViewById(R.id.et_username)).setText(userName);
        ((EditText) check.findViewById(R.id.et_password)).setText(password);
        check.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The verify result, a toast or the next dialog, is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the forgot-password dialog from its link, types the e-mail and presses send.
     */
    private AlertDialog sendForgotPassword(String email) {
        TestSupport.viewWithText(login, login.getString(R.string.lbl_forgot_password)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_email)).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled so that a local error or the start of the request has run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private String snackbarText() {
        TextView text = login.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null until a snackbar has been shown.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void aLoginLeftWhileItIsSentIsStillStored() throws Exception {
        // A separate LoginActivity is built instead of the launcher so that its lifecycle can be
        // ended.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity leaving = screen.get();
        ((EditText) leaving.findViewById(R.id.et_user_name)).setText(TestSupport.EMAIL);
        ((EditText) leaving.findViewById(R.id.et_password)).setText(TestSupport.PASSWORD);
        TestSupport.viewWithText(leaving, leaving.getString(R.string.lbl_login)).performClick();
        // The screen is destroyed right after the click, before the server's answer arrives.
        screen.pause().stop().destroy();

        // peekNextStartedActivity leaves the Intent in place; the answer still starts the next
        // screen after the destroy.
        TestSupport.waitFor("the login", () -> shadowOf(leaving).peekNextStartedActivity() != null);
        // The user is read from the application context, because the activity is gone.
        assertEquals(TestSupport.EMAIL, new UserHandler(TestSupport.app()).getSingleUser().getEmail());
    }
}
