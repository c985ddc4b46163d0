/*
 * Stand-in for FilePicker (UI library, not served by any registry): document sort orders. The
 * stand-in hands picking to the system picker, which sorts on its own.
 */
package droidninja.filepicker.models.sort;

public enum SortingTypes {
    name
}
