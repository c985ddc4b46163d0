/*
 * Turns results from the Epson ePOS2 and Star printer libraries into user-facing strings from the
 * app's resources, so every method needs a Context to resolve them. The Epson helpers cover three
 * sources: an exception's error status, an asynchronous callback code and a PrinterStatusInfo
 * snapshot. The others cover a Communication.Result and a StarPrinterStatus. Every method is
 * static and the class holds no state. Codes the switches don't list fall back to a generic
 * message, either the formatted number or an unknown-error string.
 */
package com.sytarix.printapp.printlogic;

import android.content.Context;

import com.epson.epos2.Epos2CallbackCode;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.sytarix.printapp.R;
import com.starmicronics.stario.StarPrinterStatus;

import java.util.Locale;

/* Util class for printing lib communication errors */
class PrinterErrorUtils {

    // maps Epos2Exception error status codes to messages
    public static String getEpsonPrinterExceptionText(Exception ex, Context context) {
        String result = "";
        // The cast requires an Epos2Exception; any other exception type throws ClassCastException
        // here.
        Epos2Exception e = (Epos2Exception) ex;
        switch (e.getErrorStatus()) {
            case 1:
                result = context.getString(R.string.err_printer);
                break;
            case Epos2Exception.ERR_CONNECT:
                result = context.getString(R.string.err_connect);
                break;
            case 3:
                result = context.getString(R.string.err_timeout);
                break;
            case 4:
                result = context.getString(R.string.err_memory);
                break;
            case 5:
                result = context.getString(R.string.err_illegal);
                break;
            case 6:
                result = context.getString(R.string.err_processing);
                break;
            case 7:
                result = context.getString(R.string.err_not_found);
                break;
            case 8:
                result = context.getString(R.string.err_in_use);
                break;
            case 9:
                result = context.getString(R.string.err_type_invalid);
                break;
            case 10:
                result = context.getString(R.string.err_disconnect);
                break;
            case 11:
                result = context.getString(R.string.err_already_opened);
                break;
            case 12:
                result = context.getString(R.string.err_already_used);
                break;
            case 13:
                result = context.getString(R.string.err_box_count_over);
                break;
            case 14:
                result = context.getString(R.string.err_box_client_over);
                break;
            case 15:
                result = context.getString(R.string.err_unsupported);
                break;
            case Epos2Exception.ERR_FAILURE:
                result = context.getString(R.string.err_failure);
                break;
            default:
                // Unlisted status codes are shown as the number itself through a format resource,
                // so any code still yields some text.
                result = String.format(Locale.ENGLISH, context.getString(R.string.string_from_variable_int), e.getErrorStatus());
                break;

        }
        return result;
    }

    // maps Epos2 callback codes to messages
    public static String getEpsonPrinterStateErrorText(int result, Context context) {
        // The parameter is reused: each case overwrites it with a string resource ID, which the
        // final line resolves to text.
        switch (result) {
            case Epos2CallbackCode.CODE_SUCCESS:
                result = R.string.print_success;
                break;
            case 1:
                result = R.string.err_timeout;
                break;
            case 2:
                result = R.string.err_not_found;
                break;
            case 3:
                result = R.string.err_autorecover;
                break;
            case 4:
                result = R.string.err_cover_open;
                break;
            case 5:
                result = R.string.err_cutter;
                break;
            case 6:
                result = R.string.err_mechanical;
                break;
            case 7:
                result = R.string.err_empty;
                break;
            case 8:
                result = R.string.err_unrecoverable;
                break;
            case 9:
                result = R.string.err_system;
                break;
            case 10:
                result = R.string.err_port;
                break;
            case 12:
                result = R.string.err_job_not_found;
                break;
            case 13:
                result = R.string.printing;
                break;
            case 14:
                result = R.string.err_spooler;
                break;
            case 15:
                result = R.string.err_battery_low;
                break;
            case 16:
                result = R.string.err_too_many_requests;
                break;
            case 17:
                result = R.string.err_request_too_large;
                break;
            case 255:
                result = R.string.err_failure;
                break;
            default:
                // Codes with no case, 11 among them, return early as the formatted number, because
                // result still holds the raw code at this point.
                return String.format(Locale.ENGLISH, context.getString(R.string.string_from_variable_int), result);
        }

        return context.getString(result);
    }

