// Stand-in for MaterialDateTimePicker's DatePickerDialog (com.wdullaer.materialdatetimepicker.date.DatePickerDialog):
// a DialogFragment showing the framework's date picker dialog; the chosen date goes to OnDateSetListener.
package com.wdullaer.materialdatetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
    private OnDateSetListener listener;
    /**
     * Not saved in the instance state, so a recreated dialog starts from year 0, month 0, day 0;
     * the library saves its selected date.
     */
    private int year, month, day;
    private Calendar minDate;
    private String title;
    private int accentColor;

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    /** An on/off option of the real picker (the code sets it to false, its default); no effect here. */
    public void a(boolean off) {
    }

    /** Like a(boolean): an option set to false; no effect here. */
    public void b(boolean off) {
    }

    /** accentColor, given to the dialog's buttons */
    public void setAccentColor(int color) {
        accentColor = color;
    }

    /** minDate */
    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
    }

    /** title */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        }
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        android.app.AlertDialog dialog = (android.app.AlertDialog) getDialog();
        if (accentColor != 0) {
            dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(accentColor);
            dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(accentColor);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        listener.onDateSet(this, year, month, dayOfMonth);
    }
}
