/*
 * Stand-in for SingleDateAndTimePicker (UI library, not served by any registry): the picker handed
 * to SingleDateAndTimePickerDialog.DisplayListener once the dialog is on screen. The stand-in
 * dialog shows Android's own date or time picker, so this object has no members of its own.
 */
package com.github.florent37.singledateandtimepicker;

public class SingleDateAndTimePicker {
}
