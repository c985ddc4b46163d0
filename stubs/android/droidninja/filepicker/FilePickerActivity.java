/*
 * Stand-in for FilePicker's picker screen (UI library, not served by any registry): it has no view
 * of its own. It opens the system picker (ACTION_GET_CONTENT, openable, of the MIME types asked
 * for, several at once when more than one more file may be added), copies each chosen item into
 * the app's cache (cache/filepicker/<n>/<display name>; file: URIs are used in place) and returns
 * RESULT_OK with an ArrayList<String> of file paths under the builder's result key: the already
 * selected files first, then the new ones, no more than the max count in all. A cancelled system
 * picker returns RESULT_CANCELED. Needs a manifest entry:
 *   <activity android:name="droidninja.filepicker.FilePickerActivity" android:exported="false" />
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import droidninja.filepicker.utils.Orientation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FilePickerActivity extends Activity {

    static final String EXTRA_MAX_COUNT = "droidninja.filepicker.MAX_COUNT";
    static final String EXTRA_SELECTED = "droidninja.filepicker.SELECTED";
    static final String EXTRA_THEME = "droidninja.filepicker.THEME";
    static final String EXTRA_TITLE = "droidninja.filepicker.TITLE";
    static final String EXTRA_ORIENTATION = "droidninja.filepicker.ORIENTATION";
    static final String EXTRA_SHOW_GIFS = "droidninja.filepicker.SHOW_GIFS";
    static final String EXTRA_MIME_TYPES = "droidninja.filepicker.MIME_TYPES";
    static final String EXTRA_RESULT_KEY = "droidninja.filepicker.RESULT_KEY";
    /**
     * For an item whose name and MIME type tell no extension.
     */
    static final String EXTRA_DEFAULT_EXTENSION = "droidninja.filepicker.DEFAULT_EXTENSION";

    private static final String TAG = "FilePickerActivity";
    private static final int REQUEST_SYSTEM_PICKER = 1;

    private ArrayList<String> selected;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        if (intent.hasExtra(EXTRA_TITLE)) {
            setTitle(intent.getStringExtra(EXTRA_TITLE));
        }
        if (intent.getSerializableExtra(EXTRA_ORIENTATION) == Orientation.PORTRAIT_ONLY) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        selected = intent.getStringArrayListExtra(EXTRA_SELECTED);
        if (selected == null) {
            selected = new ArrayList<>();
        }
        maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, Integer.MAX_VALUE);

        if (savedInstanceState == null) {
            ArrayList<String> mimeTypes = intent.getStringArrayListExtra(EXTRA_MIME_TYPES);
            // In this stub the choice is handed to the system picker, unlike the FilePicker
            // library, whose activity shows its own screens of photos and documents read from the
            // device's media store.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            if (mimeTypes == null || mimeTypes.isEmpty()) {
                pick.setType("*/*");
            } else if (mimeTypes.size() == 1) {
                pick.setType(mimeTypes.get(0));
            } else {
                pick.setType("*/*");
                pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
            }
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount - selected.size() > 1);
            startActivityForResult(pick, REQUEST_SYSTEM_PICKER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICKER) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        boolean showGifs = getIntent().getBooleanExtra(EXTRA_SHOW_GIFS, true);
        ArrayList<String> paths = new ArrayList<>(selected);
        for (Uri uri : uris) {
            if (paths.size() >= maxCount) {
                break;
            }
            String mimeType = getContentResolver().getType(uri);
            if (!showGifs && "image/gif".equals(mimeType)) {
                continue;
            }
            String path = toFilePath(uri, mimeType);
            if (path != null && !paths.contains(path)) {
                paths.add(path);
            }
        }

        Intent result = new Intent();
        result.putStringArrayListExtra(getIntent().getStringExtra(EXTRA_RESULT_KEY), paths);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * A file: URI is used in place; any other is copied into the cache under its display name. An
     * unreadable item gives null and is left out.
     */
    private String toFilePath(Uri uri, String mimeType) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }

        String name = displayName(uri);
        if (name.lastIndexOf('.') <= 0) {
            String extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension == null) {
                extension = getIntent().getStringExtra(EXTRA_DEFAULT_EXTENSION);
            }
            name = name + "." + extension;
        }

        // This stub copies each picked item into the app's cache and returns the copy's path. The
        // FilePicker library instead returns the path of the file where it already lies on the
        // device.
        File root = new File(getCacheDir(), "filepicker");
        int n = 1;
        while (new File(root, String.valueOf(n)).exists()) {
            n++;
        }
        File dir = new File(root, String.valueOf(n));
        File file = new File(dir, name);
        try {
            if (!dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("No content for " + uri);
            }
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "Cannot copy " + uri, e);
            return null;
        }
        return file.getAbsolutePath();
    }

    private String displayName(Uri uri) {
        String name = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        if (name == null || name.trim().isEmpty()) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.trim().isEmpty()) {
            name = "file";
        }
        return name.replace('/', '_');
    }
}
