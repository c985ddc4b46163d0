/*
 * Drives the support request screen under Robolectric against a local order server that is started
 * fresh for each test and stopped afterwards. setUp logs in, taps the home screen's support label,
 * takes the intent that tap started, and builds the support activity from it with a request type
 * and restaurant already chosen. Each test then taps Submit and checks either what the server
 * recorded or the snackbar's text. The attach helper replays the chain of chooser dialog, library
 * picker and system picker by hand, handing each activity's result to the one before it, because
 * Robolectric records started activities but does not run them.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;

import droidninja.filepicker.FilePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import orderserver.OrderServer;
import orderserver.ServerData;

@RunWith(RobolectricTestRunner.class)
public class RequestSupportActivityTest {

    private OrderServer server;
    /**
     * Built anew in each setUp, and shared by the tests and the attach helper.
     */
    private RequestSupportActivity support;

    /**
     * Logs in, opens the support screen from home, and picks a topic and the first restaurant.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
        Intent homeIntent = TestSupport.logIn(TestSupport.launcher());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        TestSupport.viewWithText(home.get(), home.get().getString(R.string.lbl_request_support)).performClick();
        // The tap only records the intent on the shadow, so the support activity has to be built
        // from it here.
        Intent supportIntent = shadowOf(home.get()).getNextStartedActivity();
        // Home is destroyed before support is built, so only the screen under test stays alive.
        home.pause().stop().destroy();

        // Request type position 4 is the one the first test expects the server to record as
        // "Technical Issue".
        support = Robolectric.buildActivity(RequestSupportActivity.class, supportIntent).setup().get();
        ((Spinner) support.findViewById(R.id.spn_request_type)).setSelection(4);
        ((Spinner) support.findViewById(R.id.spn_restro)).setSelection(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Native graphics give Bitmap.compress and BitmapFactory real pixel data, and the width and
     * height checks at the end depend on that.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAttachedPhotoAndPdfReachTheServerWithTheRequest() throws Exception {
        File photo = new File(support.getCacheDir(), "receipt.png");
        // A 4 by 4 image, so its size after the round trip can be checked exactly.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // FileProvider.getUriForFile throws unless its configured paths cover this directory, so
        // the PDF's location matters.
        File pdf = new File(support.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "menu.pdf");
        // A minimal PDF header and trailer, compared byte for byte with what the server received.
        byte[] pdfBytes = "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(pdfBytes);
        }

        // The photo comes as a file: Uri, the PDF as a document provider's content: Uri; the app's
        // FileProvider answers its name and type, and its bytes are handed over here, since
        // Robolectric on Java 17 cannot close a provider's file descriptor.
        Uri pdfUri = FileProvider.getUriForFile(support, support.getPackageName() + ".provider", pdf);
        // A supplier rather than a fixed stream, so each read of the Uri opens the file again from
        // its first byte.
        shadowOf(support.getContentResolver()).registerInputStreamSupplier(pdfUri, () -> {
            try {
                return new FileInputStream(pdf);
            } catch (FileNotFoundException e) {
                // The lambda cannot throw a checked exception, and the file was just written, so
                // failing here means the test's own setup broke.
                throw new AssertionError(e);
            }
        });

        // the chooser's negative button picks photos, its positive button documents
        attach(DialogInterface.BUTTON_NEGATIVE, Uri.fromFile(photo));
        // The order of the two attach calls fixes the order of the attachments: the photo at index
        // 0, the PDF at index 1.
        attach(DialogInterface.BUTTON_POSITIVE, pdfUri);
        ((EditText) support.findViewById(R.id.et_details)).setText("The printer stops after the first receipt.");
        TestSupport.viewWithText(support, support.getString(R.string.lbl_submit)).performClick();

        // The request is checked by polling the server until it holds at least one request, not
        // right after the click.
        TestSupport.waitFor("the support request", () -> !server.supportRequests().isEmpty());
        ServerData.SupportRequest request = server.supportRequests().get(0);
        assertEquals("Technical Issue", request.requestType);
        assertEquals("The printer stops after the first receipt.", request.detail);
        assertEquals(2, request.attachments.size());
        ServerData.FileAttachment sentPhoto = request.attachments.get(0);
        // The name is the file name without its extension and the type is the extension, so
        // "receipt.png" gives "receipt" and "png".
        assertEquals("receipt", sentPhoto.name);
        assertEquals("png", sentPhoto.type);
        // The MIME decoder tolerates line breaks inside the Base64 text.
        byte[] sentPng = Base64.getMimeDecoder().decode(sentPhoto.content);
        // Bytes 1 to 3 of every PNG signature spell "PNG", which shows the content is PNG data.
        assertEquals("PNG", new String(sentPng, 1, 3, StandardCharsets.US_ASCII));
        Bitmap received = BitmapFactory.decodeByteArray(sentPng, 0, sentPng.length);
        assertEquals(4, received.getWidth());
        assertEquals(4, received.getHeight());
        ServerData.FileAttachment sentPdf = request.attachments.get(1);
        assertEquals("menu", sentPdf.name);
        assertEquals("pdf", sentPdf.type);
        assertArrayEquals(pdfBytes, Base64.getMimeDecoder().decode(sentPdf.content));
    }

    /**
     * With no details typed, the server's rejection text shows in the snackbar and no request is
     * stored.
     */
    @Test
    public void anEmptyDetailShowsTheServersMessage() throws Exception {
        TestSupport.viewWithText(support, support.getString(R.string.lbl_submit)).performClick();

        // The snackbar's text view exists only once the snackbar is shown, so its appearance is
        // what the test polls for.
        TestSupport.waitFor("the message", () -> support.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView message = support.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Describe the problem.", message.getText().toString());
        assertTrue(server.supportRequests().isEmpty());
    }

    /**
     * Attach File, the chooser's button, then the file picker: it opens the system picker, which
     * answers with the chosen item, and the picker's result goes back to the support screen.
     */
    private void attach(int chooserButton, Uri chosen) {
        TestSupport.viewWithText(support, support.getString(R.string.lbl_attach_file)).performClick();
        // Runs queued main thread work, so the chooser dialog is showing before its button is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(chooserButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records the library picker's start instead of running it, so it is built by
        // hand next.
        ShadowActivity.IntentForResult toPicker = shadowOf(support).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(FilePickerActivity.class, toPicker.intent).setup().get();
        Intent systemPicker = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, systemPicker.getAction());
        // Answers the system picker as if the user chose the given Uri, which makes the library
        // picker set its own result.
        shadowOf(picker).receiveResult(systemPicker, Activity.RESULT_OK, new Intent().setData(chosen));

        // The library picker finishes after handling the answer, so its result code and intent are
        // set by this point.
        assertTrue(picker.isFinishing());
        // Passing the original request intent lets Robolectric match the result to the request
        // code the support screen used.
        shadowOf(support).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
