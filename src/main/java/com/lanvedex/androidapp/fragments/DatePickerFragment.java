/*
 * Dialog for picking a date (the birthday of the profile screens), opened on the year, month and day
 * from its arguments ("year", "month", "day"; month zero-based like Calendar's), or today when there
 * are none. The picked date goes to the listener set through setListener.
 */
package com.lanvedex.androidapp.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

   public interface DateUpdateListener {
      void dateUpdated(int year, int month, int day);
   }

   private DateUpdateListener mListener;

   public void setListener(DateUpdateListener listener) {
      mListener = listener;
   }

   @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
      Calendar today = Calendar.getInstance();
      Bundle args = getArguments();
      int year = args != null ? args.getInt("year", today.get(Calendar.YEAR)) : today.get(Calendar.YEAR);
      int month = args != null ? args.getInt("month", today.get(Calendar.MONTH)) : today.get(Calendar.MONTH);
      int day = args != null ? args.getInt("day", today.get(Calendar.DAY_OF_MONTH)) : today.get(Calendar.DAY_OF_MONTH);
      return new DatePickerDialog(requireActivity(), this, year, month, day);
   }

   @Override public void onDateSet(DatePicker view, int year, int month, int day) {
      if (mListener != null) {
         mListener.dateUpdated(year, month, day);
      }
   }
}
