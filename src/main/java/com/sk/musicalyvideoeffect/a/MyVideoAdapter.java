/*
 * Lists video files as a grid of thumbnails loaded by Glide from their paths and hands the tapped
 * path to an OnVideoSelectListener. The caller's path list is kept by reference, and the item
 * count follows its size. Holders are inflated from cell_myvideo and only bound through bindThumb.
 */
package com.sk.musicalyvideoeffect.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sk.musicalyvideoeffect.R;

import java.util.ArrayList;
import java.util.List;

public class MyVideoAdapter extends RecyclerView.Adapter {

    private List<String> paths = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    OnVideoSelectListener listener;

    public MyVideoAdapter(Context context, List<String> paths, OnVideoSelectListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindThumb((VideoViewHolder) viewHolder, i);
    }


    public void bindThumb(final VideoViewHolder holder, final int position) {
        Log.e("position", String.valueOf(position));
        // Glide loads the thumbnail from the file path asynchronously and shows colorGrey until it
        // is ready.
        Glide.with(context).load(paths.get(position)).placeholder(R.color.colorGrey).into(holder.thumbImage);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the path up again at click time, using the position captured when the cell
                // was bound.
                listener.onVideoSelected(paths.get(position));

            }
        });
    }


    //Interface for click
    public interface OnVideoSelectListener {
        void onVideoSelected(String path);
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cell_myvideo, parent, false);
        return (new VideoViewHolder(view));
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage, playButton;
        View rootView;

        VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbImage = itemView.findViewById(R.id.mImgThumbTemplateVideo);
            playButton = itemView.findViewById(R.id.mImgPlayBtn);

        }
    }

}
