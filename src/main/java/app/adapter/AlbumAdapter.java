/*
 * Binds album rows for a list: each row shows the album's name, a Glide thumbnail of its cover
 * path and a count of image files found by walking its folder tree. Tapping a row hands control to
 * the gallery screen, which must be the registered listener. The screen gets a new GalleryAdapter
 * over its image list, its grid is shown, and a background task starts loading images from the
 * tapped album's folder. Rows are recycled through a view holder kept in each row's tag.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.collage.editor.listener.AlbumSelectListener;
import com.collage.editor.model.Album;
import com.brabetra.photopipcollagemaker.gallery.CustomGalleryActivity;
import com.photo.collage.editor.dongfeld.R;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends ArrayAdapter<Album> {

    public Context context;
    public int layoutResId;
    public ArrayList<Album> albums = new ArrayList<>();
    public AlbumSelectListener albumListener;

    public AlbumAdapter(Context context, int layoutResourceId, ArrayList<Album> albums) {
        super(context, layoutResourceId, albums);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.albums = albums;
    }

    /**
     * Counts image files under dir depth-first, with count as a running total. Matching ignores
     * case because the name is lowercased first. A null listing (not a directory, or unreadable)
     * returns count unchanged. Example: a.JPG, b.txt and sub/c.png give 0→1, then a skip, then a
     * recursion with 1 that returns 2.
     */
    public int countImages(File dir, int count) {
        File[] listFiles = dir.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                if (file.isFile()) {
                    String name = file.getName().toLowerCase();
                    if (name.endsWith(".JPEG") || name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg") || name.endsWith(".JPG") || name.endsWith(".PNG")) {
                        count++;
                    }
                } else {
                    // The recursive call returns the total including this subfolder, so it must be
                    // assigned back; otherwise images in subfolders would not be counted.
                    count = countImages(file, count);
                }
            }
        }
        return count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        AlbumViewHolder holder;
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new AlbumViewHolder();
            holder.nameView = (TextView) row.findViewById(R.id.name_album);
            holder.pathView = (TextView) row.findViewById(R.id.path_album);
            holder.iconView = (ImageView) row.findViewById(R.id.icon_album);
            row.setTag(holder);

        } else {
            holder = (AlbumViewHolder) row.getTag();
        }

        Album album = albums.get(position);
        holder.nameView.setText(album.name);
        Glide.with(context).load(new File(album.path)).placeholder(R.drawable.piclist_icon_default).into(holder.iconView);

        // Recounted on every bind by walking the album folder's whole subtree.
        int count = countImages(new File(album.folderPath), 0);

        holder.pathView.setText(count+" Images");
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumSelectListener listener = albumListener;
                if (listener != null) {
                    // The cast requires the listener to be the gallery activity; the folder is
                    // looked up in that activity's album list by this row's position.
                    CustomGalleryActivity activity = (CustomGalleryActivity) listener;
                    String folderPath = activity.albums.get(position).folderPath;
                    GalleryAdapter galleryAdapter = new GalleryAdapter(activity, R.layout.piclist_row_list_album, activity.images);
                    activity.galleryAdapter = galleryAdapter;
                    galleryAdapter.listener = activity;
                    activity.gridView.setAdapter(galleryAdapter);
                    activity.gridView.setVisibility(View.VISIBLE);
                    activity.new LoadImagesTask(folderPath).execute();
                }
            }
        });
        return row;
    }

    public static class AlbumViewHolder {
        public ImageView iconView;
        public TextView pathView;
        public TextView nameView;

    }
}
