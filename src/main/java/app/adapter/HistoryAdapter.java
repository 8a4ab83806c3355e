/*
 * Lists saved history images as tiles. Each tile loads its item's file with Glide and, when
 * tapped, opens the share screen for that file through ShareClickListener.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.collage.editor.model.HistoryItem;
import com.photo.collage.editor.dongfeld.R;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    /**
     * The adapter keeps a reference to the caller's list, not a copy, and reads items by position
     * on each bind, so changes to the list show after a notify call.
     */
    public ArrayList<HistoryItem> items;

    public HistoryAdapter(Activity activity, ArrayList<HistoryItem> items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        HistoryItem item = items.get(position);
        Glide.with(activity).load(item.file).into(historyViewHolder.imageView);
        // The listener holds this adapter for its activity, plus the bound item, so a recycled
        // holder shares whichever item it now shows.
        historyViewHolder.imageView.setOnClickListener(new ShareClickListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_list, null, false);
        return new HistoryViewHolder(view);
    }


    /**
     * Holds the tile's ImageView, looked up once per inflated row.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.galleryImage);
        }
    }
}
