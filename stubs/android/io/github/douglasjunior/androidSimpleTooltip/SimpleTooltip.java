/*
 * Stand-in for Android Simple Tooltip (UI library, not served by any registry): a PopupWindow that
 * shows the text in a coloured box with a small arrow pointing at the anchor view, below it for
 * Gravity.BOTTOM (the default) and above it for Gravity.TOP. A touch outside dismisses it.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {

    private final PopupWindow popupWindow;
    private final View anchorView;
    private final View arrowView;
    private final int gravity;
    private final int margin;

    private SimpleTooltip(Builder builder) {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        anchorView = builder.anchorView;
        gravity = builder.gravity;
        margin = Math.round(builder.margin * density);

        TextView textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setBackgroundColor(builder.backgroundColor);
        int padding = Math.round(8 * density);
        textView.setPadding(padding, padding, padding, padding);

        int arrowWidth = Math.round(16 * density);
        int arrowHeight = Math.round(8 * density);
        Path path = new Path();
        if (gravity == Gravity.TOP) {
            path.moveTo(0, 0);
            path.lineTo(arrowWidth, 0);
            path.lineTo(arrowWidth / 2f, arrowHeight);
        } else {
            path.moveTo(arrowWidth / 2f, 0);
            path.lineTo(arrowWidth, arrowHeight);
            path.lineTo(0, arrowHeight);
        }
        path.close();
        ShapeDrawable arrowShape = new ShapeDrawable(new PathShape(path, arrowWidth, arrowHeight));
        arrowShape.getPaint().setColor(builder.arrowColor);
        arrowView = new View(context);
        arrowView.setBackground(arrowShape);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (gravity == Gravity.TOP) {
            content.addView(textView, textParams);
            content.addView(arrowView, arrowParams);
        } else {
            content.addView(arrowView, arrowParams);
            content.addView(textView, textParams);
        }

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    /**
     * The text takes its own width, at most the screen's; the popup is centred on the anchor but
     * kept on the screen, and its arrow points at the anchor's centre.
     */
    public void show() {
        View content = popupWindow.getContentView();
        int screenWidth = anchorView.getResources().getDisplayMetrics().widthPixels;
        content.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        popupWindow.setWidth(width);
        popupWindow.setHeight(content.getMeasuredHeight());
        int[] anchorOnScreen = new int[2];
        anchorView.getLocationOnScreen(anchorOnScreen);
        int anchorCentre = anchorOnScreen[0] + anchorView.getWidth() / 2;
        int left = Math.max(0, Math.min(anchorCentre - width / 2, screenWidth - width));
        LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        arrowParams.leftMargin = Math.max(0, Math.min(anchorCentre - left - arrowParams.width / 2, width - arrowParams.width));
        int xOffset = left - anchorOnScreen[0];
        if (gravity == Gravity.TOP) {
            int yOffset = -(anchorView.getHeight() + content.getMeasuredHeight() + margin);
            popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
        } else {
            popupWindow.showAsDropDown(anchorView, xOffset, margin);
        }
    }

    public static class Builder {

        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private int backgroundColor = Color.BLACK;
        private int arrowColor = Color.BLACK;
        private int textColor = Color.WHITE;
        private float margin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * The gap between the anchor and the tooltip, in dp.
         */
        public Builder margin(float margin) {
            this.margin = margin;
            return this;
        }

        /**
         * Accepts a builder with no anchor view, unlike the library's build, which throws
         * IllegalArgumentException; here a missing anchor fails only later, in show.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
