/*
 * Shows a cancellable dialog with an auto-playing animated image; a tap anywhere on its content
 * closes it and opens the order detail screen for the order id given at construction. The
 * constructor builds the dialog at once, so showDialog only rebuilds it if the field has been
 * cleared. The context is cast to AppCompatActivity to get its layout inflater, so it must be such
 * an activity or construction throws ClassCastException.
 */
package com.sytarix.printapp.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sytarix.printapp.R;
import com.sytarix.printapp.activities.OrderDetailActivity;

public class NewAutoAcceptedDialog {

    private AlertDialog dialog = null;
    private Context context = null;

    /**
     * Kept only so moveToDetail can pass it on when the content is tapped.
     */
    private long orderId;

    /**
     * @param context of dialog
     */
    public NewAutoAcceptedDialog(Context context, long orderId) {
        this.context = context;
        this.orderId = orderId;
        init();
    }

    /**
     * Initialize dialog
     */
    private void init() {
        AlertDialog.Builder dialogBuilder = null;

        dialogBuilder = new AlertDialog.Builder(context);
        // The view is inflated without a parent because the AlertDialog becomes its host through
        // setView.
        View dialogView = ((AppCompatActivity) this.context).getLayoutInflater().inflate(R.layout.dialog_new_order, null);
        SimpleDraweeView imageView =  dialogView.findViewById(R.id.iv_gif_new_order);
        this.dialog = dialogBuilder.setView(dialogView)
                .create();
        // The raw GIF is addressed through the source URI of a resource-id request so the Fresco
        // controller can load it, and autoplay starts the animation once it is decoded.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.raw.gif_new_order).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageRequest.getSourceUri())
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);

        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before navigating so the dialog is not still showing over this
                // activity when the user comes back.
                dialog.dismiss();
                moveToDetail();
            }
        });

        // The listener is empty, so closing by back key or outside touch opens nothing; only a tap
        // on the content navigates.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog){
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

        if(this.dialog == null){
            this.init();
        }

        if(!this.dialog.isShowing()){
            this.dialog.show();
        }
    }

    /**
     * Hide dialog
     */
    public void hideDialog() {

        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.dialog = null;
    }

    protected void moveToDetail() {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        Bundle mBundle = new Bundle();
        // The id goes in as a long extra under the key "orderId", so the receiving activity has to
        // read it with that key and type.
        mBundle.putLong("orderId", this.orderId);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }
}
