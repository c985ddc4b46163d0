package com.sytarix.printapp.printlogic;

import com.sytarix.printapp.database.models.Order;

import java.util.Date;
import java.util.List;

public abstract class IPrinterPrintCallBack<T> {

    /**
     * @param printJobResult result
     * @param isSuccess      print status
     */
    public void printStatus(String printJobResult, boolean isSuccess, List<T> printJobs) {
        //mark the printed orders as printed
        if (isSuccess) {
            // Only runs on success; jobs that are not Order are skipped, and an order already
            // marked printed keeps its first print time.
            for (T rawPrintJob : printJobs) {
                if (rawPrintJob instanceof Order) {
                    Order printJob = (Order) rawPrintJob;
                    //only update print status when print status is false
                    if (!printJob.getIsPrinted()) {
                        printJob.setIsPrinted(true);
                        printJob.setPrintTime(new Date());
                        printJob.update();
                    }
                }
            }
        }
    }
}
