package app.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import collage.editor.app.adapter.StickerAdapter;
import collage.editor.app.base.CollageEditorFragment;

/**
 * The PIP sticker list (assets/stickers); a tap puts the sticker on the editor's canvas through
 * StickerClickListener. context is the PIP editor.
 */
public class StickerHost extends StickerAdapter {
    public final Context context;

    public StickerHost(CollageEditorFragment context, String[] names) {
        super(context, names);
        this.context = context;
    }

    /**
     * Set after super.onBindViewHolder so it replaces the adapter's own click listener. A tap then
     * goes through StickerClickListener instead.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new StickerClickListener(this, names[position]));
    }
}
