/*
 * Stand-in for FilePicker (UI library, not served by any registry): the screen orientation the
 * picker screen is held in.
 */
package droidninja.filepicker.utils;

public enum Orientation {
    PORTRAIT_ONLY
}
