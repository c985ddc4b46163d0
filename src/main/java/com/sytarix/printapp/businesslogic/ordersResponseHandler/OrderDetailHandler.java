/*
 * Merges an order received as an OrderDTO into the local database. The stored Order is looked up
 * by the DTO's id, or created if absent, then overwritten field by field and saved. Its address,
 * customer, refunds, add-ons, items with their modifiers, and customer reward are then written
 * through their own handlers. Each child DTO is linked to the order by having the order's id set
 * on it before it becomes a model. The order is saved, updated and refreshed, and its cached child
 * lists are reset so the next read loads the rows just written.
 */
package com.sytarix.printapp.businesslogic.ordersResponseHandler;

import android.content.Context;

import com.sytarix.printapp.businesslogic.AddOnHandler;
import com.sytarix.printapp.businesslogic.AddressHandler;
import com.sytarix.printapp.businesslogic.CustomerHandler;
import com.sytarix.printapp.businesslogic.CustomerRewardHandler;
import com.sytarix.printapp.businesslogic.ItemChangerElementHandler;
import com.sytarix.printapp.businesslogic.OrderItemHandler;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.businesslogic.RefundHandler;
import com.sytarix.printapp.database.models.AddOn;
import com.sytarix.printapp.database.models.Address;
import com.sytarix.printapp.database.models.Customer;
import com.sytarix.printapp.database.models.CustomerReward;
import com.sytarix.printapp.database.models.ItemChangerElement;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.OrderItem;
import com.sytarix.printapp.database.models.Refund;
import com.sytarix.printapp.dto.AddOnDTO;
import com.sytarix.printapp.dto.AddressDTO;
import com.sytarix.printapp.dto.CustomerDTO;
import com.sytarix.printapp.dto.ItemChangerElementDTO;
import com.sytarix.printapp.dto.OrderDTO;
import com.sytarix.printapp.dto.OrderItemDTO;
import com.sytarix.printapp.dto.RefundDTO;

import java.util.List;

public class OrderDetailHandler {

    /**
     * The order id comes from the DTO through updateOrderModelFromDTO, so every child row is keyed
     * by the id the server sent. The order is saved before its children. The closing update() then
     * stores the customer and reward ids that are set on it after that first save.
     */
    public static Order updateOrderDetail(Context context, OrderDTO orderResponseDTO) {
        OrdersDaoHandler ordersDaoHandler = new OrdersDaoHandler(context);
        Order order = ordersDaoHandler.getOrderInfoById(orderResponseDTO.getId());
        if (order == null) {
            order = new Order();
        }
        updateOrderModelFromDTO(order, orderResponseDTO);
        ordersDaoHandler.saveOrder(order);

        // The address is saved as its own row and is not attached here; the order points to it
        // through the addressId copied from the DTO.
        if (orderResponseDTO.getDeliveryAddress() != null) {
            updateAddress(context, orderResponseDTO.getDeliveryAddress());
        }
        if (orderResponseDTO.getCustomer() != null) {
            order.setCustomer(updateCustomer(context, orderResponseDTO.getCustomer()));
        }
        // A null or empty list skips the step, so refunds, add-ons and items already stored for
        // this order stay as they are.
        if (orderResponseDTO.getRefundList() != null && orderResponseDTO.getRefundList().size() > 0) {
            updateRefunds(context, orderResponseDTO.getRefundList(), order.getId().longValue());
        }
        if (orderResponseDTO.getAddOnList() != null && orderResponseDTO.getAddOnList().size() > 0) {
            updateAddOns(context, orderResponseDTO.getAddOnList(), order.getId().longValue());
        }
        if (orderResponseDTO.getOrderItems() != null && orderResponseDTO.getOrderItems().size() > 0) {
            updateOrderMenu(context, orderResponseDTO.getOrderItems(), order.getId().longValue());
        }
        if (orderResponseDTO.getCustomerRewardPerOrder() != null) {
            order.setCustomerRewardId(updateCustomerReward(context, orderResponseDTO.getCustomerRewardPerOrder(), order));
        }
        // refresh() reloads the row from the database. The three resets drop any cached to-many
        // lists, so getters query again and pick up the children saved above.
        order.update();
        order.refresh();
        order.resetOrderItems();
        order.resetAddOnList();
        order.resetRefundList();
        return order;
    }

