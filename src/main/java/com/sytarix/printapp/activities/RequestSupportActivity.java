/*
 * Collects a support request (topic, restaurant, free-text detail and up to ten photo or PDF
 * attachments) and posts it to the server. init fills two spinners, the topic list and the
 * restaurant list, each with a placeholder at position 0. The attach button runs a
 * permission-gated file picker, and onActivityResult stores the chosen paths in photoPaths and
 * docPaths. submitRequestPressed checks the spinner choices, then requestSupport Base64-encodes
 * every stored file and sends them in one Retrofit call. A success reply opens a dialog whose OK
 * closes the screen.
 */
package com.sytarix.printapp.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.businesslogic.ExceptionRecordHandler;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.dto.FileAttachment;
import com.sytarix.printapp.listeners.IDialogCallBack;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.models.RequestSupportRequest;
import com.sytarix.printapp.server.models.RequestSupportResponse;
import com.sytarix.printapp.util.HTTPResponseStatus;
import com.sytarix.printapp.util.InfoDialogUtil;
import com.sytarix.printapp.util.ScalingUtils;
import com.sytarix.printapp.views.CustomSpinner;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;
import droidninja.filepicker.utils.Orientation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Response;

public class RequestSupportActivity extends BaseAppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final int RC_PHOTO_PICKER_PERM = 123;

    /**
     * Given to the photo picker and matched in onActivityResult to tell photo results from
     * document results.
     */
    private static final int CUSTOM_REQUEST_CODE = 532;
    private static final int RC_FILE_PICKER_PERM = 321;

    private CustomSpinner spnRequestTypes, spnRestro;
    private EditText etDetails, etAttachment;
    private ImageButton btnSpnRestro, btnSpnType;


    /**
     * Loaded in init and then handed to the restaurant adapter, which inserts the placeholder into
     * this same list at index 0. From that point on, index 0 is the placeholder and real
     * restaurants start at index 1, which the size checks in submitRequestPressed rely on.
     */
    private List<Restaurant> restaurantList;
    /**
     * Each picker result replaces these path lists wholesale. The picker is pre-seeded with the
     * current paths, so a new result carries earlier picks forward rather than adding to them.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> docPaths = new ArrayList<>();

    /**
     * Combined limit for photos plus documents, used by onPickPhoto and onPickDoc to size each
     * picker.
     */
    private static final int MAX_ATTACHMENT_COUNT = 10;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_request_support);

        RestaurantHandler restaurantHandler = new RestaurantHandler(context);
        restaurantList = restaurantHandler.getAllRestaurants();
        etDetails =  findViewById(R.id.et_details);
        etAttachment = findViewById(R.id.et_attachment);
        spnRequestTypes = findViewById(R.id.spn_request_type);
        spnRestro = findViewById(R.id.spn_restro);
        btnSpnRestro= findViewById(R.id.btn_spn_restro);
        btnSpnType= findViewById(R.id.btn_spn_type);

        btnSpnType.setOnClickListener(this);
        btnSpnRestro.setOnClickListener(this);

        RelativeLayout layoutRestroSpn = findViewById(R.id.layout_spn_restro);

        // This check runs before the placeholder is inserted, so a size of 1 means exactly one
        // real restaurant. The chooser is hidden and its grid column is given zero weight so it
        // takes no space.
        if (restaurantList.size() == 1) {
            layoutRestroSpn.setVisibility(View.GONE);
            layoutRestroSpn.setVisibility(View.GONE);
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) layoutRestroSpn.getLayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 0);
            layoutRestroSpn.setLayoutParams(params);
        }

        // Position 0 is a placeholder that submitRequestPressed rejects, so any real topic must
        // come after it.
        List<String> typeList = new ArrayList<>();
        typeList.add("Select a Topic");
        typeList.add("Menu Update");
        typeList.add("Delivery Zone");
        typeList.add("Refunds & Add Ons");
        typeList.add("Technical Issue");
        typeList.add("Other");


        spnRequestTypes.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {

            @Override
            public void onSpinnerOpened(Spinner spinner) {
                btnSpnType.setActivated(true);
            }

            @Override
            public void onSpinnerClosed(Spinner spinner) {
                btnSpnType.setActivated(false);
            }
        });
        // The id of -1 and the placeholder name mark this entry as "nothing chosen". It appears in
        // the spinner through the Restaurant object's string form.
        Restaurant defaultRestro = new Restaurant();
        defaultRestro.setId(-1L);
        defaultRestro.setName("Select a Restaurant");

        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, typeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnRequestTypes.setAdapter(adapter);


        spnRestro.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {

            @Override
            public void onSpinnerOpened(Spinner spinner) {
                btnSpnRestro.setActivated(true);
            }

            @Override
            public void onSpinnerClosed(Spinner spinner) {
                btnSpnRestro.setActivated(false);
            }
        });


        ArrayAdapter<Restaurant> restroAdapter;

        restroAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, restaurantList);
        restroAdapter.insert(defaultRestro, 0);
        restroAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnRestro.setAdapter(restroAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each arrow button toggles its spinner. If the spinner has not been opened it is clicked
        // open; otherwise the closed event is fired. The spinner's opened and closed listeners set
        // the button's activated state to match.
        switch (view.getId()) {
            case R.id.btn_spn_restro: {
                if (spnRestro.hasBeenOpened() == false) {
                    spnRestro.performClick();
                } else {
                    spnRestro.performClosedEvent();
                }
                break;
            }

            case R.id.btn_spn_type: {
                if (spnRequestTypes.hasBeenOpened() == false) {
                    spnRequestTypes.performClick();
                } else {
                    spnRequestTypes.performClosedEvent();
                }
                break;
            }

        }
    }



    public void cancelPressed(View view) {
        finish();
    }

    public void submitRequestPressed(View view) {
        String detail = etDetails.getText().toString();
        String requestType = spnRequestTypes.getSelectedItem().toString();

        // Position 0 is the "Select a Topic" placeholder, so the request is refused until a real
        // topic is picked.
        if (spnRequestTypes.getSelectedItemPosition() == 0) {
            showSnackBar("Select a topic", Snackbar.LENGTH_SHORT);
            return;
        }

        String restaurantName = "";
        // restaurantList now includes the placeholder. With more than 2 entries the user must
        // choose, and the spinner position indexes the list directly. With exactly 2 entries the
        // single real restaurant at index 1 is used. Otherwise there is no real restaurant and the
        // fixed text is sent.
        if (restaurantList.size() > 2) {
            restaurantName = restaurantList.get(spnRestro.getSelectedItemPosition()).getName();
            if (spnRestro.getSelectedItemPosition() == 0) {
                showSnackBar("Select a restaurant", Snackbar.LENGTH_SHORT);
                return;
            }
        } else if (restaurantList.size() == 2) {
            restaurantName = restaurantList.get(1).getName();

        } else {
            restaurantName = "No restaurant";
        }

        requestSupport(requestType, detail, restaurantName);
    }

    /**
     * The positive button opens the PDF picker and the negative button opens the photo picker.
     * Both paths go through their permission check first.
     */
    public void onAttachFilePressed(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("File Attachment");
        alertDialog.setPositiveButton("Pick Documents", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                pickDocClicked();
            }
        });

        alertDialog.setNegativeButton("Pick Photos", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                pickPhotoClicked();
            }
        });
        alertDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, leaves the previous list untouched.
        if (requestCode == CUSTOM_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    photoPaths = new ArrayList<>();
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                }
            }
        } else if (requestCode == 234) {
            // 234 is the request code the file picker uses for documents
            if (resultCode == RESULT_OK && data != null) {
                docPaths = new ArrayList<>();
                docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
            }
        }
        // Runs for every result, including cancelled ones, so the attachment field always shows
        // the current photo and document paths.
        addThemToView(photoPaths, docPaths);

    }

    /**
     * Photo paths are listed first, then document paths, each followed by a <br/>. The text is
     * parsed as HTML so that each path shows on its own line of the read-only attachment field.
     */
    private void addThemToView(ArrayList<String> filePhotoPaths, ArrayList<String> fileDocPaths) {
        StringBuilder builder = new StringBuilder();
        for (String path: filePhotoPaths) {
            builder.append(path);
            builder.append("<br/>");
        }
        for (String path: fileDocPaths) {
            builder.append(path);
            builder.append("<br/>");
        }

        etAttachment.setText(Html.fromHtml(builder.toString()));

    }

    /**
     * Reads the whole file into memory and encodes it with Base64.DEFAULT, which breaks
     * the output into lines. On IOException it shows a toast, records the exception and returns
     * null. requestSupport then drops that attachment because its content is empty.
     */
    private String encodePDFBase64(File file) {
        byte[] bytes;
        String encoded = null;
        try (BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file))) {
            int size = (int) file.length();
            bytes = new byte[size];
            buf.read(bytes, 0, bytes.length);
            encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            showToast(getString(R.string.text_error_attaching_file), Toast.LENGTH_LONG);
            new ExceptionRecordHandler(context).insertException(e);
        }
        return encoded;
    }


    @Override
    String getToolbarTitle() {
        return getString(R.string.title_request_support);
    }

    @Override
    void backPressed(View view) {
        finish();
    }

    /**
     * The progress dialog is shown before encoding starts, because every attachment is read and
     * encoded here before the network call. Photos go through ScalingUtils and documents through
     * encodePDFBase64.
     */
    private void requestSupport(String requestType, String detail, String restaurantName) {
        showProgressDialog("Sending support request");
        List<FileAttachment> attachments = new ArrayList<>();
        for (String photoPath: photoPaths) {
            FileAttachment attachment = new FileAttachment();
            File file = new File(photoPath);
            String fileName = file.getName();
            String type = MimeTypeMap.getFileExtensionFromUrl(photoPath);
            // The name is sent without its extension, and the extension is sent separately as the
            // type. For example, a path ending in menu.pdf gives the name "menu" and the type
            // "pdf".
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            attachment.setContent(ScalingUtils.convertBitmapToBase64(photoPath));
            // An attachment is sent only if its type, its name and its encoded content are all
            // non-empty. A file that fails to encode is dropped quietly instead of failing the
            // whole request.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(attachment.getContent())) {
                attachment.setType(type);
                attachment.setName(fileName);
                attachments.add(attachment);
            }
        }

        for (String docPath: docPaths) {
            FileAttachment attachment = new FileAttachment();
            File file = new File(docPath);
            String fileName = file.getName();
            String type = MimeTypeMap.getFileExtensionFromUrl(docPath);
            fileName = fileName.substring(0, fileName.lastIndexOf("."));

            attachment.setContent(encodePDFBase64(file));
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(attachment.getContent())) {
                attachment.setType(type);
                attachment.setName(fileName);
                attachments.add(attachment);
            }
        }

        // The request body is built as a map and wrapped in RequestSupportRequest. The user id
        // comes from the single stored user.
        HashMap<String, Object> params = new HashMap<>();
        params.put("detail", detail);
        params.put("requestType", requestType);
        params.put("userId", new UserHandler(context).getSingleUser().getId());
        params.put("restaurantName", restaurantName);

        params.put("attachments", attachments);

        final RequestSupportRequest support = new RequestSupportRequest(params);
        Call<RequestSupportResponse> call = ApiUtils.getAPIService().requestSupport(support);

        // The reply's own status code, not the HTTP status, decides the outcome. A null body and
        // any code other than SUCCESS, BAD_REQUEST or INTERNAL_SERVER_ERROR both show the general
        // error message.
        call.enqueue(new RetrofitCallBack<RequestSupportResponse>(context) {
            @Override
            public void onResponse(Call<RequestSupportResponse> call, Response<RequestSupportResponse> response) {
                final RequestSupportResponse supportResponse = response.body();

                if (supportResponse == null) {
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                } else {

                    // On success the server's message is shown in a confirmation dialog. Pressing
                    // OK there finishes the activity.
                    if (supportResponse.getStatusCode() == HTTPResponseStatus.SUCCESS) {

                        hideProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showConfirmation(supportResponse.getStatusMsg());
                            }
                        });

                    } else if (supportResponse.getStatusCode() == HTTPResponseStatus.BAD_REQUEST || supportResponse.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                        // For BAD_REQUEST or INTERNAL_SERVER_ERROR, the server's own status
                        // message is shown to the user.
                        showSnackBar(supportResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
                    } else {
                        showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                    }
                }
                // Runs for every response outcome, so the progress dialog is closed whichever
                // branch was taken.
                hideProgressDialog();
            }

            // Shows the general error and closes the dialog, then passes the failure on to
            // RetrofitCallBack's own handling.
            @Override
            public void onFailure(Call<RequestSupportResponse> call, Throwable t) {

                showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                hideProgressDialog();

                super.onFailure(call, t);
            }
        });
    }

    /**
     * The onCancel branch is empty, so dismissing the dialog any other way leaves the user on this
     * screen.
     */
    private void showConfirmation(String msg) {
        InfoDialogUtil.showSimpleInfoDialog(context, msg, getString(R.string.ok), new IDialogCallBack() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * If the permission is missing, EasyPermissions shows the rationale and asks for it. The
     * annotation makes the library call this method again after a grant, which then opens the
     * picker.
     */
    @AfterPermissionGranted(RC_PHOTO_PICKER_PERM)
    private void pickPhotoClicked() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onPickPhoto();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_photo_picker),
                    RC_PHOTO_PICKER_PERM,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @AfterPermissionGranted(RC_FILE_PICKER_PERM)
    private void pickDocClicked() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onPickDoc();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_doc_picker),
                    RC_FILE_PICKER_PERM,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void onPickPhoto() {
        // The photo picker is capped at the limit minus the documents already chosen. Because the
        // current photos are pre-selected, they count toward that cap. For example, with 3
        // documents and 4 photos the cap is 7, so at most 3 more photos can be added.
        int albumCount = MAX_ATTACHMENT_COUNT - docPaths.size();
        // When photos and documents together already reach 10, only a toast is shown and no picker
        // opens.
        if ((docPaths.size() + photoPaths.size()) == MAX_ATTACHMENT_COUNT) {
            Toast.makeText(this, "Cannot select more than " + MAX_ATTACHMENT_COUNT+ " items", Toast.LENGTH_SHORT).show();

        } else {
            FilePickerBuilder.getInstance().setMaxCount(albumCount)
                    .setSelectedFiles(photoPaths)
                    .setActivityTheme(R.style.AppTheme_NoActionBar)
                    .setActivityTitle("Please select media")
                    .enableVideoPicker(false)
                    .enableCameraSupport(true)
                    .showGifs(false)
                    .showFolderView(false)
                    .enableSelectAll(false)
                    .enableImagePicker(true)
                    .setCameraPlaceholder(R.drawable.ic_camera)
                    .withOrientation(Orientation.PORTRAIT_ONLY)
                    .pickPhoto(this, CUSTOM_REQUEST_CODE);
        }
    }


    private void onPickDoc() {
        // Only .pdf files are offered, and the library's general document support is turned off.
        String[] pdfExtensions = {".pdf"};
        // Mirrors the photo cap: 10 minus the photos already chosen, with the current documents
        // pre-selected.
        int docCount = MAX_ATTACHMENT_COUNT - photoPaths.size();
        if ((docPaths.size() + photoPaths.size()) == MAX_ATTACHMENT_COUNT) {
            Toast.makeText(this, "Cannot select more than " + MAX_ATTACHMENT_COUNT+ " items", Toast.LENGTH_SHORT).show();
        } else {
            FilePickerBuilder.getInstance().setMaxCount(docCount)
                    .setSelectedFiles(docPaths)
                    .setActivityTheme(R.style.AppTheme_NoActionBar)
                    .setActivityTitle("Please select pdf")
                    .addFileSupport("PDF", pdfExtensions, R.drawable.ic_pdf)
                    .enableDocSupport(false)
                    .sortDocumentsBy(SortingTypes.name)
                    .withOrientation(Orientation.PORTRAIT_ONLY)
                    .pickFile(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * When the user has permanently denied the permission, the app settings dialog is opened,
     * since the request can no longer be shown in the app.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
