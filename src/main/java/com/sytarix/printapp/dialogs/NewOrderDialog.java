/*
 * Shows the same animated new-order dialog, but with no order attached. A tap on its content only
 * dismisses it, and the dismiss listener then calls btnCurrentOrdersClicked(null) when the host is
 * a HomeActivity. Because cancelling also ends in a dismissal, the back key and an outside touch
 * trigger that call too. The dialog is built in the constructor, and the context must be an
 * AppCompatActivity for the inflater cast.
 */
package com.sytarix.printapp.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sytarix.printapp.R;
import com.sytarix.printapp.activities.HomeActivity;

public class NewOrderDialog {

    private AlertDialog dialog = null;
    private Context context = null;

    /**
     * @param context of dialog
     */
    public NewOrderDialog(Context context) {
        this.context = context;
        init();
    }

    /**
     * Initialize dialog
     */
    private void init() {
        AlertDialog.Builder dialogBuilder = null;

        dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = ((AppCompatActivity) this.context).getLayoutInflater().inflate(R.layout.dialog_new_order, null);
        SimpleDraweeView imageView =  dialogView.findViewById(R.id.iv_gif_new_order);
        this.dialog = dialogBuilder.setView(dialogView)
                .create();
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.raw.gif_new_order).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageRequest.getSourceUri())
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);

        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the follow-up action sits in the dismiss listener so it
                // runs however the dialog is closed.
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // With any other host the dialog just closes; the null argument means the
                // HomeActivity handler is called with no source view.
                if(context instanceof HomeActivity){
                    HomeActivity activity = (HomeActivity) context;
                    activity.btnCurrentOrdersClicked(null);
                }
            }
        });

        // Cancellable
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    /**
     * Show dialog
     */
    public void showDialog() {

        // The constructor has already built the dialog, so this rebuild only runs if the field was
        // set to null.
        if(this.dialog == null){
            this.init();
        }

        // Guards against a second show call on a dialog that is already visible.
        if(!this.dialog.isShowing()){
            this.dialog.show();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.dialog = null;
    }
}
