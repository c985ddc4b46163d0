/*
 * Shows a single-choice list of printer models in an alert dialog and hands the chosen model's
 * constant back to the hosting activity. newInstance packs the dialog tag, the printer type and
 * the button settings into the fragment arguments. onCreateDialog reads the printer type to fill
 * the item list, binds that list to an adapter and captures the activity as the callback target. A
 * tap on a row looks up the item at that position, puts its constant in an Intent under
 * "bundle_selected_model", passes it to the activity together with the dialog tag, and then
 * dismisses the dialog. EpsonPrinter opens this dialog with its own tag and reads that extra in
 * onDialogResult.
 */
package com.sytarix.printapp.printlogic;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.sytarix.printapp.R;
import com.sytarix.printapp.fragments.CommonAlertDialogFragment;
import com.sytarix.printapp.util.PrinterType;

import java.util.ArrayList;

/**
 * Custom DialogFragment that is used by both the Star and Epson printers to display a printer list to select from.
 */
public class CommonModelSelectDialogFragment extends CommonAlertDialogFragment {

    /**
     * Argument key under which newInstance stores the printer type that onCreateDialog reads back.
     */
    private static final String PRINTER_TYPE = "printer_type";

    /**
     * Models in display order; the adapter is filled from this list in the same order, so a
     * clicked row position is also the index into this list.
     */
    private ArrayList<SpnModelsItem> items = new ArrayList<>();
    /**
     * Set in onCreateDialog, so the click listener works only after the dialog has been created.
     * The hosting activity must implement Callback, or the cast there throws ClassCastException.
     */
    private Callback mCallbackTarget;

