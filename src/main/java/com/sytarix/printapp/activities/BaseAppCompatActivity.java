/*
 * Runs init before touching the action bar, so whatever init sets up is in place when the title
 * and up arrow are applied. The up arrow and the system back key both end in the subclass's
 * backPressed, so a screen closes only if that method finishes it. The message, error-dialog and
 * dismiss helpers post to the UI thread and may be called from worker threads. showProgressDialog
 * does not post, and it shares one dialog field with hideProgressDialog.
 */
package com.sytarix.printapp.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.businesslogic.UserHandler;

/**
 * Base of the app's screens: builds the screen through init(), puts its title and back on the
 * action bar, opens the reports, search and videos screens from the options menu, and shows
 * progress, messages and the permission request.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Passed with the permission request; the framework hands it back with the user's answer so
     * the result can be matched to this request.
     */
    static final int PERMISSION_REQUEST_CODE = 999;
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Set to this activity in onCreate before init runs; showToast reads it, so toasts need
     * onCreate to have run.
     */
    protected Context context;
    protected ProgressDialog progressDialog;

    abstract void init(Bundle savedInstanceState);

    abstract String getToolbarTitle();

    abstract void backPressed(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before the action bar lookup so a toolbar installed in init is the one that gets
        // the title; with no action bar the block is skipped.
        init(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getToolbarTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The menu's screens show the logged-in user's data, so it is shown only after a login.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (new UserHandler(this).getSingleUser() == null) {
            return false;
        }
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow is routed like the system back key, with a null view since no view was
            // clicked.
            backPressed(null);
        } else if (id == R.id.action_reports) {
            startActivity(new Intent(this, ReportsActivity.class));
        } else if (id == R.id.action_search) {
            startActivity(new Intent(this, FilterScreenActivity.class));
        } else if (id == R.id.action_videos) {
            startActivity(new Intent(this, VideoActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen stays open unless backPressed finishes
        // it.
        backPressed(null);
    }

    /**
     * The base screen has no clickable views of its own.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * True when storage and location (for printer search) are granted; otherwise asks for them
     * under request code 999 and returns false.
     */
    boolean checkPermission() {
        // Stops at the first missing permission and asks for the whole array in one request. The
        // answer arrives later, so false here means the user was asked, not that the request was
        // denied.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    public void showSnackBar(final String message, final int duration) {
        // Posted to the UI thread; the snackbar attaches to the window's content root, so it works
        // whatever layout the subclass uses.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(findViewById(android.R.id.content), message, duration).show();
            }
        });
    }

    void showToast(final String message, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        });
    }

    void showProgressDialog(String text) {
        // Skips the dialog when the window is going away, since a dialog needs a live window to
        // attach to.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // One dialog is built on first use and reused; later calls only change the message. Back
        // and outside touches cannot cancel it, so only hideProgressDialog removes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is null when nothing was ever shown; isShowing keeps a second hide
                // from dismissing twice.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Tells the user that an order could not be printed automatically.
     */
    public void showAutoCourierPrinterErrorDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted task because the screen may finish between posting and
                // running.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                new AlertDialog.Builder(BaseAppCompatActivity.this)
                        .setTitle(R.string.title_auto_courier_printer_error)
                        .setMessage(R.string.text_auto_courier_printer_error)
                        .setPositiveButton(R.string.lbl_ok, null)
                        .show();
            }
        });
    }
}
