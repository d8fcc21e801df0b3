/*
 * Supplies RecyclerView rows that each hold one VideoView, with the URI taken from the getImageUrl
 * value of the matching ImageUrl. Each row starts paused, and a touch pauses a playing video or
 * starts a stopped one.
 */
package com.galtavex.main;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class VideoDataAdapter extends RecyclerView.Adapter<VideoDataAdapter.ViewHolder> {

    private Context context;
    private Activity activity;
    /**
     * This field is only ever 0 in this class, so a touch that starts a video first seeks it to
     * the beginning.
     */
    private int position = 0;

    private ArrayList<ImageUrl> imageUrls;
    public VideoDataAdapter(Activity activity, Context context, ArrayList<ImageUrl> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_layout,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        new MediaController( context );

        // The video source is the ImageUrl at the bound position, parsed as a URI.
        holder.videoView.setVideoURI(Uri.parse(imageUrls.get(position).getImageUrl()));
        holder.videoView.requestFocus();

        holder.videoView.pause();

        holder.videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (holder.videoView.isPlaying()){
                    holder.videoView.pause();
                }else {
                    holder.videoView.seekTo(VideoDataAdapter.this.position);
                    holder.videoView.start();
                }
                // Returning false leaves the touch unconsumed, so other handlers on the view still
                // receive it.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so the count follows whatever the caller's list holds.
        return imageUrls.size();
    }

    /**
     * Looks up the row's VideoView once, so onBindViewHolder can reuse it each time the row is
     * rebound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        VideoView videoView;
        public ViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.videoView);
        }
    }
}
