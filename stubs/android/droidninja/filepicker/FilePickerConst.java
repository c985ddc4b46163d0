/*
 * Stand-in for FilePicker (UI library, not served by any registry): the result keys and the
 * document request code that RequestSupportActivity.onActivityResult reads.
 */
package droidninja.filepicker;

public class FilePickerConst {

    /**
     * Request code of pickFile; pickPhoto uses the caller's code.
     */
    public static final int REQUEST_CODE_DOC = 234;

    /**
     * ArrayList<String> of file paths: the photos picked, with the ones passed to setSelectedFiles
     * first.
     */
    public static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";

    /**
     * ArrayList<String> of file paths: the documents picked, with the ones passed to
     * setSelectedFiles first.
     */
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";
}