    public static String getEpsonPrinterStatusErrorText(PrinterStatusInfo status, Context context) {
        // Messages are concatenated with no separator, and an empty string means none of the
        // checked conditions was found.
        String msg = "";

        if (status.getOnline() == Printer.FALSE) {
            msg += context.getString(R.string.err_offline);
        }
        if (status.getConnection() == Printer.FALSE) {
            msg += context.getString(R.string.err_no_response);
        }
        if (status.getCoverOpen() == Printer.TRUE) {
            msg += context.getString(R.string.err_cover_open);
        }
        if (status.getPaper() == 2) {
            msg += context.getString(R.string.err_receipt_end);
        }
        // Either a paper-feed flag or a panel switch value of 1 produces the same paper-feed
        // message.
        if (status.getPaperFeed() == Printer.TRUE || status.getPanelSwitch() == 1) {
            msg += context.getString(R.string.err_paper_feed);
        }
        // Error status values 1 and 2 both add the autocutter message followed by the need-recover
        // message.
        if (status.getErrorStatus() == 1 || status.getErrorStatus() == 2) {
            msg += context.getString(R.string.err_autocutter);
            msg += context.getString(R.string.err_need_recover);
        }
        if (status.getErrorStatus() == 3) {
            msg += context.getString(R.string.err_unrecover);
        }
        if (status.getErrorStatus() == 4) {
            // The auto-recover detail is only read when the error status is 4; for example, status
            // 4 with auto-recover 1 appends the overheat message, then the motor message.
            if (status.getAutoRecoverError() == 0) {
                msg += context.getString(R.string.err_overheat);
                msg += context.getString(R.string.err_head);
            }
            if (status.getAutoRecoverError() == 1) {
                msg += context.getString(R.string.err_overheat);
                msg += context.getString(R.string.err_motor);
            }
            if (status.getAutoRecoverError() == 2) {
                msg += context.getString(R.string.err_overheat);
                msg += context.getString(R.string.err_battery_hot);
            }
            if (status.getAutoRecoverError() == 3) {
                msg += context.getString(R.string.err_wrong_paper);
            }
        }
        // Checked on its own, so a zero battery level adds its message to any found above.
        if (status.getBatteryLevel() == 0) {
            msg += context.getString(R.string.err_battery_real_end);
        }

        return msg;
    }

    public static String getCommunicationResultText(Communication.Result result, Context context) {
        switch (result) {
            /**
             * Success
             */
            case Success:
                return context.getString(R.string.comm_print_request_success);
            /**
             * Error: Open port.
             */
            case ErrorOpenPort:
                // A port-open failure reuses the general printer error text rather than a
                // communication-specific one.
                return context.getString(R.string.err_printer);

            case ErrorBeginCheckedBlock:
                return context.getString(R.string.comm_printer_offline_begin_blocked);

            case ErrorEndCheckedBlock:
                return context.getString(R.string.comm_printer_offline_end_blocked);

            case ErrorReadPort:
                return context.getString(R.string.comm_read_port_error);

            case ErrorWritePort:
                return context.getString(R.string.comm_write_port_error);

            // Every other result shares one generic unknown-error message, so callers always get
            // text back.
            default:
                return context.getString(R.string.comm_unknown_error);
        }
    }

    /**
     * Reports only one condition: the else-if chain stops at the first set flag in the order
     * below, and with no flag set the connected message is returned. For example, a status with
     * both coverOpen and offline set yields only the cover-open text.
     */
    public static String getPrinterStatusText(StarPrinterStatus status, Context context) {

        String firstErrorPart = context.getString(R.string.printer_connected);

        if (status.blackMarkError) {
            firstErrorPart = context.getString(R.string.err_black_marker);
        } else if (status.coverOpen) {
            firstErrorPart = context.getString(R.string.err_cover_open);
        } else if (status.cutterError) {
            firstErrorPart = context.getString(R.string.err_cutter);
        } else if (status.headThermistorError) {
            firstErrorPart = context.getString(R.string.err_head_thermistor);
        } else if (status.offline) {
            firstErrorPart = context.getString(R.string.err_offline);
        } else if (status.overTemp) {
            firstErrorPart = context.getString(R.string.err_over_temp);
        } else if (status.receiptPaperEmpty) {
            firstErrorPart = context.getString(R.string.err_empty);
        } else if (status.receiveBufferOverflow) {
            firstErrorPart = context.getString(R.string.err_buffer_overflow);
        } else if (status.unrecoverableError) {
            firstErrorPart = context.getString(R.string.err_unrecoverable);
        } else if (status.voltageError) {
            firstErrorPart = context.getString(R.string.err_voltage);
        }

        return firstErrorPart;
    }
}
