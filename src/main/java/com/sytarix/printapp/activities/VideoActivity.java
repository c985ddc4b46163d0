/*
 * Lists stored video links in a grid and plays the chosen one in a dialog. init loads the links
 * through VideoLinksHandler and hands them to VideoAdapter, whose click callback opens
 * showDialogBox. It sizes the grid with calculateNoOfColumns. showDialogBox wraps the link's
 * embedded URL in an HTML frame from a string resource and loads it into a WebView with JavaScript
 * enabled.
 */
package com.sytarix.printapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.adapters.VideoAdapter;
import com.sytarix.printapp.businesslogic.VideoLinksHandler;
import com.sytarix.printapp.database.models.VideoLinks;

import java.util.List;

public class VideoActivity extends BaseAppCompatActivity {
    private RecyclerView recyclerView;
    private VideoAdapter videoAdapter;

    @Override
    void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video);

        recyclerView = findViewById(R.id.rv);
        // getAllVideoLinks is called twice, and only the list from the second call reaches the
        // adapter; both sizes are logged.
        VideoLinksHandler videoLinksHandler=new VideoLinksHandler(context);
        List<VideoLinks> videoLinks = videoLinksHandler.getAllVideoLinks();
        Log.e("VideoActivityS1", String.valueOf(videoLinks.size()));

        videoLinks = new VideoLinksHandler(context).getAllVideoLinks();
        Log.e("VideoActivityS", String.valueOf(videoLinks.size()));

        videoAdapter = new VideoAdapter(videoLinks, this, new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoLinks item, int position) {
                showDialogBox(item);
            }
        });

        int noOfColumns = calculateNoOfColumns(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, noOfColumns));
        recyclerView.setAdapter(videoAdapter);
    }

    /**
     * Allows one column per 200 dp of screen width, with a floor of two. Example: 1080 px at
     * density 2.625 is about 411 dp, and 411 / 200 truncates to 2. A 1280 dp tablet gives 6, and a
     * 360 dp phone gives 1, which is raised to 2.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        int noOfColumns = (int) (dpWidth / 200);
        return noOfColumns >= 2 ? noOfColumns : 2;
    }

    //to play the video in webview
    public void showDialogBox(VideoLinks videoLinks) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.dialog_video, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        WebView webView = subView.findViewById(R.id.webview);
        ImageView close = subView.findViewById(R.id.close);

        // JavaScript and a WebChromeClient are set before loadData, so the frame's scripts run
        // from the first load.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
        });

        webView.loadData(createVideoFrame(videoLinks.getEmbeddedUrl()), "text/html", "utf-8");

        // Not cancelable, so back presses and touches outside do not close the dialog; the close
        // icon's listener, attached after show, dismisses it.
        builder.setCancelable(false);
        builder.setView(subView);
        builder.create();
        final AlertDialog dialog = builder.create();
        dialog.show();
        close.setOnClickListener(v -> dialog.dismiss());
    }

    // creating frame to load inside webview
    private String createVideoFrame(String url) {
        // The resource is a format string with three placeholders. The URL fills the second one,
        // and the first and third get empty strings.
        return String.format(getString(R.string.text_video_frame), "", url, "");
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.title_video);
    }

    @Override
    public void backPressed(View v) {
        finish();
    }
}
