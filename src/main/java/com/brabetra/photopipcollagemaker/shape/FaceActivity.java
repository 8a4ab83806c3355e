/*
 * Lets the user reshape one marked region of the shared image, using a ViewFace marker and
 * WaistFilter. A FaceLayoutListener is registered on the marker's global layout. Start turns the
 * marker's on-screen bounds into a crop rectangle in bitmap pixels and hides the marker. Each
 * seek-bar release then filters the original bitmap afresh with the current progress. Apply
 * publishes the last result through BitmapHolder.bitmap with RESULT_OK; back finishes without a
 * result.
 */
package com.brabetra.photopipcollagemaker.shape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.photo.collage.editor.dongfeld.R;

import collage.editor.util.BitmapHolder;

import photo.collage.editor.shape.FaceLayoutListener;
import photo.collage.editor.shape.WaistFilter;

import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("DefaultLocale")
@SuppressWarnings("deprecation")
public class FaceActivity extends AppCompatActivity implements OnClickListener{

	public ViewFace faceView;

	
	public LinearLayout startLayout;
	
	public FrameLayout frameLayout;
	public ImageView imageView;
	
	
	public Bitmap originalBitmap;
	public Bitmap resultBitmap;
	

	public SeekBar sizeSeekBar;
	
	
	public TextView titleText;
	
	
	public float scaledTop;
	public float scaledLeft;
	
	public float scaledWidth;
	public float scaledHeight;
	public float scaleFactor;
	
	public ImageView applyButton;
	public ImageView backButton;

	

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);

	 setContentView(R.layout.activity_face);
	
    frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
    imageView = (ImageView) findViewById(R.id.imageView);
    faceView = (ViewFace) findViewById(R.id.waistView);  
    titleText = (TextView) findViewById(R.id.tvTitle);
    

    
    originalBitmap = BitmapHolder.bitmap;
    faceView.photoView = imageView;
    
    imageView.setImageBitmap(originalBitmap);
   
  
					// The isAlive check avoids the exception addOnGlobalLayoutListener throws on a
					// dead observer.
					if (faceView != null) {
					    ViewTreeObserver viewTreeObserver = faceView.getViewTreeObserver();
					    if (viewTreeObserver.isAlive()) {
					        viewTreeObserver.addOnGlobalLayoutListener(new FaceLayoutListener(this, faceView));
					    }
					}					

			startLayout = (LinearLayout) findViewById(R.id.btnStart);
			startLayout.setOnClickListener(this);
			
			

    	sizeSeekBar = (SeekBar) findViewById(R.id.seekBar1);	    	
    	sizeSeekBar.setOnSeekBarChangeListener(seekListener);
    	// Progress runs 0 to 15 and goes unchanged into WaistFilter.apply.
    	sizeSeekBar.setMax(15);
			
    	
	
			  
    	applyButton = (ImageView) findViewById(R.id.btnApply);
    	applyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// resultBitmap is set only by a seek-bar release, so before the first release this
				// publishes null.
				BitmapHolder.bitmap = resultBitmap;
				
				setResult(Activity.RESULT_OK);
				
				finish();
			}
		});
		 
		 backButton = (ImageView)findViewById(R.id.btnBack);
		 backButton.setOnClickListener(new OnClickListener() {
				
			 	@Override
				public void onClick(View v) {
					
					onBackPressed();
				}
			});
 
	 }


	public OnSeekBarChangeListener seekListener  =	new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
			int progress = seekBar.getProgress();
			
			
			
			// Always starts from originalBitmap, so each release replaces the previous result
			// instead of adding to it.
			WaistFilter filter = new WaistFilter();
			Bitmap mBitmap  = filter.apply(originalBitmap, progress, faceView.cropX, faceView.cropY, faceView.cropWidth, faceView.cropHeight);

			imageView.setImageBitmap(mBitmap);
			
			resultBitmap  = mBitmap;
			titleText.setText(getResources().getString(R.string.face));
			
			if(applyButton.getVisibility() == View.GONE)
				applyButton.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
			
			titleText.setText("Please wait....");
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
			
			
			
		}
	};
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnStart)
		{
			
			// Scale is applied about the default centre pivot. A 100-pixel-tall marker at scaleY 2
			// gives scaledHeight 200, and scaledTop = y + (100 − 200) / 2 = y − 50.
			float width = faceView.getWidth();
			scaledWidth = faceView.getScaleX() * width;
			
			float height = faceView.getHeight();
			scaledHeight = faceView.getScaleY() * height;
			
			
			float x  = faceView.getX();
			
			
			scaledLeft = x + (faceView.getWidth() - scaledWidth) / 2;
		 
			
			float y = faceView.getY();
		   scaledTop = y + (faceView.getHeight() - scaledHeight) / 2;	

			
		    // view coordinates to bitmap pixels
		    float scaleY = (float)originalBitmap.getHeight() / (float)frameLayout.getHeight();
			// The height ratio serves both axes. For example, a 1500-pixel-tall bitmap in a
			// 750-pixel-tall frame gives 2.0, so a scaledTop of 40 becomes cropY 80. The casts
			// truncate toward zero.
			float scaleX = scaleY;
			scaleFactor = scaleY;
		      
		      
		      
		      faceView.cropWidth = (int) (scaledWidth * scaleX);
		      faceView.cropHeight = (int) (scaledHeight * scaleY);
		      faceView.cropX = (int) (scaledLeft * scaleX);
		      faceView.cropY = (int) (scaledTop * scaleY);
		      
			
		      startLayout.setVisibility(View.GONE);
		      // The crop is fixed by this single click, because the Start button is hidden with
		      // the marker.
		      faceView.setVisibility(View.GONE);
		      sizeSeekBar.setVisibility(View.VISIBLE);
		
		}
		
	}

	@Override
	public void onBackPressed() {
		
		finish();
	}
}
