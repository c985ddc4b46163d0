/*
 * Shows a list dialog of printer language choices and reports the picked one to the host activity.
 * newInstance stores the dialog tag and negative button label in the fragment arguments.
 * onCreateDialog fills the list and binds the host as the callback. A tap on an item sends that
 * item's model constant back in an Intent under the same tag, then closes the dialog.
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

import java.util.ArrayList;

public class ModelLangTypeDialogFragment extends CommonAlertDialogFragment {

    /**
     * Filled by populateEposSeriesList in the same order the adapter receives it, so a tapped
     * row's position indexes straight into this list.
     */
    private ArrayList<SpnModelsItem> items = new ArrayList<>();
    public static final String SELECTED_INDEX = "bundle_selected_index";
    private Callback mCallbackTarget;

    public static ModelLangTypeDialogFragment newInstance(String dialogTag, String negativeBtn) {
        ModelLangTypeDialogFragment frag = new ModelLangTypeDialogFragment();
        Bundle args = new Bundle();
        args.putString("bundle_dialog_tag", dialogTag);
        args.putBoolean("bundle_cancel", false);
        args.putBoolean("bundle_callback", true);
        args.putString("bundle_label_negative", negativeBtn);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        populateEposSeriesList();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Confirm your target printer Language?");

        ArrayAdapter<SpnModelsItem> adapter = new ArrayAdapter<SpnModelsItem>(getActivity(), R.layout.spinner_item_view);
        adapter.setDropDownViewResource(R.layout.spinner_drop_down_view);
        adapter.addAll(items);
        builder.setAdapter(adapter, mOnModelClickListener);

        setupNegativeButton(builder);

        // The host activity must implement Callback or this cast throws ClassCastException; it is
        // bound here, before any row can be tapped.
        mCallbackTarget = (Callback) getActivity();

        return builder.create();
    }


    private DialogInterface.OnClickListener mOnModelClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            int selectedModel = items.get(which).getModelConstant();

            Intent intent = new Intent();
            intent.putExtra("bundle_selected_model", selectedModel);

            // The tag read back here is the one newInstance stored, so the host can tell which
            // dialog answered.
            mCallbackTarget.onDialogResult(getArguments().getString("bundle_dialog_tag"), intent);
            dismiss();
        }
    };

    // model constants are the Epson language model values
    private void populateEposSeriesList() {
        items.add(new SpnModelsItem(getString(R.string.lang_ank), 0));
        items.add(new SpnModelsItem(getString(R.string.lang_japanese), 1));
        items.add(new SpnModelsItem(getString(R.string.lang_chinese), 2));
        items.add(new SpnModelsItem(getString(R.string.lang_taiwan), 3));
        items.add(new SpnModelsItem(getString(R.string.lang_korean), 4));
        items.add(new SpnModelsItem(getString(R.string.lang_thai), 5));
        items.add(new SpnModelsItem(getString(R.string.lang_southasia), 6));
    }

}