    /**
     * Items are inserted only when none are stored for this order id. If even one item exists, the
     * whole incoming list is ignored, so a second response for the same order leaves its items
     * unchanged.
     */
    private static void updateOrderMenu(Context context, List<OrderItemDTO> orderItems, long order_Id) {
        OrderItemHandler orderItemHandler = new OrderItemHandler(context);
        ItemChangerElementHandler itemChangerElementHandler = new ItemChangerElementHandler(context);
        List<OrderItem> daoOrderItemList = orderItemHandler.getOrderItemInfoByOrderId(order_Id);
        if (daoOrderItemList == null || daoOrderItemList.size() == 0) {
            //Insert
            for (OrderItemDTO orderItemDTO : orderItems) {
                // The order id is set on the DTO before the OrderItem is built from it, so the new
                // row is linked to its order.
                orderItemDTO.setOrderId(order_Id);
                OrderItem orderItem = new OrderItem(orderItemDTO);
                orderItemHandler.saveOrderItem(orderItem);
                // Any modifier rows already linked to this item are deleted before the incoming
                // modifiers are saved.
                if (orderItem.getItemChangerElement() != null && orderItem.getItemChangerElement().size() > 0)
                    itemChangerElementHandler.deleteList(orderItem.getItemChangerElement());
                List<ItemChangerElementDTO> orderItemModifiers = orderItemDTO.getOrderItemModifiers();
                if (orderItemModifiers != null && orderItemModifiers.size() > 0) {
                    for (ItemChangerElementDTO itemchanger : orderItemModifiers) {
                        if (itemchanger != null) {
                            // Each modifier is keyed by the DTO's item id. Null entries in the
                            // list are skipped.
                            itemchanger.setItemId(orderItemDTO.getId());
                            ItemChangerElement itemChangerElement = new ItemChangerElement(itemchanger);
                            itemChangerElementHandler.saveItemChangerElement(itemChangerElement);
                        }
                    }
                }
                // Clears the item's cached modifier list, which was loaded by the check above, so
                // later reads see the modifiers just saved.
                orderItem.resetItemChangerElement();
            }
        }
    }

    private static void updateAddress(Context context, AddressDTO addressDTO) {
        AddressHandler addressHandler = new AddressHandler(context);
        Address address = new Address(addressDTO);
        addressHandler.saveAddress(address);
    }

    /**
     * Builds a Customer from the DTO, saves it, and returns it so the caller can attach it to the
     * order.
     */
    private static Customer updateCustomer(Context context, CustomerDTO customerDTO) {
        CustomerHandler customerHandler = new CustomerHandler(context);
        Customer customer = new Customer(customerDTO);
        customerHandler.saveCustomer(customer);
        return customer;
    }

    /**
     * Replaces, and does not add to, the order's reward. The reward currently linked to
     * orderModel, if any, is deleted, and the incoming one is saved. Its id is returned for the
     * caller to store as the order's customerRewardId. The argument is already a model object, not
     * a DTO.
     */
    public static Long updateCustomerReward(Context context, CustomerReward customerReward, Order orderModel) {
        CustomerRewardHandler customerRewardHandler = new CustomerRewardHandler(context);
        CustomerReward customerRewardLocal = orderModel.getCustomerReward();
        if (customerRewardLocal != null) {
            customerRewardHandler.deleteCustomerReward(customerRewardLocal);
        }
        customerRewardHandler.saveCustomerReward(customerReward);
        return customerReward.getId();
    }

