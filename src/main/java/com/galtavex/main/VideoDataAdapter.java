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

        holder.img.setVideoURI(Uri.parse(imageUrls.get(position).getImageUrl()));
        holder.img.requestFocus();

        holder.img.pause();

        holder.img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (holder.img.isPlaying()){
                    holder.img.pause();
                }else {
                    holder.img.seekTo(VideoDataAdapter.this.position);
                    holder.img.start();
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        VideoView img;
        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.videoView);
        }
    }
}
