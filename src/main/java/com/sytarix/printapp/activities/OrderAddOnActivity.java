/*
 * Lets a user charge an extra amount (an add-on) against an existing order and hands the saved
 * add-on back to the calling screen. init loads the order from local storage using the "orderId"
 * extra, then asks the server for the customer's stored cards, using the Square or the Stripe
 * endpoint according to the order. Only when that response arrives does loadDetail fill the card
 * picker and the order summary, preselecting the card that matches the order's own card id.
 * Submitting checks the amount and name, then sends the request with the selected card's id. A
 * successful reply is saved locally and returned through RESULT_OK once the user confirms the
 * dialog.
 */
package com.sytarix.printapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.businesslogic.AddOnHandler;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.database.models.AddOn;
import com.sytarix.printapp.database.models.Customer;
import com.sytarix.printapp.database.models.CustomerCC;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.database.models.User;
import com.sytarix.printapp.dto.AddOnDTO;
import com.sytarix.printapp.dto.CustomerCCDTO;
import com.sytarix.printapp.listeners.IDialogCallBack;
import com.sytarix.printapp.net.ApiInterface;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.models.AddOnRequest;
import com.sytarix.printapp.server.models.AddOnResponse;
import com.sytarix.printapp.server.models.CustomerCCRequest;
import com.sytarix.printapp.server.models.CustomerCCResponse;
import com.sytarix.printapp.util.Constants;
import com.sytarix.printapp.util.DateUtils;
import com.sytarix.printapp.util.HTTPResponseStatus;
import com.sytarix.printapp.util.InfoDialogUtil;
import com.sytarix.printapp.util.OrderStatus;
import com.sytarix.printapp.util.OrderType;
import com.sytarix.printapp.util.Utils;
import com.sytarix.printapp.views.CustomSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OrderAddOnActivity extends BaseAppCompatActivity {

    /**
     * Loaded once in init; every request, label and saved add-on takes its ids from this order.
     */
    private Order currentOrder;
    private EditText etName, etAmount, etComment;
    /**
     * Filled only by the card response; the spinner adapter wraps this same list, so a spinner
     * position indexes it directly.
     */
    private List<CustomerCC> customerCCList;
    private ImageView ivOrderTypeIcon;
    /**
     * Stays -1 unless a card matching the order's card id was found; it is set before loadDetail
     * runs, so the spinner can preselect that card.
     */
    private int selectedPosition = -1;
    private CustomSpinner spnCC;
    private ImageButton btnSpinner;


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_add_on);

        final Bundle extras = getIntent().getExtras();

        // A missing extra reads as the default -1 and is rejected together with any negative id; 0
        // and above pass.
        if (extras == null || extras.getLong("orderId", -1) <= -1) {
            throw new IllegalArgumentException(getString(R.string.order_id_null));
        }

        currentOrder = new OrdersDaoHandler(OrderAddOnActivity.this).getOrderInfoById(extras.getLong("orderId", -1));

        etName = findViewById(R.id.et_name);
        etAmount = findViewById(R.id.et_amount);
        etComment = findViewById(R.id.et_comment);

        customerCCList = new ArrayList<>();

        final Button btnSubmit = findViewById(R.id.btn_submit);
        // Starts disabled; the watcher below enables it only for a parseable amount above zero.
        // For example "2.50" enables it, while "0", "" or "abc" keep it disabled.
        btnSubmit.setEnabled(false);

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                final String amountStr = editable.toString();

                if (!TextUtils.isEmpty(amountStr) && Utils.isFloat(amountStr) && Float.parseFloat(amountStr) > 0.0f) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

        // The card request is the last step of setup; the spinner and summary are drawn later,
        // from its response, not here.
        requestCustomerCC();
    }

    /**
     * Reached only through the onResponse path of the card request, posted to the main looper,
     * after customerCCList and selectedPosition are final. initCreditCardsInfo reads both, so
     * calling this earlier would show an empty picker.
     */
    private void loadDetail() {
        initCreditCardsInfo();
        initOrderInfo();
    }

    private void initOrderInfo() {

        ivOrderTypeIcon = findViewById(R.id.tv_order_type_icon);
        final TextView tvOrderType = findViewById(R.id.tv_order_type);
        final TextView tvCustomerName = findViewById(R.id.tv_customer_name);
        final TextView tvAcceptStatus = findViewById(R.id.tv_accept_status);
        final TextView tvAmount = findViewById(R.id.tv_amount);
        final TextView tvDate = findViewById(R.id.tv_date);


        final Customer customer = currentOrder.getCustomer();

        if (customer != null) {
            tvCustomerName.setText(customer.getCustomerFullNameValidated());
        }

        // Only the ACCEPTED status shows as accepted; every other status value is shown as
        // pending.
        if (currentOrder.getStatus() == OrderStatus.ACCEPTED.getValue()) {
            tvAcceptStatus.setText(R.string.lbl_accepted);
        } else {
            tvAcceptStatus.setText(R.string.lbl_pending);
        }

        final String orderType = currentOrder.getOrderType();

        if (!TextUtils.isEmpty(orderType)) {

            tvOrderType.setText(orderType);

            // Matching ignores case. Any non-empty type other than pickup or dine-in gets the
            // delivery icon, and an empty type leaves both the label and the icon as the layout
            // defines them.
            if (orderType.equalsIgnoreCase(OrderType.PICKUP.getValue())) {
                ivOrderTypeIcon.setImageResource(R.drawable.ic_pickup_white);
            } else if (orderType.equalsIgnoreCase(OrderType.DINE_IN.getValue())) {
                ivOrderTypeIcon.setImageResource(R.drawable.ic_dine_in_white);
            } else {
                ivOrderTypeIcon.setImageResource(R.drawable.ic_delivery_white);
            }
        }
        tvAmount.setText(Utils.getAmountWithCurrency(currentOrder.getGrandTotal()));
        tvDate.setText(DateUtils.getFormattedDateTime(currentOrder.getOrderDate(), Constants.FORMAT_DATETIME));

    }

    private void initCreditCardsInfo() {

        spnCC = findViewById(R.id.spn_cc);

        btnSpinner = findViewById(R.id.btn_spn);
        btnSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles the spinner: it opens it when not yet opened, otherwise
                // closes it. The events listener below keeps the button's activated state in step.
                if (!spnCC.hasBeenOpened()) {
                    spnCC.performClick();
                } else {
                    spnCC.performClosedEvent();
                }
            }
        });

        // No stored cards: hide the card picker and collapse its grid column
        if (customerCCList == null || customerCCList.size() == 0) {
            final LinearLayout layout = findViewById(R.id.layout_cc_spn);
            layout.setVisibility(View.GONE);

            GridLayout.LayoutParams param = (GridLayout.LayoutParams) layout.getLayoutParams();
            param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 0);
            layout.setLayoutParams(param);

        }

        final CustomSpinner.OnSpinnerEventsListener listener = new CustomSpinner.OnSpinnerEventsListener() {
            @Override
            public void onSpinnerOpened(Spinner spinner) {
                btnSpinner.setActivated(true);
            }

            @Override
            public void onSpinnerClosed(Spinner spinner) {
                btnSpinner.setActivated(false);
            }
        };

        spnCC.setSpinnerEventsListener(listener);

        // Items are shown through each CustomerCC's toString; because the adapter holds
        // customerCCList itself, spinner positions and list indexes agree.
        final ArrayAdapter<CustomerCC> adapter = new ArrayAdapter<>(OrderAddOnActivity.this, android.R.layout.simple_list_item_1, customerCCList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCC.setAdapter(adapter);

        // Restores the card matched in the response; without a match the spinner keeps its default
        // first item.
        if (selectedPosition > -1)
            spnCC.setSelection(selectedPosition);

        // Selection changes are not tracked here; submitAddOnPressed reads the current position
        // when the user submits.
        spnCC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }



    public void cancelPressed(View view) {
        // Closes with no result data, the same as backPressed.
        setResult(RESULT_CANCELED);
        finish();
    }

    public void submitAddOnPressed(View view) {

        final String name = etName.getText().toString();
        final String amountStr = etAmount.getText().toString();
        final String comment = etComment.getText().toString();

        // Checks run in order: parseable amount, then positive, then non-empty name. For example
        // "-3" gives the amount-too-low message, "abc" falls through to the invalid-amount message
        // at the end, and "5" with an empty name asks for the name.
        if (!TextUtils.isEmpty(amountStr) && Utils.isFloat(amountStr)) {

            float amount = Float.parseFloat(amountStr);

            if (amount <= 0.0f) {
                showSnackBar(getString(R.string.add_on_amount_less), Snackbar.LENGTH_LONG);
                return;
            }

            if (TextUtils.isEmpty(name)) {
                showSnackBar(getString(R.string.name_is_required), Snackbar.LENGTH_LONG);
                return;
            }

            // 0 is only a placeholder when no cards exist; requestAddOn reads the list only if it
            // is non-empty.
            int position = 0;

            if (customerCCList.size() > 0) {
                position = spnCC.getSelectedItemPosition();
            }

            requestAddOn(amount, name, comment, position);
            return;
        }

        showSnackBar(getString(R.string.enter_valid_amount_add_on), Snackbar.LENGTH_LONG);
    }

    @Override
    String getToolbarTitle() {
        return String.format(getString(R.string.order_id_add_on), currentOrder.getId());
    }

    @Override
    void backPressed(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void requestCustomerCC() {
        final HashMap<String, Object> paramMap = new HashMap<>();
        // Cards are looked up by the order's customer and restaurant ids.
        paramMap.put("customerId", currentOrder.getCustomerId());
        paramMap.put("restaurantId", currentOrder.getRestaurantId());

        showProgressDialog(getString(R.string.customer_detail_request));
        final CustomerCCRequest request = new CustomerCCRequest(paramMap);

        ApiInterface apiService = ApiUtils.getAPIService();

        Call<CustomerCCResponse> call;

        // Square orders use their own endpoint, but both return the same response type and are
        // handled identically below.
        if (!currentOrder.getIsSquareOrder())
            call = apiService.getCustomerCC(request);
        else
            call = apiService.getCustomerSquareCC(request);

        call.enqueue(new RetrofitCallBack<CustomerCCResponse>(context) {
            @Override
            public void onResponse(Call<CustomerCCResponse> call, Response<CustomerCCResponse> response) {

                CustomerCCResponse body = response.body();

                if (body == null) {
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_LONG);
                } else {
                    if (body.getStatusCode() == HTTPResponseStatus.SUCCESS && body.getResponse() != null) {
                        // Holds the card whose id equals the order's Square card id (Square
                        // orders) or Stripe card id (other orders); both are compared with
                        // getStripeCCID. If several cards match, the last one in the loop is kept.
                        CustomerCC orderCC = null;

                        if (body.getResponse().getCustomerCC() != null && body.getResponse().getCustomerCC().size() > 0) {
                            for (CustomerCCDTO ccDto : body.getResponse().getCustomerCC()) {
                                // Null entries are skipped. Each kept card is tagged with the
                                // order's customer and order ids before it is added to the list
                                // the spinner shows.
                                if (ccDto != null) {
                                    CustomerCC cc = new CustomerCC(ccDto);
                                    cc.setCustomerId(currentOrder.getCustomerId());
                                    cc.setOrderId(currentOrder.getId());
                                    customerCCList.add(cc);

                                    if ((currentOrder.getIsSquareOrder() && currentOrder.getSquareCardId().equals(cc.getStripeCCID()))
                                            || (!currentOrder.getIsSquareOrder() && currentOrder.getStripeCardId().equals(cc.getStripeCCID())))
                                        orderCC = cc;
                                }
                            }

                            if (orderCC != null)
                                selectedPosition = customerCCList.indexOf(orderCC);
                        }
                    } else if (body.getStatusCode() == HTTPResponseStatus.BAD_REQUEST || body.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                        showSnackBar(body.getStatusMsg(), Snackbar.LENGTH_LONG);
                    } else {
                        showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_LONG);
                    }
                }

                // The progress dialog is hidden and loadDetail is posted whatever the status, so
                // the screen is still drawn after an error, with the card picker hidden when the
                // list is empty.
                hideProgressDialog();

                final Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadDetail();
                    }
                });
            }

            @Override
            public void onFailure(Call<CustomerCCResponse> call, Throwable t) {
                showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                hideProgressDialog();
                super.onFailure(call, t);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when loadDetail never ran, for example after a failed card request; otherwise the
        // icon's image references are cleared.
        if (ivOrderTypeIcon != null) {
            ivOrderTypeIcon.setImageBitmap(null);
            ivOrderTypeIcon.setImageDrawable(null);
            ivOrderTypeIcon.setImageResource(0);
        }
    }

    private void requestAddOn(float amount, final String name, final String comment, int customerCCPosition) {

        // The id and email of the single locally stored user go into the request.
        final User user = new UserHandler(context).getSingleUser();

        final Restaurant restaurant = currentOrder.getRestaurant();

        final HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("amount", amount);
        paramMap.put("name", name);
        paramMap.put("userId", user.getId());
        // restId is sent only when the order carries a restaurant object; orderId is always sent.
        if (restaurant != null) {
            paramMap.put("restId", restaurant.getId());
        }
        paramMap.put("orderId", currentOrder.getId());
        paramMap.put("userEmail", user.getEmail());
        paramMap.put("comment", comment);

        // The card id is sent only when cards were loaded; for example, spinner position 1 sends
        // the second card's id from the same list.
        if (customerCCList.size() > 0) {
            paramMap.put("customerCCId", customerCCList.get(customerCCPosition).getStripeCCID());
        }

        showProgressDialog(getString(R.string.requesting_add_on));

        final AddOnRequest request = new AddOnRequest(paramMap);

        ApiInterface apiService = ApiUtils.getAPIService();

        Call<AddOnResponse> call;

        // As with the card lookup, Square orders go to a separate endpoint while the request and
        // response types are shared.
        if (!currentOrder.getIsSquareOrder())
            call = apiService.addOn(request);
        else
            call = apiService.squareAddOn(request);

        call.enqueue(new RetrofitCallBack<AddOnResponse>(context) {
            @Override
            public void onResponse(Call<AddOnResponse> call, Response<AddOnResponse> response) {

                AddOnResponse body = response.body();

                if (body == null) {
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_LONG);
                } else {
                    // handleAddOnResponse hides the progress dialog itself, and it is hidden again
                    // just below; both calls sit on the same path.
                    if (body.getStatusCode() == HTTPResponseStatus.SUCCESS && body.getResponse() != null) {
                        handleAddOnResponse(body);
                    } else if (body.getStatusCode() == HTTPResponseStatus.BAD_REQUEST || body.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                        showSnackBar(body.getStatusMsg(), Snackbar.LENGTH_LONG);
                    } else {
                        showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_LONG);
                    }
                }

                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<AddOnResponse> call, Throwable t) {
                showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_LONG);
                hideProgressDialog();
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Builds the local record from the reply. When the server sends no add-on object, one is put
     * together from the flat amount, notes and id fields. The order id is always set to the
     * current order before the record is saved, and the order's add-on list is reset afterwards.
     * The confirmation dialog is then shown on the UI thread.
     */
    private void handleAddOnResponse(AddOnResponse body) {
        hideProgressDialog();
        AddOnDTO dto = body.getResponse().getAddOn();

        if (dto == null) {
            dto = new AddOnDTO();
            dto.setAmount(body.getResponse().getAddOnAmount());
            dto.setComment(body.getResponse().getAddOnNotes());
            dto.setId(body.getResponse().getId());
        }

        dto.setOrderId(currentOrder.getId());

        final AddOn addOn = new AddOn(dto);

        new AddOnHandler(context).saveAddOn(addOn);

        currentOrder.resetAddOnList();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showConfirmation(addOn);
            }
        });
    }

    /**
     * Only the dialog's OK callback ends the screen, returning RESULT_OK with the saved add-on
     * under the "addOn" key. onCancel does nothing, so the activity stays open.
     */
    private void showConfirmation(final AddOn addOn) {
        InfoDialogUtil.showSimpleInfoDialog(context, getString(R.string.add_on_request_success), getString(R.string.ok), new IDialogCallBack() {
            @Override
            public void onSuccess() {
                final Intent data = new Intent();
                final Bundle bundle = new Bundle();

                bundle.putSerializable("addOn", addOn);

                data.putExtras(bundle);

                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
