/*
 * Shows a grid of LocalImage thumbnails and reports each tap, with the tapped image and its
 * position, to an OnImageSelectListener. Each cell decodes its bitmap synchronously on bind. It
 * reads the file at folderPath joined with the image name when the image is marked selected, and
 * the image's own path otherwise. The list passed to the constructor is kept by reference, so
 * changes to it show once the adapter is notified.
 */
package com.sk.musicalyvideoeffect.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sk.musicalyvideoeffect.R;
import com.sk.musicalyvideoeffect.b.LocalImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends RecyclerView.Adapter {

    private List<LocalImage> images = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    OnImageSelectListener listener;
    String folderPath;

    public ImageSelectAdapter(Context context, String folderPath, ArrayList<LocalImage> images, OnImageSelectListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Replaces the empty default list with the caller's list, which then sets getItemCount.
        this.images = images;
        this.listener = listener;
        this.folderPath = folderPath;
        Log.e("=======>>3", this.folderPath);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindImage((ImageViewHolder) viewHolder, i);
    }


    public void bindImage(final ImageViewHolder holder, final int position) {
        Log.e("position", String.valueOf(position));
        try {
            Log.e("=======>>4", String.valueOf(images.get(position).isSelected()));
            Bitmap bitmap;
            // LocalImage starts out selected, so images load from folderPath by name unless
            // setSelected(false) was called.
            if (images.get(position).isSelected()) {
                Log.e("=======>>5", folderPath);
                Log.e("tag", folderPath + "/" + images.get(position).getName());
                bitmap = BitmapFactory.decodeFile(folderPath + "/" + images.get(position).getName());
            } else {
                Log.e("tag", String.valueOf(new File(images.get(position).getPath())));
                bitmap = BitmapFactory.decodeFile(images.get(position).getPath());
            }
            // decodeFile returns null for a missing or unreadable file, which blanks the cell
            // instead of throwing.
            holder.thumbImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, so the callback reports the index the
                // cell was last bound with.
                listener.onImageSelected(images.get(position), position);
            }
        });
    }


    //Interface for click
    public interface OnImageSelectListener {
        void onImageSelected(LocalImage image, int position);
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cell_select_img, parent, false);
        return (new ImageViewHolder(view));
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage, selectButton;
        View rootView;

        ImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbImage = itemView.findViewById(R.id.mImgThumb);
            selectButton = itemView.findViewById(R.id.mImgSelectBtn);

        }
    }

}
