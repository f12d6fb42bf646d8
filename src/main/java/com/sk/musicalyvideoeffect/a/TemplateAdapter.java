/*
 * Shows downloadable templates as a carousel that never ends. getItemCount reports
 * Integer.MAX_VALUE, and each bind maps the adapter position back onto the template list by
 * modulo. Picasso loads each thumbnail from the template's thumbUrl. A tap hands the mapped
 * Template to the OnTemplateClickListener.
 */
package com.sk.musicalyvideoeffect.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sk.musicalyvideoeffect.R;
import com.sk.musicalyvideoeffect.b.Template;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter {

    private List<Template> templates = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    OnTemplateClickListener listener;

    public TemplateAdapter(Context context, List<Template> templates, OnTemplateClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Stored by reference; a null or empty list yields a count of 0, so no cell is ever bound
        // against it.
        this.templates = templates;
        this.listener = listener;
    }

    // Endless list that cycles through the templates; nothing to cycle through when empty
    @Override
    public int getItemCount() {
        return templates != null && !templates.isEmpty() ? Integer.MAX_VALUE : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindTemplate((TemplateViewHolder) viewHolder, i);
    }


    public void bindTemplate(final TemplateViewHolder holder, int position) {
        // templates.size() cannot be zero here because an empty list is never bound. For example,
        // with 5 templates position 12 maps to 12 % 5 = 2, the third template.
        final int pos = position % templates.size();
        Log.e("position", String.valueOf(pos));
        Picasso.get().load(templates.get(pos).getThumbUrl()).placeholder(R.color.colorGrey).into(holder.thumbImage);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the mapped index rather than the raw position, so every repetition of a
                // template reports the same object.
                listener.onTemplateSelected(templates.get(pos));
            }
        });
    }


    //Interface for click
    public interface OnTemplateClickListener {
        void onTemplateSelected(Template template);
    }

    public TemplateViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cell_templatevideo, parent, false);
        return (new TemplateViewHolder(view));
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage, playButton;
        View rootView;

        TemplateViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbImage = itemView.findViewById(R.id.mImgThumbTemplateVideo);
            playButton = itemView.findViewById(R.id.mImgPlayBtn);

        }
    }

}
