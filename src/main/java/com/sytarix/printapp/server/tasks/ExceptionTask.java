/*
 * Uploads locally stored exception records to the server and removes each one only after the
 * server acknowledges it. execute reads all stored records and, if there are any, sends one
 * request per record carrying the user id and an error text. That text is built from the record's
 * type and description plus the device model, Android version and formatted build date. Each
 * request runs asynchronously, and its callback deletes that record by id on a success status, so
 * records whose upload fails stay stored for a later run.
 */
package com.sytarix.printapp.server.tasks;

import android.content.Context;
import android.os.Build;

import com.sytarix.printapp.BuildConfig;
import com.sytarix.printapp.businesslogic.ExceptionRecordHandler;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.database.models.ExceptionRecord;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.models.ExceptionRequest;
import com.sytarix.printapp.server.models.ExceptionResponse;
import com.sytarix.printapp.util.DateUtils;
import com.sytarix.printapp.util.HTTPResponseStatus;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ExceptionTask extends AbstractTask {

    private final ExceptionRecordHandler exceptionRecordHandler;

    public ExceptionTask(Context ctx, int executeAfterSecs) {
        super(ctx, executeAfterSecs);
        exceptionRecordHandler = new ExceptionRecordHandler(ctx);
    }

    @Override
    protected void execute() {
        List<ExceptionRecord> exceptionRecordList = exceptionRecordHandler.getExceptionRecordList();
        // A null or empty list sends nothing.
        if (exceptionRecordList != null && exceptionRecordList.size()>0) {
            // The build date and device details are the same for every record, so they are read
            // once, before the loop.
            String buildDate = DateUtils.getFormattedDate(BuildConfig.buildTime);
            final String deviceModel = Build.MODEL;
            final String deviceVersion = Build.VERSION.RELEASE;

            // The record is final because the anonymous callback captures it to know which id to
            // delete when its own response arrives; responses may come back in any order.
            for (final ExceptionRecord exception : exceptionRecordList) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", new UserHandler(ctx).getSingleUser().getId());
                map.put("error", "\nType: " + exception.getErrorType()
                        + "\n\n Desc: \n\n"
                        + exception.getErrorDesc()
                        + "\n\n Device Model: "
                        + deviceModel
                        + "\n\n Android Version: "
                        + deviceVersion
                        + "\n\n"
                        + " BuildDate: "
                        + buildDate);

                ExceptionRequest exceptionRequest = new ExceptionRequest(map);
                Call<ExceptionResponse> exceptionResponseCall = ApiUtils.getAPIService().
                        reportError(exceptionRequest);
                exceptionResponseCall.enqueue(new RetrofitCallBack<ExceptionResponse>(ctx) {
                    @Override
                    public void onResponse(Call<ExceptionResponse> call, Response<ExceptionResponse> response) {
                        ExceptionResponse responseModel = response.body();
                        // A missing body or a non-success status leaves the record in place, so it
                        // is sent again the next time this task executes.
                        if (responseModel != null) {
                            if (responseModel.getStatusCode() == HTTPResponseStatus.SUCCESS) {
                                exceptionRecordHandler.deleteExceptionById(exception.getId());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ExceptionResponse> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
            }
        }
    }
}