    /**
     * The tag travels back with the result so the receiver can tell which dialog answered. Only
     * the tag and the printer type are read back in this class; the other entries are not read
     * here.
     */
    public static CommonModelSelectDialogFragment newInstance(String tag, String printerType) {
        CommonModelSelectDialogFragment commonModelSelectDialogFragment = new CommonModelSelectDialogFragment();
        Bundle fragmentArguments = new Bundle();
        fragmentArguments.putString("bundle_dialog_tag", tag);
        fragmentArguments.putBoolean("bundle_cancel", false);
        fragmentArguments.putBoolean("bundle_callback", true);
        fragmentArguments.putString(PRINTER_TYPE, printerType);
        fragmentArguments.putString("bundle_label_negative", "Cancel");

        commonModelSelectDialogFragment.setArguments(fragmentArguments);
        return commonModelSelectDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle("Confirm your printer model?");

        // The stored type string is upper-cased and matched to a PrinterType constant, falling
        // back to STAR's value when the argument is absent. Any type other than STAR gets the
        // Epson list, and a string that matches no constant makes valueOf throw
        // IllegalArgumentException.
        if (PrinterType.valueOf(getArguments().getString(PRINTER_TYPE, PrinterType.STAR.getValue()).toUpperCase()) == PrinterType.STAR) {
            populateStarSeriesList();
        } else {
            populateEposSeriesList();
        }

        // ArrayAdapter shows each item's toString text in rows built from the spinner layouts.
        ArrayAdapter<SpnModelsItem> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_view);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_drop_down_view);
        arrayAdapter.addAll(items);
        // Passing the listener together with the adapter makes a row tap deliver that row's
        // position as which.
        alertDialogBuilder.setAdapter(arrayAdapter, mOnModelClickListener);

        setupNegativeButton(alertDialogBuilder);

        // The hosting activity receives the selected model.
        mCallbackTarget = (Callback) getActivity();

        return alertDialogBuilder.create();
    }

    private DialogInterface.OnClickListener mOnModelClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // which is the row position, and it matches the item index because the adapter was
            // filled from items in order; in the Epson list, the row at position 15 yields
            // constant 15.
            int modelConstant = items.get(which).getModelConstant();

            Intent intent = new Intent();
            intent.putExtra("bundle_selected_model", modelConstant);
            // The tag from the arguments goes along with the Intent; EpsonPrinter ignores any
            // result whose tag is not "ModelSelectDialog0".
            mCallbackTarget.onDialogResult(getArguments().getString("bundle_dialog_tag"), intent);
            dismiss();
        }
    };

    /**
     * Epson constants are simply the list positions 0 to 18. EpsonPrinter stores the chosen one as
     * the printer series, which is later parsed back to an int to build the Printer object and to
     * choose text or image output in EpsonReceipt.
     */
    private void populateEposSeriesList() {
        items.add(new SpnModelsItem(getString(R.string.printerseries_m10), 0));
        items.add(new SpnModelsItem(getString(R.string.printerseries_m30), 1));
        items.add(new SpnModelsItem(getString(R.string.printerseries_p20), 2));
        items.add(new SpnModelsItem(getString(R.string.printerseries_p60), 3));
        items.add(new SpnModelsItem(getString(R.string.printerseries_p60ii), 4));
        items.add(new SpnModelsItem(getString(R.string.printerseries_p80), 5));
        items.add(new SpnModelsItem(getString(R.string.printerseries_t20), 6));
        items.add(new SpnModelsItem(getString(R.string.printerseries_t60), 7));
        items.add(new SpnModelsItem(getString(R.string.printerseries_t70), 8));
        items.add(new SpnModelsItem(getString(R.string.printerseries_t81), 9));
        items.add(new SpnModelsItem(getString(R.string.printerseries_t82), 10));
        items.add(new SpnModelsItem(getString(R.string.printerseries_t83), 11));
        items.add(new SpnModelsItem(getString(R.string.printerseries_t88), 12));
        items.add(new SpnModelsItem(getString(R.string.printerseries_t90), 13));
        items.add(new SpnModelsItem(getString(R.string.printerseries_t90kp), 14));
        items.add(new SpnModelsItem(getString(R.string.printerseries_u220), 15));
        items.add(new SpnModelsItem(getString(R.string.printerseries_u330), 16));
        items.add(new SpnModelsItem(getString(R.string.printerseries_l90), 17));
        items.add(new SpnModelsItem(getString(R.string.printerseries_h6000), 18));
    }

    /**
     * Star entries carry ModelCapability constants rather than positions, so the value returned
     * depends on those constants and not on where an entry sits in the list.
     */
    private void populateStarSeriesList() {
        items.add(new SpnModelsItem(getString(R.string.starrseries_mc_print2), ModelCapability.MC_PRINT2));
        items.add(new SpnModelsItem(getString(R.string.starrseries_mc_print3), ModelCapability.MC_PRINT3));
        items.add(new SpnModelsItem(getString(R.string.starrseries_mpop), ModelCapability.MPOP));
        items.add(new SpnModelsItem(getString(R.string.starrseries_fvp10), ModelCapability.FVP10));
        items.add(new SpnModelsItem(getString(R.string.starrseries_tsp100), ModelCapability.TSP100));
        items.add(new SpnModelsItem(getString(R.string.starrseries_tsp650II), ModelCapability.TSP650II));
        items.add(new SpnModelsItem(getString(R.string.starrseries_tsp700II), ModelCapability.TSP700II));
        items.add(new SpnModelsItem(getString(R.string.starrseries_tsp800II), ModelCapability.TSP800II));
        items.add(new SpnModelsItem(getString(R.string.starrseries_sp700), ModelCapability.SP700));
        items.add(new SpnModelsItem(getString(R.string.starrseries_sm_s210i), ModelCapability.SM_S210I));
        items.add(new SpnModelsItem(getString(R.string.starrseries_sm_s220i), ModelCapability.SM_S220I));
        items.add(new SpnModelsItem(getString(R.string.starrseries_sm_s230i), ModelCapability.SM_S230I));
        items.add(new SpnModelsItem(getString(R.string.starrseries_sm_t300i), ModelCapability.SM_T300I));
        items.add(new SpnModelsItem(getString(R.string.starrseries_sm_t400i), ModelCapability.SM_T400I));
        items.add(new SpnModelsItem(getString(R.string.starrseries_sm_l200), ModelCapability.SM_L200));
        items.add(new SpnModelsItem(getString(R.string.starrseries_sm_l300), ModelCapability.SM_L300));
        items.add(new SpnModelsItem(getString(R.string.starrseries_bsc10), ModelCapability.BSC10));
        items.add(new SpnModelsItem(getString(R.string.starrseries_sm_s210i_star), ModelCapability.SM_S210I_STARPRNT));
        items.add(new SpnModelsItem(getString(R.string.starrseries_sm_s220i_star), ModelCapability.SM_S220I_STARPRNT));
        items.add(new SpnModelsItem(getString(R.string.starrseries_sm_s230i_star), ModelCapability.SM_S230I_STARPRNT));
        items.add(new SpnModelsItem(getString(R.string.starrseries_sm_t300i_star), ModelCapability.SM_T300I_STARPRNT));
        items.add(new SpnModelsItem(getString(R.string.starrseries_sm_t400i_star), ModelCapability.SM_T400I_STARPRNT));
    }
}
