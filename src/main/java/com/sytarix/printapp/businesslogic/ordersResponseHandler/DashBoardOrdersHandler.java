/*
 * Merges order lists fetched from the server into the local order database and reacts to the
 * result. Pending orders are upserted and their statuses settled, while accepted orders are
 * upserted and, when printer settings allow, queued for auto-printing. New orders are announced by
 * calling a method directly on the foreground HomeActivity or CurrentOrdersActivity and by playing
 * a raw sound, gated by settings read from SystemVariables. Apart from settings, calls share state
 * only through the database, chiefly the printed and moved-to-current flags stored on each order.
 */
package com.sytarix.printapp.businesslogic.ordersResponseHandler;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.sytarix.printapp.R;
import com.sytarix.printapp.activities.BaseAppCompatActivity;
import com.sytarix.printapp.activities.CurrentOrdersActivity;
import com.sytarix.printapp.activities.HomeActivity;
import com.sytarix.printapp.application.SytaRixApplication;
import com.sytarix.printapp.application.SystemVariables;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.businesslogic.ExceptionRecordHandler;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.businesslogic.PrinterSettingHandler;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.dto.OrderDTO;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.printlogic.IPrinter;
import com.sytarix.printapp.printlogic.IPrinterPrintCallBack;
import com.sytarix.printapp.printlogic.PrinterFactory;
import com.sytarix.printapp.server.models.OrderDetailRequest;
import com.sytarix.printapp.server.models.OrderDetailResponse;
import com.sytarix.printapp.util.DoordashOrderStatus;
import com.sytarix.printapp.util.HTTPResponseStatus;
import com.sytarix.printapp.util.OrderAlertStatus;
import com.sytarix.printapp.util.OrderStatus;
import com.sytarix.printapp.util.OrderType;
import com.sytarix.printapp.util.OrderUtil;
import com.sytarix.printapp.util.PMOrderState;
import com.sytarix.printapp.util.ReceiptType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class DashBoardOrdersHandler {

    /*** SAVE PENDING ORDERS and change its status from pending to accepted */
    public static void handlePendingOrdersDTOs(Context context, List<OrderDTO> orderDTOs) {
        OrdersDaoHandler ordersDaoHandler = new OrdersDaoHandler(context);
        // Holds the orders the DAO reports as pending before this poll; the TEMP marking below
        // acts on them.
        List<Order> savedPendingOrders = ordersDaoHandler.getPendingOrders();

        // A null list, or an empty one while pending orders are stored, turns every stored pending
        // order ACCEPTED and plays no sound. An empty list with nothing stored falls through and
        // only flips leftover TEMP orders.
        if (orderDTOs == null || (orderDTOs.size() == 0 && savedPendingOrders.size() > 0)) {
            updateOrdersStatus(savedPendingOrders, OrderStatus.ACCEPTED, ordersDaoHandler);
            return;
        }
        // Each stored pending order that comes back in the list takes its server status from
        // populateOrderModelFromDTO, and any still TEMP after the loop become ACCEPTED. Example:
        // stored pending orders 5 and 6, list holds only 5; 5 gets the server status and 6 ends
        // ACCEPTED.
        updateOrdersStatus(savedPendingOrders, OrderStatus.TEMP, ordersDaoHandler);
        boolean isPlayCurrentOrderNotificationNeeded = false;
        boolean isFutureOrderAlertSoundNeeded = false;
        boolean newOrderBroadCastSent = false;
        for (OrderDTO orderDTO : orderDTOs) {
            Order newOrder;
            boolean movedToCurrentOrders = false;
            // Upserts by server id; an order not stored before counts as moved to current, so it
            // can trigger the new-order broadcast.
            Order existingOrder = ordersDaoHandler.getOrderInfoById(orderDTO.getId());
            if (existingOrder == null) {
                newOrder = new Order();
                movedToCurrentOrders = true;
            } else {
                newOrder = existingOrder;
            }
            populateOrderModelFromDTO(newOrder, orderDTO);
            ordersDaoHandler.saveOrder(newOrder);

            // An unviewed future order requests the future-order sound on every poll until it is
            // viewed.
            if (OrderUtil.isFutureOrder(newOrder) && !newOrder.getIsViewed()) {
                isFutureOrderAlertSoundNeeded = true;
            }
            // An order whose delivery time differs from its order date and that is no longer a
            // future order is flagged once; the saved flag stops it counting as moved again on
            // later polls.
            if (newOrder.getOrderDate().getTime() != newOrder.getDeliveryTime().getTime() && !OrderUtil.isFutureOrder(newOrder) && !newOrder.getIsMovedToCurrent()) {
                newOrder.setIsMovedToCurrent(true);
                ordersDaoHandler.saveOrder(newOrder);
                movedToCurrentOrders = true;
            }

            if (!orderDTO.isCancelled() && OrderUtil.isCurrentOrder(newOrder)) {
                // The broadcast goes out at most once per call, for the first new or just-moved
                // current order, and only if order alerts are enabled. Any non-cancelled current
                // order in the list, new or not, still requests the current-order sound.
                if (!newOrderBroadCastSent && movedToCurrentOrders && isOrderAlertEnabled()) {
                    sentNewOrderBroadCast(context);
                    isPlayCurrentOrderNotificationNeeded = true;
                    newOrderBroadCastSent = true;
                } else {
                    isPlayCurrentOrderNotificationNeeded = true;
                }
            }
        }
        // Picks up every order still marked TEMP, including stored pending orders that the list
        // did not overwrite.
        updateOrdersStatus(ordersDaoHandler.getTempOrders(), OrderStatus.ACCEPTED, ordersDaoHandler);
        if (isPlayCurrentOrderNotificationNeeded) {
            // A loop count of 0 plays each sound once; both sounds can play in the same call.
            playAudio(context, R.raw.new_order_latest, 0);
        }
        if (isFutureOrderSoundAlertEnabled() && isFutureOrderAlertSoundNeeded) {
            playAudio(context, R.raw.new_order, 0);
        }
    }

    /**
     * Not an Android broadcast: it calls the handler directly on the activity the application
     * reports as active, and does nothing when that is any other activity or none.
     */
    private static void sentNewOrderBroadCast(final Context context) {
        final SytaRixApplication sytaRixApplication = (SytaRixApplication) context.getApplicationContext();
        Activity activity = sytaRixApplication.getActiveActivity();
        if (activity instanceof HomeActivity)
            ((HomeActivity) activity).onNewOrderBroadCastReceived();
        else if (activity instanceof CurrentOrdersActivity)
            ((CurrentOrdersActivity) activity).onNewOrderBroadCastReceived();
    }

    private static void sentNewAutoAcceptedOrderBroadCast(Context context, long newOrderId) {
        Log.e("method", "sentNewAutoAcceptedOrderBroadCast");
        final SytaRixApplication sytaRixApplication = (SytaRixApplication) context.getApplicationContext();
        Activity activity = sytaRixApplication.getActiveActivity();
        if (activity instanceof CurrentOrdersActivity)
            ((CurrentOrdersActivity) activity).onNewAutoAcceptedOrderBroadCastReceived(newOrderId);
        else if (activity instanceof HomeActivity)
            ((HomeActivity) activity).onNewAutoAcceptedOrderBroadCastReceived(newOrderId);
    }

    private static void updateOrdersStatus(List<Order> orders, OrderStatus value, OrdersDaoHandler ordersDaoHandler) {
        for (Order order : orders) {
            order.setStatus(value.getValue());
            ordersDaoHandler.updateOrder(order);
        }
    }

    /**
     * Copies server fields onto the model. The printed, viewed and moved-to-current flags are left
     * alone, so their stored values survive each refresh.
     */
    private static void populateOrderModelFromDTO(Order newOrder, OrderDTO orderDTO) {
        newOrder.setId(orderDTO.getId());
        newOrder.setDeliveryTime(orderDTO.getDeliveryTime());
        newOrder.setOrderDate(orderDTO.getOrderDate());
        newOrder.setOrderType(orderDTO.getOrderType());
        newOrder.setTotal(orderDTO.getTotal());
        newOrder.setStatus(orderDTO.getStatus());
        newOrder.setCustomerId(orderDTO.getCustomerId());
        newOrder.setCustomerName(orderDTO.getCustomerName());
        newOrder.setRestaurantId(orderDTO.getRestaurantId());
        newOrder.setRestaurantName(orderDTO.getRestaurantName());
        newOrder.setOrderState(orderDTO.getOrderState());
        newOrder.setSmsConfigureEnabled(orderDTO.isSmsConfigureEnabled());
        newOrder.setIsCustomerNotified(orderDTO.isCustomerNotified());
        newOrder.setAutoAccepted(orderDTO.isAutoAccepted());
        newOrder.setDdAutoCourierCalled(orderDTO.isDdAutoCourierCalled());
        newOrder.setPmAutoCourierCalled(orderDTO.isPmAutoCourierCalled());
        // Cancellation overrides whatever status the server sent.
        if (orderDTO.isCancelled())
            newOrder.setStatus(OrderStatus.CANCELLED.getValue());
        newOrder.setPostmatesEnabled(orderDTO.isPostmatesEnabled());
        newOrder.setDoordashEnabled(orderDTO.isDoordashEnabled());
        // A null Doordash status keeps the previously stored state instead of clearing it.
        if (orderDTO.getDoordashOrderStatus() != null)
            newOrder.setDoordashOrderState(orderDTO.getDoordashOrderStatus());

    }

    /**
     * Plays a raw resource once plus loopCounter replays, then resets and releases the player.
     */
    private static void playAudio(Context context, int resource, final int loopCounter) {
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, resource);
        mediaPlayer.setVolume(1.0f, 1.0f);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Each player counts its own replays.
            private int counter = 0;

            @Override
            public void onCompletion(MediaPlayer player) {
                // With loopCounter 1, the first completion sees 0 < 1, counts to 1 and restarts.
                // The second sees 1 < 1 false and releases, so the sound plays twice.
                if (counter < loopCounter) {
                    counter++;
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                } else {
                    counter = 0;
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
            }
        });
    }

    /**
     * No SystemVariables instance gives false; a missing or empty value counts as enabled; any
     * value other than ENABLED disables the alert. isFutureOrderSoundAlertEnabled applies the same
     * rule to its own key.
     */
    private static boolean isOrderAlertEnabled() {
        SystemVariables systemVariables = SystemVariables.getInstance();
        if (systemVariables == null)
            return false;
        String orderAlertstatus = SystemVariables.getInstance().getValue(VariableKeys.ORDER_ALERT_STATUS);
        if (!TextUtils.isEmpty(orderAlertstatus) && !orderAlertstatus.equals(OrderAlertStatus.ENABLED.getValue()))
            return false;
        return true;
    }
    private static boolean isFutureOrderSoundAlertEnabled() {
        SystemVariables systemVariables = SystemVariables.getInstance();
        if (systemVariables == null)
            return false;
        String orderAlertstatus = SystemVariables.getInstance().getValue(VariableKeys.FUTURE_ORDER_SOUND_ALERT);
        if (!TextUtils.isEmpty(orderAlertstatus) && !orderAlertstatus.equals(OrderAlertStatus.ENABLED.getValue()))
            return false;
        return true;
    }

    /**
     * Returns every processed order in input order, or an empty list for null input. When anything
     * is queued for printing, this makes a blocking network call, so in that case it must run off
     * the main thread, where Android forbids network access.
     */
    public static List<Order> handleAcceptedOrderDTOs(Context context, List<OrderDTO> orderDTOs, boolean autoPrintStatus, boolean isOrderListScreen) {
        List<Order> allAcceptedOrders = new ArrayList<>();
        if (orderDTOs == null) {
            return allAcceptedOrders;
        }
        boolean playNewAcceptedOrderBroadCastNotificationNeeded = false;
        boolean newOrderAutoAcceptedBroadCastSent = false;
        boolean newAutoAcceptedOrder;
        boolean existingOrderWithSameStatus;
        OrdersDaoHandler ordersDaoHandler = new OrdersDaoHandler(context);
        List<Order> ordersNeedsPrinting = new ArrayList<>();
        Order order;
        // Printer setting is read once for the whole batch; null disables both kinds of
        // auto-print.
        PrinterSetting printerSetting = new PrinterSettingHandler(context).getSinglePrinterSetting();
        for (OrderDTO orderDTO : orderDTOs) {
            order = ordersDaoHandler.getOrderInfoById(orderDTO.getId());
            if (order == null) {
                existingOrderWithSameStatus = false;
                order = new Order();
                newAutoAcceptedOrder = orderDTO.isAutoAccepted();
            } else {
                newAutoAcceptedOrder = false;
                // Compares the stored status with the server's before populate overwrites it. A
                // manual order therefore qualifies for auto-print only when first seen or on the
                // poll where its status changes.
                if (order.getStatus() == orderDTO.getStatus()) {
                    existingOrderWithSameStatus = true;
                } else {
                    existingOrderWithSameStatus = false;
                }
            }
            // Set before populate, which leaves these flags alone. With isOrderListScreen true,
            // every order in the batch counts as printed and none qualifies for either auto-print
            // below.
            if (isOrderListScreen){
                order.setAutoAcceptPrinted(true);
                order.setAutoCourierPrinted(true);
            }
            populateOrderModelFromDTO(order, orderDTO);
            ordersDaoHandler.saveOrder(order);
            order.update();
            // The && binds before the ||, so a processed auto-accept delivery order qualifies on
            // its own, without the cancellation check that the two in-process checks need.
            if (!orderDTO.isCancelled() && (OrderUtil.isInProcessAcceptedOrder(order) ||
                    OrderUtil.isInProcessPickupOrderById(order)) ||   (OrderUtil.isProcessedAutoAcceptDeliveryOrder(order))) {

                // only the first new auto accepted order triggers the broadcast and the sound
                if (!newOrderAutoAcceptedBroadCastSent && newAutoAcceptedOrder) {
                    sentNewAutoAcceptedOrderBroadCast(context, order.getId());
                    playNewAcceptedOrderBroadCastNotificationNeeded = true;
                    newOrderAutoAcceptedBroadCastSent = true;
                }
            }

            // Courier slips are checked first; the contains check keeps an order from being queued
            // twice when both auto-print settings are on.
            if (printerSetting != null && printerSetting.getIsAutoPrintCourier()) {
                if (isAutoCourierPrintRequired(order, autoPrintStatus) && !ordersNeedsPrinting.contains(order))
                    ordersNeedsPrinting.add(order);
            }

            // Queues an order that is auto-accepted, or manual and either new or with a changed
            // status, provided its auto-accept slip is unprinted and autoPrintStatus is true.
            if (printerSetting != null && printerSetting.getIsAutoPrint()) {
                if ((order.getAutoAccepted() || (!order.getAutoAccepted() && !existingOrderWithSameStatus)) &&
                        !order.getAutoAcceptPrinted() &&
                        !ordersNeedsPrinting.contains(order) && autoPrintStatus)
                    ordersNeedsPrinting.add(order);
            }
            allAcceptedOrders.add(order);
        }
        if (playNewAcceptedOrderBroadCastNotificationNeeded) {
            // Loop count 1 plays the sound twice.
            playAudio(context, R.raw.new_order_latest, 1);
        }

        if (ordersNeedsPrinting.size() > 0) {
            // Only orders whose detail could be loaded are printed. A dropped order keeps its
            // printed flags unset, so a later call can queue it again.
            List<Order> orders = getOrdersDetail(context, ordersNeedsPrinting, ordersDaoHandler);
            printOrders(context, orders,ordersDaoHandler,autoPrintStatus);
        }
        return allAcceptedOrders;
    }
    /**
     * Returns fresh database copies of the queued orders, in queue order. An order with a
     * customer, at least one item and a PmDeliveryId or DoordashDeliveryId is re-read locally. Any
     * other is fetched synchronously from the API and stored through OrderDetailHandler before the
     * re-read.
     */
    private static List<Order> getOrdersDetail(final Context context, List<Order> ordersNeedsPrinting, OrdersDaoHandler ordersDaoHandler) {
        List<Order> orders = new ArrayList<>();
        for (Order order : ordersNeedsPrinting) {
            if (order.getCustomer() != null && order.getOrderItems() != null && order.getOrderItems().size() > 0
                    && (!TextUtils.isEmpty(order.getPmDeliveryId()) || !TextUtils.isEmpty(order.getDoordashDeliveryId())))
                orders.add(ordersDaoHandler.getOrderInfoById(order.getId()));
            else {
                HashMap<String, Object> model = new HashMap<>();
                model.put("orderId", order.getId());
                OrderDetailRequest orderDetailRequest = new OrderDetailRequest(model);
                Call<OrderDetailResponse> call = ApiUtils.getAPIService().getOrderDetail(orderDetailRequest);
                try {
                    retrofit2.Response<OrderDetailResponse> response = call.execute();
                    OrderDetailResponse orderDetailResponse = response.body();
                    if (orderDetailResponse != null && orderDetailResponse.getStatusCode() == HTTPResponseStatus.SUCCESS
                            && orderDetailResponse.getResponse() != null) {
                        OrderDetailResponse.Model ordersResponse = orderDetailResponse.getResponse();
                        // Only the first returned order is used; a non-success status or an empty
                        // list leaves this order out.
                        if (ordersResponse != null && ordersResponse.getOrders() != null && ordersResponse.getOrders().size() > 0) {
                            OrderDetailHandler.updateOrderDetail(context, ordersResponse.getOrders().get(0));
                            orders.add(ordersDaoHandler.getOrderInfoById(order.getId()));
                        }
                    }
                } catch (IOException e) {
                    // A network failure is recorded and the order is skipped, not retried here.
                    ExceptionRecordHandler exceptionRecordHandler = new ExceptionRecordHandler(context);
                    exceptionRecordHandler.insertException(e);
                }
            }

        }
        return orders;
    }
    /**
     * Requires an accepted delivery order whose Postmates delivery isn't finished, or whose
     * Doordash state is before drop-off. A courier must have been auto-called by either service,
     * no courier slip printed yet, and autoPrintStatus true.
     */
    private static boolean isAutoCourierPrintRequired(Order order, boolean autoPrintStatus) {
        // Also re-run in printOrders after printing, on each order as it is then, to decide which
        // orders get the courier-printed flag.
        return   (((order.getPostmatesEnabled() && order.getOrderState() != PMOrderState.DELIVERED) ||
                 (order.getDoordashEnabled()  &&  order.getDoordashOrderState().getValue() < DoordashOrderStatus.DASHER_DROPPED_OFF.getValue())) &&
                order.getOrderType().equals(OrderType.DELIVERY.getValue()) && order.getStatus() == OrderStatus.ACCEPTED.getValue()) && autoPrintStatus && (!order.getAutoCourierPrinted() &&
                (order.getDdAutoCourierCalled() || order.getPmAutoCourierCalled()));
    }
    /**
     * Re-reads the printer setting; with none stored, nothing prints and no flags change. With a
     * printer model set, it prints through the factory's printer for the stored type; otherwise it
     * shows an error dialog from the main looper.
     */
    private static void printOrders(final Context context, final List<Order> orderList, final OrdersDaoHandler orderHandler, final boolean autoPrintStatus) {
        PrinterSettingHandler printerSettingHandler = new PrinterSettingHandler(context);
        PrinterSetting printerSetting = printerSettingHandler.getSinglePrinterSetting();
        if (printerSetting == null) return;

        if (!TextUtils.isEmpty(printerSetting.getPrinterModel())) {
            PrinterFactory<Order> orderPrinterFactory = new PrinterFactory<>();
            final IPrinter printer = orderPrinterFactory.getPrinter(printerSetting.getPrinterType(), context, ReceiptType.ORDERDETAIL);
            // An unknown printer type yields no printer, and the orders then keep their flags
            // unset.
            if (printer != null) {
                printer.print(orderList, printerSetting.getNoOfCopies(), printerSetting, new IPrinterPrintCallBack<Order>() {
                    @Override
                    public void printStatus(String message, boolean status, List<Order> orders) {
                        super.printStatus(message, status, orders);
                        // A failed print shows the error dialog but still marks the orders below,
                        // so they are not queued again.
                        if (!status) {

                            Activity activity = ((SytaRixApplication) context.getApplicationContext()).getActiveActivity();
                            if (activity != null) {
                                ((BaseAppCompatActivity) activity).showAutoCourierPrinterErrorDialog();
                            }
                        }
                        // Sets the courier flag where the courier rule still holds and the
                        // auto-accept flag on auto-accepted orders, then saves each order. A
                        // manual order gets neither flag, so only the same-status check keeps it
                        // from reprinting.
                        for (Order order : orders) {
                            if (isAutoCourierPrintRequired(order, autoPrintStatus))
                                order.setAutoCourierPrinted(true);
                            if (order.getAutoAccepted() && !order.getAutoAcceptPrinted()) {
                                order.setAutoAcceptPrinted(true);
                            }
                            orderHandler.updateOrder(order);
                        }
                    }
                });
            }
        } else {
            Handler mainHandler = new Handler(context.getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    final Activity activity = ((SytaRixApplication) context.getApplicationContext()).getActiveActivity();
                    if (activity != null) {
                        ((BaseAppCompatActivity) activity).showAutoCourierPrinterErrorDialog();
                    }
                    // Orders are marked as printed even though nothing printed, so later calls
                    // will not queue them again.
                    for (Order order : orderList) {
                        if (isAutoCourierPrintRequired(order, autoPrintStatus))
                            order.setAutoCourierPrinted(true);
                        if (order.getAutoAccepted() && !order.getAutoAcceptPrinted()) {
                            order.setAutoAcceptPrinted(true);
                        }
                        orderHandler.updateOrder(order);
                    }
                }
            };
            mainHandler.post(myRunnable);

        }
    }

}
