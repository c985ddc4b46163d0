/*
 * Serializable response envelope for the sales report, whose Model holds the per-order detail rows
 * and the summary rows.
 */
package com.sytarix.printapp.server.models;

import com.sytarix.printapp.dto.SalesReportOrdersDTO;
import com.sytarix.printapp.dto.SalesReportSummaryDTO;

import java.io.Serializable;
import java.util.List;

public class SalesResponse extends BaseResponse<SalesResponse.Model> implements Serializable {

    /**
     * A fixed id keeps serialized instances compatible across builds until it is changed.
     */
    private static final long serialVersionUID = -5221031760129306609L;

    /**
     * A non-static inner class carries a hidden reference to its SalesResponse, so serializing a
     * Model also serializes that enclosing object.
     */
    public class Model implements Serializable {

        /**
         * Has its own fixed id, separate from the outer class's.
         */
        private static final long serialVersionUID = 2412519337095386743L;

        List<SalesReportOrdersDTO> orderDetail;

        List<SalesReportSummaryDTO> orderSummary;

        public List<SalesReportOrdersDTO> getOrderDetail() {
            return orderDetail;
        }

        public void setOrderDetail(List<SalesReportOrdersDTO> orderDetail) {
            this.orderDetail = orderDetail;
        }

        public List<SalesReportSummaryDTO> getOrderSummary() {
            return orderSummary;
        }

        public void setOrderSummary(List<SalesReportSummaryDTO> orderSummary) {
            this.orderSummary = orderSummary;
        }

    }
}
