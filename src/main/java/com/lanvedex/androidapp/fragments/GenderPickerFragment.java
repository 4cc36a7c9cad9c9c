/*
 * Dialog for picking a gender from a single-choice list, with the gender from the arguments
 * preselected, or OTHER when there are no arguments. Tapping a row only records its index. OK
 * turns that index back into a Gender and passes it to the listener set through setListener, and
 * Cancel does nothing.
 */
package com.lanvedex.androidapp.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.model.Gender;
import com.lanvedex.base.logging.L;

public class GenderPickerFragment extends DialogFragment {
   private static final String TAG = DialogFragment.class.getSimpleName();

   /**
    * Index of the last tapped row. OK reads it, and it holds the preselected row until a row is
    * tapped.
    */
   private int userSelectedGenderIndex = 0;

   private GenderSelectedListener mListener;

   public static final String SELECTED_GENDER = "selectedGender";

   public interface GenderSelectedListener {
      void onGenderSelected(Gender gender);
   }

   @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
      // initialize state
      Gender selectedGender = Gender.OTHER;
      Bundle args = getArguments();
      if (args != null) {
         selectedGender = args.getParcelable(SELECTED_GENDER);
      }
      userSelectedGenderIndex = selectedGender.getIndex();
      // Use the Builder class for convenient dialog construction
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.alert_dialog);

      builder
          .setSingleChoiceItems(Gender.generateGenderList(), selectedGender.getIndex(), new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int item) {
                L.iT(TAG, "selected Gender: " + item);
                userSelectedGenderIndex = item;
             }
          }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
            Gender selectedGender = Gender.getSelectedGenderByIndex(userSelectedGenderIndex);
            if (mListener != null) {
               mListener.onGenderSelected(selectedGender);
            }
         }
      }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
            // User cancelled the dialog
            // don't do anything
         }
      });

      // Create the AlertDialog object and return it
      return builder.create();
   }

   /**
    * Must be set before the user presses OK; with no listener, the choice is dropped.
    */
   public void setListener(GenderSelectedListener mListener) {
      this.mListener = mListener;
   }
}
