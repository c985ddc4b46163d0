package com.sytarix.printapp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytarix.printapp.R;
import com.sytarix.printapp.database.models.VideoLinks;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class VideoAdapter  extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    String videoId;

    List<VideoLinks> videoList;
    Context context;

    private final VideoAdapter.OnItemClickListener callback;

    public VideoAdapter(List<VideoLinks> videoList, Context context, VideoAdapter.OnItemClickListener callback) {
        this.videoList=videoList;
        this.context=context;
        this.callback = callback;
    }

    @Override
    public VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_view, parent, false);
        return new VideoAdapter.VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoAdapter.VideoViewHolder holder, final int position) {
        final VideoLinks video = videoList.get(position);
        // If the redirect URL cannot be parsed, this row gets no thumbnail. The play click below
        // is still attached.
        holder.tvVideoTitle.setText(video.getTitle());
        try
        {
            // A shared field, overwritten on every bind, so it only holds the most recently bound
            // row's id.
            videoId=extractYoutubeId(video.getRedirectUrl());
            Log.e("VideoId is->", "" + videoId);
            String img_url="http://img.youtube.com/vi/"+videoId+"/0.jpg";

            Glide.with(context).load(img_url).into(holder.imageView);
        }
        catch(MalformedURLException e)
        {
            Glide.with(context).clear(holder.imageView);
            e.printStackTrace();
        }


        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position from bind time.
                callback.onItemClick(video,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Returns the value of the "v" query parameter. For example, query "v=abc&t=10" gives "abc".
     * Keys are matched case-sensitively, and if "v" appears twice the last one wins. A "v" without
     * a value is skipped, and a URL with no other "v" returns null.
     */
    public String extractYoutubeId(String url) throws MalformedURLException {
        String query = new URL(url).getQuery();
        // Links without a query string carry no "v" parameter
        if (query == null) {
            return null;
        }
        String[] param = query.split("&");
        String id = null;
        for (String row : param) {
            String[] keyValue = row.split("=");
            if (keyValue[0].equals("v") && keyValue.length > 1) {
                id = keyValue[1];
            }
        }
        return id;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView tvVideoTitle;
        View view;
        ImageView imageButton;
        ImageView imageView;

        public VideoViewHolder(View v) {
            super(v);
            this.view = v;

            imageView=v.findViewById(R.id.thumbnail);
            imageButton=v.findViewById(R.id.image_play);
            tvVideoTitle=v.findViewById(R.id.tv_videoname);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(VideoLinks data,int position);
    }
}
