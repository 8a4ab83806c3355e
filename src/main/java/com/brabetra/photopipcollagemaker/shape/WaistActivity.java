/*
 * Lets the user place and size a waist frame over the photo held in BitmapHolder, then apply
 * WaistFilter at a chosen level. Pressing start converts the frame's on-screen rectangle into
 * bitmap pixels, stores it in the frame's crop fields, hides the frame and shows the seek bar.
 * Releasing the seek bar filters the original bitmap with the current level and that rectangle,
 * then displays the result. Apply writes the result back to BitmapHolder and returns RESULT_OK;
 * back only finishes.
 */
package com.brabetra.photopipcollagemaker.shape;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.photo.collage.editor.dongfeld.R;

import collage.editor.util.BitmapHolder;

import collage.editor.app.shape.LayoutCallback;
import photo.collage.editor.shape.WaistFilter;

import androidx.appcompat.app.AppCompatActivity;

public class WaistActivity extends AppCompatActivity implements View.OnClickListener {
	

	public ViewWaist waistView;
	public FrameLayout frameLayout;
	public LinearLayout startButton;
	public SeekBar seekBar;
	public  ImageView imageView;
	public Bitmap originalBitmap;
	public SeekBar.OnSeekBarChangeListener seekListener;
	public TextView titleText;
	
	public ImageView applyButton;
	public ImageView backButton;
	/**
	 * Bitmap pixels per frame-layout pixel, computed from heights only.
	 */
	public float previewScale;
	
	public float cropX, cropY, cropWidth, cropHeight;

	public WaistActivity() {
		seekListener = new ProgressListener();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Latest filter output; null until the seek bar has been released once.
	 */
	public Bitmap resultBitmap;  

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waist);
		
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		imageView = (ImageView) findViewById(R.id.imageView);
		
		waistView = (ViewWaist) findViewById(R.id.waistView);
		titleText = (TextView) findViewById(R.id.tvTitle);
		
		originalBitmap = BitmapHolder.bitmap;
		
		// Must be set before any drag or resize, because those clamp against this view's size.
		waistView.photoView = imageView;
		
		imageView.setImageBitmap(originalBitmap);
		
		if (waistView != null) {
            ViewTreeObserver vto = waistView.getViewTreeObserver();
            if ( vto.isAlive() ) {
                vto.addOnGlobalLayoutListener( new LayoutCallback(this, waistView) );
            }
        }
		
		 startButton = (LinearLayout) findViewById(R.id.btnStart);
		 startButton.setOnClickListener(this);

		
		
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.setOnSeekBarChangeListener(seekListener);
		// Progress values 0 to 15 are passed to the filter unchanged as the level.
		seekBar.setMax(15);
		
		applyButton=(ImageView)findViewById(R.id.btnApply);
		applyButton.setOnClickListener(new View.OnClickListener() {

			  @Override
			  public void onClick(View v) {
			   // Hands the result back through the shared holder; it is null if no level was ever
			   // applied.
			   BitmapHolder.bitmap = resultBitmap;
			   setResult(RESULT_OK);
			   finish();
			  }
			 });
		
		backButton=(ImageView)findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {

			  @Override
			  public void onClick(View v) {
			  
				  onBackPressed();
			  }
			 });
	}

	

	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnStart) {
			
			// Visible rectangle of the frame scaled about its center, ignoring rotation: x 50,
			// width 400 and scale 0.5 give width 200 and x 150.
			cropWidth = waistView.getWidth() * waistView.getScaleX();
			cropHeight = waistView.getHeight() * waistView.getScaleY();
			cropX = waistView.getX() + (waistView.getWidth() - cropWidth) / 2;
			cropY = waistView.getY() + (waistView.getHeight() - cropHeight) / 2;

			// The height ratio scales both axes: a 2000 px tall bitmap in a 1000 px tall layout
			// turns that example into x 300, width 400.
			previewScale =  (float)originalBitmap.getHeight() / frameLayout.getHeight();
			waistView.cropWidth = (int) (cropWidth * previewScale);
			waistView.cropHeight = (int) (cropHeight * previewScale);
			waistView.cropX = (int) (cropX * previewScale);
			waistView.cropY = (int) (cropY * previewScale);
			
			startButton.setVisibility(LinearLayout.GONE);
			// The start button and frame are hidden together, so the crop rectangle stays fixed
			// for every later filter run.
			waistView.setVisibility(ViewWaist.GONE);
			seekBar.setVisibility(SeekBar.VISIBLE);
		}
	}

	public class ProgressListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stays shown until the filter has run on release.
			titleText.setText("Please wait....");
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int level = seekBar.getProgress();
			
			// Each run starts from originalBitmap, so a new level replaces the earlier effect
			// instead of stacking on it.
			WaistFilter filter = new WaistFilter();
			
			Bitmap result = filter.apply(originalBitmap, level, waistView.cropX, waistView.cropY, waistView.cropWidth, waistView.cropHeight);
			imageView.setImageBitmap(result);
			resultBitmap=result;
			
			titleText.setText(getResources().getString(R.string.waist));
			// Apply is shown only once a result exists to hand back.
			if(applyButton.getVisibility() == View.GONE){
				applyButton.setVisibility(View.VISIBLE);
			}
		}
	}

	

}