    /**
     * Saves each refund under orderId. Nothing already stored is removed first.
     */
    private static void updateRefunds(Context context, List<RefundDTO> refundDTOList, long orderId) {
        RefundHandler refundHandler = new RefundHandler(context);
        for (RefundDTO refundDTO : refundDTOList) {
            refundDTO.setOrderId(orderId);
            refundHandler.saveRefund(new Refund(refundDTO));
        }
    }

    /**
     * Saves each add-on under orderId, the same way updateRefunds does.
     */
    private static void updateAddOns(Context context, List<AddOnDTO> addOnDTOs, long orderId) {
        AddOnHandler addOnHandler = new AddOnHandler(context);
        for (AddOnDTO addOnDTO : addOnDTOs) {
            addOnDTO.setOrderId(orderId);
            addOnHandler.saveAddOn(new AddOn(addOnDTO));
        }
    }

    /**
     * Overwrites the scalar fields from the DTO, nulls included. The only exceptions are the four
     * fields checked below.
     */
    private static void updateOrderModelFromDTO(Order order, OrderDTO orderResponseDTO) {
        order.setId(orderResponseDTO.getId());
        order.setDeliveryTime(orderResponseDTO.getDeliveryTime());
        order.setOrderDate(orderResponseDTO.getOrderDate());
        order.setOrderType(orderResponseDTO.getOrderType());
        order.setStatus(orderResponseDTO.getStatus());
        order.setCustomerId(orderResponseDTO.getCustomerId());
        order.setRestaurantId(orderResponseDTO.getRestaurantId());
        order.setPaymentMethod(orderResponseDTO.getPaymentMethod());
        order.setDiscount(orderResponseDTO.getDiscount());
        order.setAppliedDiscountPromoCode(orderResponseDTO.getAppliedDiscountPromoCode());
        order.setDelivery(orderResponseDTO.getDelivery());
        order.setTax(orderResponseDTO.getTax());
        order.setTips(orderResponseDTO.getTips());
        order.setCcFee(orderResponseDTO.getCcFee());
        order.setCcid(orderResponseDTO.getCcid());
        order.setNotes(orderResponseDTO.getNotes());
        order.setAddressId(orderResponseDTO.getAddressId());
        order.setSubTotal(orderResponseDTO.getSubTotal());
        order.setNetTotal(orderResponseDTO.getNetTotal());
        order.setTotal(orderResponseDTO.getTotal());
        order.setGrandTotal(orderResponseDTO.getGrandTotal());
        order.setOrganizationName(orderResponseDTO.getOrganizationName());
        order.setStripeCardId(orderResponseDTO.getStripeCardId());
        order.setPmOrderTrackingUrl(orderResponseDTO.getPmOrderTrackingUrl());
        order.setDoordashOrderTrackingUrl(orderResponseDTO.getDoordashOrderTrackingUrl());
        order.setSmsConfigureEnabled(orderResponseDTO.isSmsConfigureEnabled());
        order.setIsCustomerNotified(orderResponseDTO.isCustomerNotified());
        order.setIsSquareOrder(orderResponseDTO.isSquareOrder());
        order.setSquareCardId(orderResponseDTO.getSquareCardId());
        order.setPostmatesEnabled(orderResponseDTO.isPostmatesEnabled());
        order.setDoordashEnabled(orderResponseDTO.isDoordashEnabled());
        // For these four fields a null in the DTO keeps the stored value. For example, an order
        // already holding an orderState keeps it when the response has none.
        if (orderResponseDTO.getDoordashOrderStatus() != null)
            order.setDoordashOrderState(orderResponseDTO.getDoordashOrderStatus());
        if (orderResponseDTO.getOrderState() != null)
            order.setOrderState(orderResponseDTO.getOrderState());
        if (orderResponseDTO.getPmDeliveryId() != null)
            order.setPmDeliveryId(orderResponseDTO.getPmDeliveryId());
        if (orderResponseDTO.getDoordashDeliveryId() != null)
            order.setDoordashDeliveryId(orderResponseDTO.getDoordashDeliveryId());
        order.setTableNumber(orderResponseDTO.getTableNumber());
    }
}
