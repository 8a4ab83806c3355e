/*
 * Shows template previews from the app's assets in a list and marks the selected ones; each tap is
 * handed to FontClickListener with the item's position. The horizontal flag picks which item
 * layout is inflated.
 */
package app.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetra.photopipcollagemaker.model.TemplateItem;
import com.bumptech.glide.Glide;
import com.photo.collage.editor.dongfeld.R;

import java.util.ArrayList;

public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<TemplateItem> items;
    public TemplateSelectListener listener;
    public boolean horizontal;
    /**
     * Prefix stripped from each previewPath to get the asset-relative file name.
     */
    public String assetPrefix = "assets://";

    public TemplateAdapter(ArrayList<TemplateItem> items, TemplateSelectListener listener, boolean horizontal) {
        this.items = items;
        this.listener = listener;
        this.horizontal = horizontal;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;
        String fileName = items.get(position).previewPath.substring(assetPrefix.length());
        Glide.with(templateViewHolder.imageView.getContext()).load(Uri.parse("file:///android_asset/" + fileName)).into(templateViewHolder.imageView);

        // The mark follows each item's own selected flag, which the click listener flips on the
        // old and new templates before calling notifyDataSetChanged.
        if(items.get(position).selected){
            templateViewHolder.selectedView.setVisibility(View.VISIBLE );
        }
        else {
            templateViewHolder.selectedView.setVisibility(View.GONE );
        }
        templateViewHolder.imageView.setOnClickListener(new FontClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (horizontal) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_template_hor, parent, false);
        }  else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_pip_hor, parent, false);
        }

        return new TemplateViewHolder(itemView);
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public View selectedView;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.imageView);
            selectedView = itemView.findViewById(R.id.selectedView);
        }
    }


    /**
     * Declares no methods; FontClickListener casts the listener to CollageEditorFragment, so taps
     * only work when the listener passed in is that fragment.
     */
    public interface TemplateSelectListener{

    }
}
