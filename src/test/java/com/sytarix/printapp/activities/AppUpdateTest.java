/*
 * Checks the app-update dialog that the login answer can bring up, and what its two buttons lead
 * to. Each test gets a fresh OrderServer and launcher from setUp, and tearDown stops that server.
 * setForceUpdate has to be called before logInToTheUpdateDialog, because the login answer decides
 * which message and buttons the dialog gets. For the update path, the test runs the
 * DownloadService that the app started with its own Intent. It then idles the main looper so the
 * progress broadcasts reach both the receiver and the ProgressDialog, and finally reads the
 * installer Intent the app started.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.beans.Download;
import com.sytarix.printapp.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import orderserver.OrderServer;

/**
 * The update that the login answer can ask for, and its download.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private OrderServer server;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
        login = TestSupport.launcher();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aForcedUpdateBlocksTheLoginAndUpdateInstallsTheDownload() throws Exception {
        // With 2 the test expects the forced message and a hidden negative button, so the user has
        // no way to skip the update.
        server.setForceUpdate(2);
        AlertDialog update = logInToTheUpdateDialog();
        assertEquals(login.getString(R.string.app_out_of_date_update_force), shadowOf(update).getMessage().toString());
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // No started activity means the login stopped at the dialog and did not go on to Home.
        assertNull(shadowOf(login).getNextStartedActivity());

        final List<Download> progress = new ArrayList<>();
        // The receiver is registered before the update click so that every progress broadcast is
        // collected, including the final one that is read from the end of the list.
        LocalBroadcastManager.getInstance(login).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent.getParcelableExtra(LoginActivity.PROGRESS_STATUS));
            }
        }, new IntentFilter(LoginActivity.ACTION_PROGRESS));
        // The positive button is the update choice; clicking it is expected to show a
        // ProgressDialog and start DownloadService.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cast fails the test if the newest dialog is not the ProgressDialog that the click
        // showed.
        ProgressDialog downloading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(downloading.isShowing());

        // The service is read from the application's shadow, not the activity's, because it is
        // started through the application context.
        Intent service = shadowOf(TestSupport.app()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run an IntentService by itself. Building it with the captured
        // Intent and calling handleIntent runs the whole download synchronously on this thread.
        Robolectric.buildIntentService(DownloadService.class, service).create().handleIntent().destroy();
        // Broadcasts and dialog updates posted to the main looper only run once it is idled.
        // Without this the progress list stays empty and get(size - 1) throws.
        shadowOf(Looper.getMainLooper()).idle();

        // The last broadcast carries the finished state: progress 100 and the downloaded file's
        // path.
        Download done = progress.get(progress.size() - 1);
        assertEquals(100, done.getProgress());
        // the data file's update is 256 KiB
        assertEquals(262144, new File(done.getFilePath()).length());
        assertEquals(100, downloading.getProgress());
        assertFalse(downloading.isShowing());

        // The installer is also started through the application context. It must be a VIEW of an
        // APK through a content URI, under the package's ".provider" authority, with a read grant.
        Intent installer = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
        assertEquals(login.getPackageName() + ".provider", installer.getData().getAuthority());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Even after the download finishes, login itself starts nothing, so a forced update never
        // reaches Home.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anOptionalUpdatesLaterGoesOnWithTheLogin() throws Exception {
        // With 1 the test expects the optional message, whose negative button stays usable.
        server.setForceUpdate(1);
        AlertDialog update = logInToTheUpdateDialog();
        assertEquals(login.getString(R.string.app_out_of_date_update_optional), shadowOf(update).getMessage().toString());

        // The negative button is "later"; the login goes on without downloading.
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The login continues asynchronously after the dialog closes, so the test polls until Home
        // is started instead of asserting at once.
        TestSupport.waitFor("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Logs in with the server's user and waits for the update dialog the answer brings up.
     */
    private AlertDialog logInToTheUpdateDialog() throws Exception {
        ((EditText) login.findViewById(R.id.et_user_name)).setText(TestSupport.EMAIL);
        ((EditText) login.findViewById(R.id.et_password)).setText(TestSupport.PASSWORD);
        TestSupport.viewWithText(login, login.getString(R.string.lbl_login)).performClick();
        TestSupport.waitFor("the update dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // ProgressDialog is a subclass of AlertDialog, so it has to be excluded explicitly.
            // isShowing rules out dialogs that are already dismissed.
            return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void anUpdateTheServerNoLongerHasShowsTheErrorAndInstallsNothing() throws Exception {
        server.setForceUpdate(2);
        logInToTheUpdateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent service = shadowOf(TestSupport.app()).getNextStartedService();
        // Overwriting the download_url extra after the app set it makes the service fetch a file
        // the server does not serve, so the download fails.
        service.putExtra("download_url", server.baseUrl() + "files/removed.apk");

        Robolectric.buildIntentService(DownloadService.class, service).create().handleIntent().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The failed download surfaces only as the general error toast, and no installer activity
        // is started afterwards.
        assertEquals(login.getString(R.string.text_error_general_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(TestSupport.app()).getNextStartedActivity());
    }
}
