/*
 * Stores caught errors as ExceptionRecord rows and lets callers list, count and delete them. Every
 * insert path ends in insertException(String, String). That method appends every stored
 * restaurant's name and id, stamps the current time and marks the record unsynced. The Exception
 * overloads first render the full stack trace to a string, and the printer-setting variant also
 * appends that setting's toString().
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.ExceptionRecord;
import com.sytarix.printapp.database.models.ExceptionRecordDao;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.database.models.Restaurant;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class ExceptionRecordHandler extends BaseHandler {

	private ExceptionRecordDao exceptionRecordDao = null;
	
	public ExceptionRecordHandler(Context context) {
		super(context);
		this.exceptionRecordDao = sytaRixApplication.getDaoSession().getExceptionRecordDao();
	}

	public List<ExceptionRecord> getAllExceptions() {
		return exceptionRecordDao.queryBuilder().list();
	}
	
	public void insertException(String errorType, String errorDescription) {
		// Starts with a line break so the restaurant list begins on its own line; with restaurants
		// A (id 1) and B (id 2) the suffix becomes "<br>A: 1<br>B: 2<br>", and with no restaurants
		// it is just "<br>".
		String restaurantLines = "<br>";
        // A new RestaurantHandler is built on each call, so recording an error also reads the
        // whole restaurant table.
        RestaurantHandler restaurantHandler = new RestaurantHandler(sytaRixApplication);
        List<Restaurant> restaurants = restaurantHandler.getAllRestaurants();
        for (Restaurant r : restaurants) {
            restaurantLines += r.getName() + ": " + r.getId() + "<br>";
        }
		ExceptionRecord exception = new ExceptionRecord();
		// New records start unsynced, and the timestamp is milliseconds since the epoch.
		exception.setIsSynced(false);
		exception.setErrorDesc(errorDescription+restaurantLines);
		exception.setErrorType(errorType);
		exception.setTimeStamp(System.currentTimeMillis());
		exceptionRecordDao.insert(exception);
	}
	
	public void insertException(Exception e) {
		StringWriter errors = new StringWriter();
		e.printStackTrace(new PrintWriter(errors));
		// The error type is the exception's fully qualified class name, and the description is the
		// printed stack trace, including any causes.
		insertException(e.getClass().getName()+"", errors.toString());
	}

    public void insertExceptionWithSetting(Exception e, PrinterSetting printerSetting) {
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        // Same as insertException(Exception), but two line breaks and the printer setting's
        // toString() follow the trace.
        insertException(e.getClass().getName()+"", errors.toString() + "\n\n Printer Setting: " + printerSetting.toString());
    }
	
	public List<ExceptionRecord> getExceptionRecordList()
    {
        QueryBuilder<ExceptionRecord> qb = exceptionRecordDao.queryBuilder();
        qb.orderAsc(ExceptionRecordDao.Properties.Id).list();
        return qb.build().list();
    }
	
	/**
	 * Uses a COUNT query rather than loading the rows.
	 */
	public long getExceptionRecordCount()
    {
		QueryBuilder<ExceptionRecord> qb = exceptionRecordDao.queryBuilder();
        return qb.count();
    }
	
	public void deleteExceptionById(long id)
    {
        QueryBuilder<ExceptionRecord> qb = exceptionRecordDao.queryBuilder();
        qb.where(ExceptionRecordDao.Properties.Id.eq(id));
        DeleteQuery<ExceptionRecord> bd = qb.buildDelete();
        // Runs the delete directly in SQL; entities already loaded in the session are not detached
        // from it.
        bd.executeDeleteWithoutDetachingEntities();
    }
	
	public void deleteAllExceptions() {
		exceptionRecordDao.deleteAll();
	}
}
