package app.adapter;

import android.content.Intent;
import android.view.View;

import com.collage.editor.model.HistoryItem;
import com.brabetra.photopipcollagemaker.ShareActivity;

/**
 * Click handler for a history tile. It opens the share screen with the file's absolute path and a
 * creation flag.
 */
public class ShareClickListener implements View.OnClickListener {

    public final HistoryItem item;
    public final HistoryAdapter adapter;

    public ShareClickListener(HistoryAdapter adapter, HistoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, ShareActivity.class);
        intent.putExtra("path", item.file.getAbsolutePath());
        intent.putExtra("isCreation", true);
        adapter.activity.startActivity(intent);
    }
}
