/*
 * Loads and stores PrinterSetting rows through greenDAO's PrinterSettingDao, which the constructor
 * takes from the shared DAO session. getSinglePrinterSetting returns whichever row the database
 * yields first. The other methods look up a setting by id or write settings singly or as a list.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.database.models.PrinterSettingDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PrinterSettingHandler extends BaseHandler {
    private PrinterSettingDao printerSettingDao = null;

    public PrinterSettingHandler(Context context) {
        super(context);
        printerSettingDao = sytaRixApplication.getDaoSession().getPrinterSettingDao();
    }

    public PrinterSetting getSinglePrinterSetting() {
        // limit(1) fetches at most one row with no ordering, so when several settings are stored
        // the result is whichever row the database returns first; the method returns null when the
        // table is empty.
        List<PrinterSetting> results =	printerSettingDao.queryBuilder().limit(1).list();

        if (null != results && results.size() > 0) {
            return results.get(0);
        }

        return null;
    }

    /**
     * Returns the first row with a matching Id, or null.
     */
    public PrinterSetting getPrinterSettingInfoById(long id) {
        QueryBuilder<PrinterSetting> queryBuilder =	printerSettingDao.queryBuilder();
        queryBuilder.where(PrinterSettingDao.Properties.Id.eq(id));
        List<PrinterSetting> results = queryBuilder.build().list();

        if (null != results && results.size() > 0) {
            return results.get(0);
        }

        return null;
    }

    public void insertPrinterSetting(PrinterSetting printerSetting) {
        printerSettingDao.insert(printerSetting);
    }

    /**
     * Inserts or replaces by key, whereas insertPrinterSetting only inserts and
     * updatePrinterSetting only changes an existing row.
     */
    public void savePrinterSetting(PrinterSetting printerSetting) {
        printerSettingDao.insertOrReplace(printerSetting);
    }

    public void updatePrinterSetting(PrinterSetting printerSetting) {
        printerSettingDao.update(printerSetting);
    }

    /**
     * The list upsert runs in one transaction.
     */
    public void savePrinterSettingList(List<PrinterSetting> printerSettingList) {
        printerSettingDao.insertOrReplaceInTx(printerSettingList);
    }

    public void deletePrinterSetting(PrinterSetting printerSetting) {
        printerSettingDao.delete(printerSetting);
    }
}
