package com.brabetra.photopipcollagemaker.gallery;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.AlbumAdapter;
import app.adapter.GalleryAdapter;

import com.collage.editor.listener.AlbumSelectListener;
import com.collage.editor.listener.ImageSelectListener;
import com.collage.editor.model.Album;
import com.photo.collage.editor.dongfeld.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Photo picker. Lists the folders of external storage that hold images; tapping one fills the
 * image grid, tapping an image adds it to the picks strip (up to the "maxImages" extra), and Done
 * returns RESULT_OK with the picked file paths as the "result" string list.
 */
public class CustomGalleryActivity extends AppCompatActivity implements AlbumSelectListener, ImageSelectListener {

    /**
     * Rows of albumAdapter. LoadAlbumsTask refills this list when it finishes.
     */
    public ArrayList<Album> albums = new ArrayList<>();
    /**
     * Images of the opened folder for galleryAdapter. selectedImages keeps pick order, and the
     * result list follows that order.
     */
    public ArrayList<Album> images = new ArrayList<>();
    public ArrayList<Album> selectedImages = new ArrayList<>();
    public int maxImages;
    public AlbumAdapter albumAdapter;
    public GalleryAdapter galleryAdapter;
    public GridView gridView;
    public LinearLayout selectedContainer;
    public TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.piclist_activity_gallery);
        // Defaults to 1 when the caller passes no limit; the counter shows this value.
        maxImages = getIntent().getIntExtra("maxImages", 1);
        gridView = (GridView) findViewById(R.id.gridView);
        selectedContainer = (LinearLayout) findViewById(R.id.selectedContainer);
        countView = (TextView) findViewById(R.id.txtCount);
        albumAdapter = new AlbumAdapter(this, R.layout.piclist_row_album, albums);
        albumAdapter.albumListener = this;
        ((ListView) findViewById(R.id.listAlbum)).setAdapter(albumAdapter);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths come out in pick order. An empty selection still returns RESULT_OK, with
                // an empty list.
                ArrayList<String> paths = new ArrayList<>();
                for (Album album : selectedImages) {
                    paths.add(album.path);
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
                finish();
            }
        });
        // Shows 0 of maxImages before anything is picked.
        onSelectionChanged();
        new LoadAlbumsTask().execute();
    }

    /** Shows how many images are picked out of the maximum. */
    public void onSelectionChanged() {
        countView.setText(getString(R.string.picker_count, selectedImages.size(), maxImages));
    }

    /** Back from a folder's images goes to the album list first. */
    @Override
    public void onBackPressed() {
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /** True for the image files AlbumAdapter counts. */
    public static boolean isImage(File file) {
        // The extension test ignores case, so IMG.JPG counts; any other format is left out.
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
    }

    /** The image files directly in folder, sorted by name. */
    public static ArrayList<File> listImages(File folder) {
        ArrayList<File> result = new ArrayList<>();
        File[] files = folder.listFiles();
        // listFiles gives null for a path that is not a readable folder; the result is then an
        // empty list.
        if (files != null) {
            // Files sort by path, so names within one folder come out in name order.
            Arrays.sort(files);
            for (File file : files) {
                if (isImage(file)) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    /** Adds an album for dir if it holds images, then for each of its visible subfolders. */
    public static void findAlbums(File dir, ArrayList<Album> result) {
        ArrayList<File> dirImages = listImages(dir);
        if (!dirImages.isEmpty()) {
            // The first image by name becomes the album's thumbnail.
            result.add(new Album(dir.getName(), dirImages.get(0).getAbsolutePath(), dir.getAbsolutePath()));
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // A folder whose name starts with a dot is skipped, and so is everything under it.
                if (file.isDirectory() && !file.getName().startsWith(".")) {
                    findAlbums(file, result);
                }
            }
        }
    }

    /** Walks external storage off the UI thread and fills the album list. */
    public class LoadAlbumsTask extends AsyncTask<Void, Void, ArrayList<Album>> {

        @Override
        protected ArrayList<Album> doInBackground(Void... params) {
            ArrayList<Album> result = new ArrayList<>();
            // Walks the whole storage tree on a worker thread, so it can take a while on a full
            // device.
            findAlbums(Environment.getExternalStorageDirectory(), result);
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<Album> result) {
            // Clearing and refilling keeps the same list instance that albumAdapter was built
            // with.
            albums.clear();
            albums.addAll(result);
            albumAdapter.notifyDataSetChanged();
        }
    }

    /** Reads one folder's image files off the UI thread and shows them in the grid. */
    public class LoadImagesTask extends AsyncTask<Void, Void, ArrayList<Album>> {

        public final String folderPath;

        public LoadImagesTask(String folderPath) {
            this.folderPath = folderPath;
        }

        @Override
        protected ArrayList<Album> doInBackground(Void... params) {
            ArrayList<Album> result = new ArrayList<>();
            for (File file : listImages(new File(folderPath))) {
                result.add(new Album(file.getName(), file.getAbsolutePath(), folderPath));
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<Album> result) {
            images.clear();
            images.addAll(result);
            // galleryAdapter must be assigned before this task finishes; onCreate does not set it.
            galleryAdapter.notifyDataSetChanged();
        }
    }
}
