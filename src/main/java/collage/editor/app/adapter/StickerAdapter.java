/*
 * RecyclerView adapter over the file names of assets under stickers/. Each row is a square
 * ImageView that Glide loads from the asset URI. A click decodes the same asset and hands the
 * bitmap to the editor's overlayView.
 */
package collage.editor.app.adapter;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import collage.editor.app.base.CollageEditorFragment;

import java.io.IOException;
import java.io.InputStream;

/**
 * The stickers of assets/stickers; a tap puts one on the editor's overlay.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final CollageEditorFragment activity;
    public final String[] names;

    public StickerAdapter(CollageEditorFragment activity, String[] names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public int getItemCount() {
        // A null names array shows an empty list instead of failing.
        return names == null ? 0 : names.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sets the row to 64dp. At density 2.0 that is 128 px, and size/8 gives 16 px of padding
        // on each side.
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
        // The empty body is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String name = names[position];
        ImageView imageView = (ImageView) holder.itemView;
        Glide.with(activity).load(Uri.parse("file:///android_asset/stickers/" + name)).into(imageView);
        // The listener is replaced on every bind, so a recycled row acts on its current name.
        // StickerHost sets its own listener after this call, which replaces this one.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // try-with-resources closes the stream. An undecodable file yields a null bitmap,
                // which is passed to addBitmap as it is.
                try (InputStream stream = activity.getAssets().open("stickers/" + name)) {
                    activity.overlayView.addBitmap(BitmapFactory.decodeStream(stream));
                } catch (IOException e) {
                    // An unreadable asset is only logged, and nothing is added.
                    e.printStackTrace();
                }
            }
        });
    }
}
