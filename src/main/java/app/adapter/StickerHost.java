package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * The PIP sticker list (assets/stickers); a tap puts the sticker on the editor's canvas through
 * StickerClickListener. context is the PIP editor.
 */
public class StickerHost extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final String[] names;

    public StickerHost(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getItemCount() {
        return names == null ? 0 : names.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        Glide.with(context).load(Uri.parse("file:///android_asset/stickers/" + names[position])).into(imageView);
        imageView.setOnClickListener(new StickerClickListener(this, names[position]));
    }
}
