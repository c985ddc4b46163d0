/*
 * Serializable holder for a sales report: per-order detail rows, summary rows, and date and time
 * strings, built from a SalesResponse or filled through setters.
 */
package com.sytarix.printapp.beans;

import com.sytarix.printapp.dto.SalesReportOrdersDTO;
import com.sytarix.printapp.dto.SalesReportSummaryDTO;
import com.sytarix.printapp.server.models.SalesResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SalesResponseBean implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized copies be read back while the class shape stays the
     * same.
     */
    private static final long serialVersionUID = -7947676117209278218L;

    private List<SalesReportOrdersDTO> orderDetail;
    private List<SalesReportSummaryDTO> orderSummary;
    /**
     * Date, start time and end time are plain strings; no format is parsed or checked here.
     */
    private String date;
    private String startTime;
    private String endTime;

    public SalesResponseBean() {

    }

    /**
     * A null response or a null inner response gives two empty lists, so callers can iterate
     * without a null check in that case. The date and time fields are never set here and stay null
     * until their setters run.
     */
    public SalesResponseBean(SalesResponse salesResponse) {
        if (salesResponse == null || salesResponse.getResponse() == null) {
            orderSummary = new ArrayList<>();
            orderDetail = new ArrayList<>();
        } else {
            // The lists are assigned by reference and not null-checked here, so they may be shared
            // with the model.
            this.orderSummary = salesResponse.getResponse().getOrderSummary();
            this.orderDetail = salesResponse.getResponse().getOrderDetail();
        }
    }

    public List<SalesReportOrdersDTO> getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(List<SalesReportOrdersDTO> orderList) {
        this.orderDetail = orderList;
    }

    public List<SalesReportSummaryDTO> getOrderSummary() {
        return orderSummary;
    }

    public void setOrderSummary(List<SalesReportSummaryDTO> orderSummary) {
        this.orderSummary = orderSummary;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
