/*
 * Base for receipt renderers that accumulate text in one SpannableStringBuilder per instance,
 * which subclasses fill in createPreview. Helpers here make bold or italic spans, wrap and justify
 * text to a column width, and add dashed dividers. getReceiptText returns the accumulated text
 * without its styling, and nothing in this class clears the builder between calls.
 */
package com.sytarix.printapp.printlogic;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import org.apache.commons.lang3.StringUtils;

public abstract class ReceiptView<T> {

    static final int PAD_LEFT = 0;
    static final int PAD_RIGHT = 1;
    static final int PAD_CENTER = 2;

    /**
     * Default column width in characters; appendLineDivider uses it, while wrapTextToString takes
     * its width as an argument.
     */
    int totalLength = 38;

    Resources resources;
    SpannableStringBuilder stringBuilder;

    ReceiptView(Resources resources) {
        this.resources = resources;
        this.stringBuilder = new SpannableStringBuilder();
    }

    public abstract SpannableStringBuilder createPreview(T object, boolean isReprint);

    String getReceiptText() {
        return stringBuilder.toString();
    }

    SpannableStringBuilder getStringBuilder() {
        return stringBuilder;
    }

    SpannableString createBoldSpannedString(String text, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    SpannableString createItalicSpannedString(String text, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * @param textString text to wrap
     * @param length     maximum line length
     * @param padStart   one of PAD_LEFT, PAD_RIGHT or PAD_CENTER
     * @return wrap text submitted to a length and justify it.
     */
    String wrapTextToString(String textString, int length, int padStart) {
        // Longer text is cut at the last space at or before each width boundary. For example,
        // "hello world foo" at width 10 steps back from index 10 to the space at 5, giving "hello"
        // and then "world foo", each padded according to padStart.
        if (textString.length() > length) {
            StringBuilder tempString = new StringBuilder();
            int start = 0;
            int end = length;

            while (true) {
                // step back to the last space of the current line
                while (textString.charAt(end) != ' ' && end > start) {
                    end--;
                }
                // no space found: break the word at the full line length
                if (end == start) end = start + length;
                tempString.append(applyStringPadding(padStart,
                        textString.substring(start, end).trim(), length)).append("\n");
                // The next break is sought a full width past the current cut; once that passes the
                // end of the text, the remainder becomes the last line, with no trailing newline.
                int next = end + length;
                if (next >= textString.length()) {
                    tempString.append(applyStringPadding(padStart,
                            textString.substring(end).trim(), length));
                    return tempString.toString();
                }
                start = end;
                end = next;
            }
        } else return applyStringPadding(padStart, textString.trim(), length);
    }

    /**
     * PAD_CENTER centres the text with spaces. PAD_LEFT keeps at most the leftmost length
     * characters and adds no padding. Any other value, PAD_RIGHT included, right-pads with spaces
     * to length.
     */
    private String applyStringPadding(int padStart, String string, int length) {
        if (PAD_CENTER == padStart) return StringUtils.center(string, length);
        else if (padStart == PAD_LEFT) return StringUtils.left(string, length);
        else return StringUtils.rightPad(string, length);
    }

    void appendLineDivider() {
        // Centring a single dash in a width of 38 with dash padding yields a full row of 38
        // dashes.
        stringBuilder.append(StringUtils.center("-", totalLength, "-")).append("\n");
    }
}
