package com.brabetra.photopipcollagemaker;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HistoryAdapter;
import app.layout.HeaderBindings;
import app.layout.ListBindings;
import collage.editor.util.CollageUtils;

import com.collage.editor.model.HistoryItem;
import com.photo.collage.editor.dongfeld.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Saved creations: a header with the title and the number of saved images, and a grid of the
 * files in CollageUtils.collageFolder, newest first. A tap on a tile opens ShareActivity.
 */
public class HistoryActivity extends AppCompatActivity {

    public HeaderBindings header;
    public ListBindings list;
    public HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        header = new HeaderBindings((RelativeLayout) findViewById(R.id.historyHeader),
                (TextView) findViewById(R.id.historyTitle), (TextView) findViewById(R.id.historyCount));
        list = new ListBindings((RelativeLayout) findViewById(R.id.historyListRoot),
                (RecyclerView) findViewById(R.id.historyList));
        // The folder is read once here. Images saved later show up only when the screen is created
        // again.
        ArrayList<HistoryItem> items = loadItems(new File(CollageUtils.collageFolder));
        header.title.setText(R.string.history_title);
        // The plural form follows the count, and the count also fills the string's placeholder.
        header.subtitle.setText(getResources().getQuantityString(R.plurals.history_count,
                items.size(), items.size()));
        adapter = new HistoryAdapter(this, items);
        list.list.setLayoutManager(new GridLayoutManager(this, 3));
        list.list.setAdapter(adapter);
    }

    /** The plain files of the folder, newest first; none when the folder does not exist. */
    public static ArrayList<HistoryItem> loadItems(File folder) {
        ArrayList<HistoryItem> items = new ArrayList<>();
        // File::isFile skips subfolders. listFiles returns null when the folder is missing or
        // unreadable.
        File[] files = folder.listFiles(File::isFile);
        if (files == null) {
            return items;
        }
        // Sorted by descending modification time, so the newest file is first.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        for (File file : files) {
            items.add(new HistoryItem(file));
        }
        return items;
    }
}
