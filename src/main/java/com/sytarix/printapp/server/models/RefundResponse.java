/*
 * Response envelope whose Model payload describes one refund: its id, the refunded amount, notes,
 * the nested RefundDTO and the customer reward tied to the order.
 */
package com.sytarix.printapp.server.models;

import com.sytarix.printapp.database.models.CustomerReward;
import com.sytarix.printapp.dto.RefundDTO;

public class RefundResponse extends BaseResponse<RefundResponse.Model> {

    /**
     * A non-static inner class whose fields are package-private, so classes in this package can
     * read them directly as well as through the accessors.
     */
    public class Model {
        Long id;

        /**
         * A database model rather than a DTO, so callers receive the reward in its stored form.
         */
        CustomerReward customerRewardPerOrder;

        /**
         * Stored as a float, so fractional amounts carry binary rounding.
         */
        float refundedAmount;

        String refundNotes;

        RefundDTO refund;

        public RefundDTO getRefund() {
            return refund;
        }

        public void setRefund(RefundDTO refund) {
            this.refund = refund;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public float getRefundedAmount() {
            return refundedAmount;
        }

        public void setRefundedAmount(float refundedAmount) {
            this.refundedAmount = refundedAmount;
        }

        public String getRefundNotes() {
            return refundNotes;
        }

        public void setRefundNotes(String refundNotes) {
            this.refundNotes = refundNotes;
        }

        public CustomerReward getCustomerRewardPerOrder() {
            return customerRewardPerOrder;
        }

        public void setCustomerRewardPerOrder(CustomerReward customerRewardPerOrder) {
            this.customerRewardPerOrder = customerRewardPerOrder;
        }
    }
}
