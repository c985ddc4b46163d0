/*
 * Stand-in for FilePicker (UI library, not served by any registry): collects the picker settings
 * and starts FilePickerActivity, which hands the picking to the system picker. Settings that only
 * shape the library's own gallery screen (camera tile, folders, select-all, sorting) have no
 * counterpart there and are accepted without effect.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import droidninja.filepicker.models.sort.SortingTypes;
import droidninja.filepicker.utils.Orientation;

import java.util.ArrayList;

public class FilePickerBuilder {

    private final Intent intent = new Intent();
    private final ArrayList<String> docMimeTypes = new ArrayList<>();
    private String docExtension = "bin";
    private boolean imagePicker = true;
    private boolean videoPicker;

    private FilePickerBuilder() {
    }

    /**
     * Returns a fresh builder on every call.
     */
    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    /**
     * Caps the returned list, the already selected files included.
     */
    public FilePickerBuilder setMaxCount(int maxCount) {
        intent.putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    /**
     * The files already chosen; they head the returned list.
     */
    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        intent.putStringArrayListExtra(FilePickerActivity.EXTRA_SELECTED, new ArrayList<>(selectedFiles));
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        intent.putExtra(FilePickerActivity.EXTRA_THEME, theme);
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        intent.putExtra(FilePickerActivity.EXTRA_TITLE, title);
        return this;
    }

    public FilePickerBuilder withOrientation(Orientation orientation) {
        intent.putExtra(FilePickerActivity.EXTRA_ORIENTATION, orientation);
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean enable) {
        imagePicker = enable;
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean enable) {
        videoPicker = enable;
        return this;
    }

    /**
     * With false, picked GIF images are left out of the result.
     */
    public FilePickerBuilder showGifs(boolean show) {
        intent.putExtra(FilePickerActivity.EXTRA_SHOW_GIFS, show);
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean enable) {
        return this;
    }

    public FilePickerBuilder showFolderView(boolean show) {
        return this;
    }

    public FilePickerBuilder enableSelectAll(boolean enable) {
        return this;
    }

    public FilePickerBuilder setCameraPlaceholder(int drawable) {
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes sortingType) {
        return this;
    }

    /**
     * Offers files with these extensions (e.g. ".pdf") to pickFile, by their MIME type.
     */
    public FilePickerBuilder addFileSupport(String title, String[] extensions, int drawable) {
        for (String extension : extensions) {
            String ext = extension.startsWith(".") ? extension.substring(1) : extension;
            if (docMimeTypes.isEmpty()) {
                docExtension = ext;
            }
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            docMimeTypes.add(mimeType != null ? mimeType : "application/" + ext);
        }
        return this;
    }

    /**
     * The stand-in has no document types of its own; pickFile offers only those added through
     * addFileSupport (all files when none were added).
     */
    public FilePickerBuilder enableDocSupport(boolean enable) {
        return this;
    }

    /**
     * The paths picked come back as an ArrayList<String> under "SELECTED_PHOTOS", with the ones
     * passed to setSelectedFiles first.
     */
    public void pickPhoto(Activity context, int requestCode) {
        ArrayList<String> mimeTypes = new ArrayList<>();
        if (imagePicker) {
            mimeTypes.add("image/*");
        }
        if (videoPicker) {
            mimeTypes.add("video/*");
        }
        start(context, mimeTypes, "jpg", "SELECTED_PHOTOS", requestCode);
    }

    /**
     * Starts with request code 234; the paths come back under "SELECTED_DOCS", as for pickPhoto.
     */
    public void pickFile(Activity context) {
        start(context, docMimeTypes, docExtension, "SELECTED_DOCS", 234);
    }

    private void start(Activity context, ArrayList<String> mimeTypes, String defaultExtension, String resultKey, int requestCode) {
        intent.setClass(context, FilePickerActivity.class);
        intent.putStringArrayListExtra(FilePickerActivity.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(FilePickerActivity.EXTRA_DEFAULT_EXTENSION, defaultExtension);
        intent.putExtra(FilePickerActivity.EXTRA_RESULT_KEY, resultKey);
        context.startActivityForResult(intent, requestCode);
    }
}
