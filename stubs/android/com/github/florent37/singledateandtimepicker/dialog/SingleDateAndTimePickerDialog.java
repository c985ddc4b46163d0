/*
 * Stand-in for SingleDateAndTimePicker's dialog (UI library, not served by any registry): the
 * builder shows Android's own TimePickerDialog when hours or minutes are displayed, and its
 * DatePickerDialog otherwise. The picked value goes to the listener as a Date: the default date
 * with the picked day (date picker), or with the picked hour and minute and zero seconds (time
 * picker). Cancelling calls nothing.
 */
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public interface DisplayListener {
        void onDisplayed(SingleDateAndTimePicker picker);
    }

    private SingleDateAndTimePickerDialog() {
    }

    public static class Builder {

        private final Context context;
        private TimeZone timeZone = TimeZone.getDefault();
        private Integer mainColor;
        private boolean displayHours = true;
        private boolean displayMinutes = true;
        private Date defaultDate;
        private String title;
        private Listener listener;
        private DisplayListener displayListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeZone(TimeZone timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        /**
         * The curved wheel look has no counterpart in Android's pickers.
         */
        public Builder curved() {
            return this;
        }

        /**
         * Colours the dialog's buttons.
         */
        public Builder mainColor(int color) {
            this.mainColor = color;
            return this;
        }

        public Builder displayHours(boolean display) {
            this.displayHours = display;
            return this;
        }

        public Builder displayMinutes(boolean display) {
            this.displayMinutes = display;
            return this;
        }

        /**
         * The day-name column has no counterpart in Android's pickers.
         */
        public Builder displayDays(boolean display) {
            return this;
        }

        /**
         * Android's date picker always shows month, day of month and year.
         */
        public Builder displayMonth(boolean display) {
            return this;
        }

        public Builder displayDaysOfMonth(boolean display) {
            return this;
        }

        public Builder displayYears(boolean display) {
            return this;
        }

        public Builder displayMonthNumbers(boolean display) {
            return this;
        }

        /**
         * Android's time picker offers every minute, which is the only step the app asks for.
         */
        public Builder minutesStep(int step) {
            return this;
        }

        public Builder defaultDate(Date date) {
            this.defaultDate = date;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder displayListener(DisplayListener displayListener) {
            this.displayListener = displayListener;
            return this;
        }

        /**
         * Shows a new dialog built from the current settings; the builder can be shown again.
         */
        public void display() {
            final Calendar calendar = Calendar.getInstance(timeZone);
            if (defaultDate != null) {
                calendar.setTime(defaultDate);
            }
            final Listener selectedListener = listener;

            final AlertDialog dialog;
            if (displayHours || displayMinutes) {
                dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        if (selectedListener != null) {
                            selectedListener.onDateSelected(calendar.getTime());
                        }
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                        android.text.format.DateFormat.is24HourFormat(context));
            } else {
                dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(year, month, dayOfMonth);
                        if (selectedListener != null) {
                            selectedListener.onDateSelected(calendar.getTime());
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }

            if (title != null) {
                dialog.setTitle(title);
            }
            final Integer buttonColor = mainColor;
            final DisplayListener shownListener = displayListener;
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (buttonColor != null) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonColor);
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonColor);
                    }
                    if (shownListener != null) {
                        shownListener.onDisplayed(new SingleDateAndTimePicker());
                    }
                }
            });
            dialog.show();
        }
    }
}
