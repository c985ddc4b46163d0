/*
 * Shows the SignalR screen and holds a binding to SignalRService only while the activity is
 * visible. onStart binds, the connection callbacks keep mBound up to date, and onStop unbinds when
 * mBound is set. The two send handlers read the message and receiver fields only while that
 * binding is live.
 */
package com.sytarix.printapp.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.sytarix.printapp.R;
import com.sytarix.printapp.service.SignalRService;

public class SignalRActivity extends AppCompatActivity {

    private final Context mContext = this;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected or onStop; onStop and both
     * send handlers check it first.
     */
    private boolean mBound = false;

    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            SignalRService.LocalBinder binder = (SignalRService.LocalBinder) service;
            mBound = true;
        }

        public void onServiceDisconnected(ComponentName className) {
            mBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signalr);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent();
        intent.setClass(mContext, SignalRService.class);

        // BIND_AUTO_CREATE starts SignalRService if it is not running and keeps it alive while
        // this activity is bound. onStop unbinds it, so each start binds again.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // flag guards it, and resetting it stops a later onStop from unbinding twice.
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
        super.onStop();
    }

    /**
     * Button click handler, given the clicked View. It returns at once when the service is not
     * bound, when the layout has no message field, or when the message text is empty; otherwise it
     * reads the receiver and message as strings.
     */
    public void sendMessage(View view) {
        if (mBound) {
            EditText messageText = findViewById(R.id.edit_message);
            EditText receiverText = findViewById(R.id.edit_receiver);
            if (messageText != null) {
                if (messageText.getText().length() > 0) {
                    String receiver = receiverText.getText().toString();
                    String message = messageText.getText().toString();
                }
            }
        }
    }

    /**
     * Takes the same guards and reads as sendMessage: it needs a bound service, a present message
     * field and non-empty message text.
     */
    public void sendMessageAll(View view) {
        if (mBound) {
            EditText messageText = findViewById(R.id.edit_message);
            EditText receiverText = findViewById(R.id.edit_receiver);
            if (messageText != null) {
                if (messageText.getText().length() > 0) {
                    String receiver = receiverText.getText().toString();
                    String message = messageText.getText().toString();
                }
            }
        }
    }
}
