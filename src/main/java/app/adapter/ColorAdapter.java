/*
 * Shows a row of color swatches from color strings and marks the swatch at selectedPosition; a tap
 * goes to ColorClickListener, which moves the mark and recolors the editor background.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.photo.collage.editor.dongfeld.R;

public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index of the marked swatch, starting at 8; if the array has fewer than nine colors, no
     * swatch is marked until one is tapped.
     */
    public int selectedPosition = 8;
    public String[] colors;
    public Context context;

    public ColorAdapter(Context context, String[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder viewHolder = (ColorViewHolder)holder;
        String color = colors[position];
        // Color.parseColor throws IllegalArgumentException for any string it cannot parse, so
        // every entry must be a valid color string.
        viewHolder.colorImage.setBackgroundColor(Color.parseColor(color));

        if(position == selectedPosition){
            viewHolder.selectedView.setVisibility(View.VISIBLE );
        }
        else {
            viewHolder.selectedView.setVisibility(View.GONE );
        }
        // A new listener per bind captures this position and color, so a recycled holder acts on
        // the item it currently shows.
        viewHolder.cardView.setOnClickListener(new ColorClickListener(this, position, color));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_row_item, parent, false);
        return new ColorViewHolder(itemView);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView colorImage;
        public View selectedView;

        public ColorViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView)itemView.findViewById(R.id.color_layout);
            colorImage = (ImageView)itemView.findViewById(R.id.colorImg);
            selectedView = itemView.findViewById(R.id.selectedView);
        }
    }
}
