/*
 * Shows the images of one album as square grid tiles sized from the screen width and lets the user
 * pick them for the gallery activity. A tap adds the image to the activity's selection, up to its
 * maximum, appends a removable thumbnail to the selection strip and starts a GalleryScanner on a
 * background thread. At the limit it shows a toast instead. The context must be an Activity and
 * the listener the gallery activity, since both are cast.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.collage.editor.gallery.GalleryScanner;
import com.collage.editor.gallery.ItemDeleteListener;
import com.collage.editor.listener.ImageSelectListener;
import com.collage.editor.model.Album;
import com.brabetra.photopipcollagemaker.gallery.CustomGalleryActivity;
import com.photo.collage.editor.dongfeld.R;

import java.util.ArrayList;

public class GalleryAdapter extends ArrayAdapter<Album> {

    public Context context;
    public int layoutResId;
    public ArrayList<Album> images = new ArrayList<>();
    public ImageSelectListener listener;
    public int itemSize = 0;

    public GalleryAdapter(Context context, int layoutResourceId, ArrayList<Album> albums) {
        super(context, layoutResourceId, albums);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.images = albums;

        Activity activity = (Activity) context;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        double deviceWidth = displayMetrics.widthPixels;
        // The tile side is the screen width divided by 4.5, truncated: a 1080-pixel-wide screen
        // gives 240 pixels.
        deviceWidth /= 4.5; // determine tiles
        itemSize = (int) deviceWidth;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        GalleryViewHolder galleryViewHolder;

        if (row == null) {
            LayoutInflater layoutInflater = (
                    (Activity) context).getLayoutInflater();
            row = layoutInflater.inflate(layoutResId, parent, false);
            galleryViewHolder = new GalleryViewHolder();
            galleryViewHolder.imageView = (ImageView) row.findViewById(R.id.imageItem);
            galleryViewHolder.clickView = (ImageView) row.findViewById(R.id.click);
            galleryViewHolder.rootLayout = (RelativeLayout) row.findViewById(R.id.layoutRoot);

            // Sizes are applied only when a row is inflated; recycled rows keep the layout
            // parameters set here.
            galleryViewHolder.rootLayout.getLayoutParams().height = itemSize;

            galleryViewHolder.imageView.getLayoutParams().width = itemSize;
            galleryViewHolder.imageView.getLayoutParams().height = itemSize;

            galleryViewHolder.clickView.getLayoutParams().width = itemSize;
            galleryViewHolder.clickView.getLayoutParams().height = itemSize;
            row.setTag(galleryViewHolder);

        } else {
            galleryViewHolder = (GalleryViewHolder) row.getTag();
        }

        final Album album = images.get(position);
        // Glide replaces any load still pending on a recycled ImageView, so a reused tile shows
        // this row's image.
        Glide.with(context).load(album.path).placeholder(R.drawable.piclist_icon_default).into(galleryViewHolder.imageView);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelectListener imageListener = listener;
                if (imageListener != null) {
                    CustomGalleryActivity activity = (CustomGalleryActivity) imageListener;
                    // The check runs before adding, so the selection never grows past maxImages.
                    // Nothing prevents the same image being added again; each tap adds another
                    // entry and another thumbnail.
                    if (activity.selectedImages.size() < activity.maxImages) {
                        activity.selectedImages.add(album);
                        activity.onSelectionChanged();
                        View selectedView = View.inflate(activity, R.layout.piclist_item_selected, null);
                        ImageView selectedImage = (ImageView) selectedView.findViewById(R.id.imageItem);
                        ImageView deleteButton = (ImageView) selectedView.findViewById(R.id.btnDelete);
                        Glide.with(activity).load(album.path).placeholder(R.drawable.piclist_icon_default).into(selectedImage);
                        deleteButton.setOnClickListener(new ItemDeleteListener(activity, selectedView, album));
                        activity.selectedContainer.addView(selectedView);
                        selectedView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in));
                        // The Handler is created on the thread running this click, the main
                        // thread, so the scanner thread can post work back to it.
                        Handler handler = new Handler();
                        new Thread(new GalleryScanner(activity, handler)).start();
                    } else {
                        // At the limit the tap changes nothing and only shows the limit in a short
                        // toast.
                        Toast.makeText(activity, "Limit " + activity.maxImages + " images", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return row;
    }

    public static class GalleryViewHolder {

        public ImageView clickView;
        public ImageView imageView;
        public RelativeLayout rootLayout;
    }
}
