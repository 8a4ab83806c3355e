package app.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.collage.editor.model.HistoryItem;
import com.photo.collage.editor.dongfeld.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Grid of saved history images, one per file.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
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

        Activity activity = this.activity;
        // The null check runs before any request is built, so a missing activity throws
        // NullPointerException with this message.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        RequestManager requestManager = Glide.with(activity);
        File file = item.file;
        RequestBuilder<Drawable> request = requestManager.asDrawable();
        request = request.load(file);
        request.into(historyViewHolder.imageView);
        // A new click listener is made on each bind, so the tile always refers to the item now
        // shown.
        historyViewHolder.imageView.setOnClickListener(new ShareClickListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so layout params from the row's root are not
        // applied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_list, null, false);
        return new HistoryViewHolder(view);
    }


    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.galleryImage);
        }
    }
}
