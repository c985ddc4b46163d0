/*
 * Lets the user pause order intake for a restaurant for a chosen duration, or resume it, and syncs
 * the change with the server and the local restaurant store. A spinner lists the stored
 * restaurants, and picking one sets isActionPause from that restaurant's pause flag. That flag
 * decides whether confirm sends a pause or a resume request and whether the duration tiles can be
 * picked. Requests are queued through Retrofit. On success the local records are saved, an active
 * HomeActivity is notified and the dialog is cancelled, while button text, toasts and progress
 * hiding are posted to the main looper.
 */
package com.sytarix.printapp.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sytarix.printapp.R;
import com.sytarix.printapp.activities.HomeActivity;
import com.sytarix.printapp.application.SytaRixApplication;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.dto.PauseOrderDTO;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.models.ResumeOrderTimeForRestaurantRequest;
import com.sytarix.printapp.server.models.ResumeOrderTimeForRestaurantResponse;
import com.sytarix.printapp.server.models.UpdatePauseOrderTimeForRestaurantRequest;
import com.sytarix.printapp.server.models.UpdatePauseOrderTimeForRestaurantResponse;
import com.sytarix.printapp.util.FontManager;
import com.sytarix.printapp.util.HTTPResponseStatus;
import com.sytarix.printapp.views.CustomSpinner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PauseOrderDialog implements View.OnClickListener {

    private AlertDialog dialog;
    /**
     * Created lazily by showProgressDialog and set back to null once hideProgressDialog dismisses
     * it, so a later request builds a fresh one.
     */
    private ProgressDialog progressDialog;

    private Context context;
    private RestaurantHandler restaurantHandler;
    /**
     * Minutes for the chosen tile: 15, 30 or 60, with -1 meaning the rest of the day and 0 meaning
     * nothing is chosen. A value of 0 blocks the pause request.
     */
    private int selectedDuration = 0;
    /**
     * Set by the spinner listener, or directly when there is only one restaurant; its id is what
     * both requests send.
     */
    private Restaurant selectedRestaurant;

    private LinearLayout layout15Minutes;
    private LinearLayout layout30Minutes;
    private LinearLayout layout1Hour;
    private LinearLayout layoutRestOfTheDay;

    private Button btnConfirm;

    /**
     * True when confirm sends a pause. False when the selected restaurant is already paused, so
     * confirm resumes and the tiles answer with a toast instead.
     */
    private boolean isActionPause = true;

    /**
     * @param context of dialog
     */
    public PauseOrderDialog(Context context) {
        this.dialog = null;
        this.context = context;
        // Created before init because init reads the restaurant list through it.
        restaurantHandler = new RestaurantHandler(this.context);
        init();
    }

    /**
     * Initialize dialog
     */

    private void init() {
        AlertDialog.Builder dialogBuilder = null;

        dialogBuilder = new AlertDialog.Builder(context);
        // The context must be an AppCompatActivity or this cast throws ClassCastException.
        View dialogView = ((AppCompatActivity) this.context).getLayoutInflater().inflate(R.layout.dialog_pause_order, null);
        this.dialog = dialogBuilder.setView(dialogView).create();

        layout15Minutes = dialogView.findViewById(R.id.layout_15_minutes);
        layout30Minutes = dialogView.findViewById(R.id.layout_30_minutes);
        layout1Hour = dialogView.findViewById(R.id.layout_1_hour);
        layoutRestOfTheDay = dialogView.findViewById(R.id.layout_rest_of_the_day);

        layout15Minutes.setOnClickListener(this);
        layout30Minutes.setOnClickListener(this);
        layout1Hour.setOnClickListener(this);
        layoutRestOfTheDay.setOnClickListener(this);

        final TextView icon = dialogView.findViewById(R.id.tv_icon_close_pause_order);
        icon.setOnClickListener(this);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnConfirm = dialogView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);

        // The close icon's text is drawn with the icon font so that it renders as a glyph.
        FontManager.markAsIconContainer(icon, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));

        // Restaurant Spinner
        final CustomSpinner spnRestaurants = dialogView.findViewById(R.id.spn_restaurants);
        // The same list backs the adapter and the listener, so a spinner position indexes straight
        // into it.
        final List<Restaurant> restaurantList = restaurantHandler.getAllRestaurants();
        // ArrayAdapter labels each row with the Restaurant's toString().
        ArrayAdapter<Restaurant> adapter = new ArrayAdapter<Restaurant>(context, android.R.layout.simple_spinner_item, restaurantList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Set the ArrayAdapter
        spnRestaurants.setAdapter(adapter);
        // Add the spinner change listener
        spnRestaurants.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedRestaurant = restaurantList.get(position);
                // An unpaused restaurant keeps any tile already chosen. A paused one clears the
                // tiles and resets the duration to 0, since a resume needs no duration.
                if(!selectedRestaurant.getIsPauseOrder()){
                    btnConfirm.setText(context.getString(R.string.pause));
                    isActionPause = true;
                }
                else {
                    removeSelection();
                    btnConfirm.setText(context.getString(R.string.resume));
                    isActionPause = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }

        });
        // Selects the first restaurant so the listener sets selectedRestaurant and the matching
        // button label.
        spnRestaurants.setSelection(0);

        // Checking if only one restaurant then do not show the spinner
        if(restaurantList.size() == 1){
            dialogView.findViewById(R.id.layout_restaurant_spn).setVisibility(View.GONE);
            selectedRestaurant = restaurantList.get(0);
        }

        // Cancellable
        this.dialog.setCancelable(true);

        // Touch outside
        this.dialog.setCanceledOnTouchOutside(true);
    }

    public AlertDialog getDialog() {
        return this.dialog;
    }

    /**
     * Show dialog
     */
    public void showDialog() {
        if(this.dialog == null){
            this.init();
        }

        if (!this.dialog.isShowing())
            this.dialog.show();

    }

    @Override
    public void onClick(View view) {
        // Every clickable view in the dialog is routed here by its id.
        switch (view.getId()) {
            case R.id.tv_icon_close_pause_order:
            case R.id.btn_cancel:
                    /* Close popup */
                this.dialog.cancel();
                break;

            case R.id.btn_confirm:
                // The mode chosen by the spinner or by the last successful request decides which
                // call goes out.
                if (isActionPause) {
                    updateDateTimeToServer();
                }
                else{
                    resumeDateTimeToServer();
                }
                break;
            case R.id.layout_15_minutes:
                // In pause mode the other tiles are cleared first, so exactly one is activated and
                // selectedDuration matches it. The other tile cases below follow the same pattern.
                if(isActionPause) {
                    removeSelection();
                    layout15Minutes.setActivated(true);
                    selectedDuration = 15;
                }
                else
                    Toast.makeText(context, R.string.restro_already_paused, Toast.LENGTH_SHORT).show();
                break;
            case R.id.layout_1_hour:
                if(isActionPause) {
                    removeSelection();
                    layout1Hour.setActivated(true);
                    selectedDuration = 60;
                }
                else
                    Toast.makeText(context, R.string.restro_already_paused, Toast.LENGTH_SHORT).show();
                break;
            case R.id.layout_30_minutes:
                if(isActionPause) {
                    removeSelection();
                    layout30Minutes.setActivated(true);
                    selectedDuration = 30;
                }
                else
                    Toast.makeText(context, R.string.restro_already_paused, Toast.LENGTH_SHORT).show();
                break;
            case R.id.layout_rest_of_the_day:
                if(isActionPause) {
                    removeSelection();
                    layoutRestOfTheDay.setActivated(true);
                    // A duration of -1 is sent as the pause option for the rest of the day.
                    selectedDuration = -1;
                }
                else
                    Toast.makeText(context, R.string.restro_already_paused, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void removeSelection() {
        layout15Minutes.setActivated(false);
        layout30Minutes.setActivated(false);
        layout1Hour.setActivated(false);
        layoutRestOfTheDay.setActivated(false);
        // Resetting to 0 means confirm needs a fresh tile pick before a pause can be sent.
        selectedDuration = 0;
    }

    private void updateDateTimeToServer() {

        // Without a chosen tile no request is made and the progress dialog is never shown.
        if(selectedDuration == 0){
            Toast.makeText(context, R.string.select_duration, Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown before the request is queued; both callbacks hide it again.
        showProgressDialog(context.getString(R.string.sending_pause_request));

        HashMap<String, Object> map = new HashMap<>();

        List<PauseOrderDTO> list = new ArrayList<>();
        PauseOrderDTO pauseOrderDTO = new PauseOrderDTO();
        pauseOrderDTO.setRestaurantId(selectedRestaurant.getId());
        pauseOrderDTO.setPauseOption(selectedDuration);
        list.add(pauseOrderDTO);

        // The body is a map whose "pauseOrderList" key holds a one-entry list for the selected
        // restaurant.
        map.put("pauseOrderList", list);

        UpdatePauseOrderTimeForRestaurantRequest pauseRequest = new UpdatePauseOrderTimeForRestaurantRequest(map);
        Call<UpdatePauseOrderTimeForRestaurantResponse> call = ApiUtils.getAPIService().updatePauseOrderTimeForRestaurant(pauseRequest);
        call.enqueue(new RetrofitCallBack<UpdatePauseOrderTimeForRestaurantResponse>(context) {
            @Override
            public void onResponse(Call<UpdatePauseOrderTimeForRestaurantResponse> call,Response<UpdatePauseOrderTimeForRestaurantResponse> response) {
                UpdatePauseOrderTimeForRestaurantResponse pauseOrderForRestaurantResponse = response.body();
                if (pauseOrderForRestaurantResponse == null) {
                    Toast.makeText(context, R.string.there_is_some_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Success needs both a response model and a SUCCESS status. Any other status
                    // changes nothing and shows no message; only the progress dialog is hidden.
                    if (pauseOrderForRestaurantResponse.getResponse() != null && pauseOrderForRestaurantResponse.getStatusCode() == HTTPResponseStatus.SUCCESS) {
                        // One timestamp is stamped on every updated record as its last pause sync
                        // time.
                        Date currentTime  = new Date();
                        UpdatePauseOrderTimeForRestaurantResponse.Model model = pauseOrderForRestaurantResponse.getResponse();
                        // Each entry the server returns overwrites the pause window, server time
                        // and pause flag on the stored record with that id.
                        for (PauseOrderDTO pauseOrder : model.getResponseOrderPauseList()){
                            Restaurant restaurant = restaurantHandler.getRestaurantInfoById(pauseOrder.getRestaurantId());
                            restaurant.setOrderPauseFrom(pauseOrder.getOrderPauseFrom());
                            restaurant.setOrderPauseTo(pauseOrder.getOrderPauseTo());
                            restaurant.setSystemCurrentTime(pauseOrder.getSystemCurrentTime());
                            restaurant.setIsPauseOrder(pauseOrder.isPauseOrder());
                            restaurant.setPauseOrderLastSyncTime(currentTime);
                            restaurantHandler.saveRestaurant(restaurant);
                        }
                        // The in-memory selection is marked paused as well, so reselecting it in
                        // the spinner switches the dialog to resume mode.
                        selectedRestaurant.setIsPauseOrder(true);
                        isActionPause = false;
                        updateViewButton(R.string.resume, R.string.restro_updated);
                        updateToActivity();
                        dialog.cancel();
                    }
                }
                // Reached on every response path, so the progress dialog is cleared whether or not
                // the pause succeeded.
                hideProgressDialog();
            }
            @Override
            public void onFailure(Call<UpdatePauseOrderTimeForRestaurantResponse> call, Throwable error) {
                super.onFailure(call, error);
                // The progress dialog is hidden after the base class has handled the failure.
                hideProgressDialog();
            }
        });
    }

    private void updateViewButton(final int text, final int toast) {
        // Posting to the main looper lets the button and toast change safely whatever thread runs
        // the callback.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                btnConfirm.setText(text);
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void resumeDateTimeToServer() {

        // A resume has no duration check; the entry carries only the restaurant id and no pause
        // option.
        showProgressDialog(context.getString(R.string.sending_resume_request));

        HashMap<String, Object> map = new HashMap<>();

        List<PauseOrderDTO> list = new ArrayList<>();
        PauseOrderDTO pauseOrderDTO = new PauseOrderDTO();
        pauseOrderDTO.setRestaurantId(selectedRestaurant.getId());
        list.add(pauseOrderDTO);

        map.put("pauseOrderList", list);

        ResumeOrderTimeForRestaurantRequest resumeRequest = new ResumeOrderTimeForRestaurantRequest(map);
        Call<ResumeOrderTimeForRestaurantResponse> call = ApiUtils.getAPIService().resumeOrderTimeForRestaurant(resumeRequest);
        call.enqueue(new RetrofitCallBack<ResumeOrderTimeForRestaurantResponse>(context) {
            @Override
            public void onResponse(Call<ResumeOrderTimeForRestaurantResponse> call,
                                   Response<ResumeOrderTimeForRestaurantResponse> response) {
                ResumeOrderTimeForRestaurantResponse resumeOrderTimeForRestaurantResponse = response.body();
                if (resumeOrderTimeForRestaurantResponse == null) {
                    showToast(context.getString(R.string.there_is_some_error));
                } else {
                    if (resumeOrderTimeForRestaurantResponse.getStatusCode() == HTTPResponseStatus.SUCCESS) {
                        selectedRestaurant.setIsPauseOrder(false);
                        // The stored record is read again, so only its pause flag changes.
                        Restaurant restaurant = restaurantHandler.getRestaurantInfoById(selectedRestaurant.getId());
                        restaurant.setIsPauseOrder(false);
                        restaurantHandler.saveRestaurant(restaurant);
                        updateViewButton(R.string.pause, R.string.restro_updated);
                        isActionPause = true;
                        updateToActivity();
                        dialog.cancel();
                    } else if (resumeOrderTimeForRestaurantResponse.getStatusCode() != HTTPResponseStatus.SUCCESS) {
                        showToast(resumeOrderTimeForRestaurantResponse.getStatusMsg());
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ResumeOrderTimeForRestaurantResponse> call, Throwable error) {
                super.onFailure(call, error);
                // Unlike the pause request, a failed resume also shows a generic error toast.
                showToast(context.getString(R.string.there_is_some_error));
                hideProgressDialog();
            }
        });
    }

    private void showToast(final String msg) {
        // Posted to the main looper so toasts work from any callback thread.
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.dialog = null;
        this.progressDialog = null;
        this.selectedRestaurant = null;
        this.restaurantHandler = null;
    }

    private void showProgressDialog(String msg) {
        // An existing progress dialog is reused with the new message. It cannot be cancelled, so
        // it stays up until a callback hides it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Hide progress dialog
     */
    private void hideProgressDialog() {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // Hidden, dismissed and then set to null so the next showProgressDialog creates a
                // new instance.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.hide();
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * Called only after a successful pause or resume, once the local records have been saved.
     */
    private void updateToActivity() {
        // The application context must be a SytaRixApplication. Only a HomeActivity that is
        // currently active gets notified; any other activity is ignored.
        Activity activity = ((SytaRixApplication) context.getApplicationContext()).getActiveActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).onPauseOrderBroadCastReceived();
        }
    }
}
