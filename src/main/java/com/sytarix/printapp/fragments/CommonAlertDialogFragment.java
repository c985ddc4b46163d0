package com.sytarix.printapp.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's alert dialogs. Subclasses build the dialog; the arguments "bundle_dialog_tag",
 * "bundle_cancel", "bundle_callback" and "bundle_label_negative" configure it.
 */
public class CommonAlertDialogFragment extends DialogFragment {

    /**
     * The activity that shows the dialog receives its result under the dialog's tag.
     */
    public interface Callback {
        void onDialogResult(String tag, Intent data);
    }

    /**
     * One row of a model list: its label and the model constant it stands for.
     */
    public static class SpnModelsItem {
        private final String label;
        private final int modelConstant;

        public SpnModelsItem(String label, int modelConstant) {
            this.label = label;
            this.modelConstant = modelConstant;
        }

        public int getModelConstant() {
            return modelConstant;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Shows the dialog under its "bundle_dialog_tag" argument.
     */
    public void show(FragmentManager manager) {
        setCancelable(getArguments().getBoolean("bundle_cancel", true));
        show(manager, getArguments().getString("bundle_dialog_tag"));
    }

    /**
     * Adds the "bundle_label_negative" button, when given, which closes the dialog.
     */
    protected void setupNegativeButton(AlertDialog.Builder builder) {
        String label = getArguments().getString("bundle_label_negative");
        if (label != null) {
            builder.setNegativeButton(label, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });
        }
    }
}
