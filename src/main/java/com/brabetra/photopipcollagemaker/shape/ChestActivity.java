/*
 * Lets the user reshape two oval regions of the shared image with one seek bar. A
 * ChestLayoutListener is registered on each oval's global layout. Pressing Start turns each oval's
 * on-screen bounds into a crop rectangle in bitmap pixels, stored on that oval. Each seek-bar
 * release runs ShapeFilter over the first region of the original bitmap, then over the second
 * region of that output, so both regions get the same progress value. Apply writes the result to
 * BitmapHolder.bitmap with RESULT_OK; back finishes without a result.
 */
package com.brabetra.photopipcollagemaker.shape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.photo.collage.editor.dongfeld.R;

import collage.editor.util.BitmapHolder;

import photo.collage.editor.shape.ChestLayoutListener;
import photo.collage.editor.shape.ShapeFilter;

import androidx.appcompat.app.AppCompatActivity;

public class ChestActivity extends AppCompatActivity implements OnClickListener{

	
	  
	
	public LinearLayout startLayout;
	
	public FrameLayout frameLayout;
	public ImageView imageView;
	
	/**
	 * Each oval carries its own cropX, cropY, cropWidth and cropHeight. These are filled in only
	 * by the Start click and read by every filter run after it.
	 */
	public ViewOval firstOval;
	public ViewOval secondOval;
	
	/**
	 * Every filter run starts from originalBitmap, so repeated releases replace the previous
	 * effect instead of stacking on it. resultBitmap stays null until the first release.
	 */
	public Bitmap originalBitmap;
	public Bitmap resultBitmap;
	

	public SeekBar sizeSeekBar;
	
	
	public TextView titleText;
	
	
	/**
	 * scaleFactor keeps the view-to-bitmap ratio from the last Start click.
	 */
	public float scaledTop;
	public float scaledLeft;
	
	public float scaledWidth;
	public float scaledHeight;
	public float scaleFactor;
	
	
	public ImageView backButton;
	public ImageView applyButton;
	
	 @SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 
		 super.onCreate(savedInstanceState);
		 
		 setContentView(R.layout.activity_chest);
		 
		
	
		Window window = getWindow();
	    // Fullscreen gives the image the whole screen, and the screen is kept on while editing.
	    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    
	    frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
	    imageView = (ImageView) findViewById(R.id.imageView);
	    
	    
	    titleText = (TextView) findViewById(R.id.tvTitle);
	    
	    
	   
	    
	    firstOval = (ViewOval) findViewById(R.id.ovalView1);
	    
	    
	    secondOval = (ViewOval) findViewById(R.id.ovalView2);
	    
	    originalBitmap = BitmapHolder.bitmap;
	    
	    
	    firstOval.photoView = imageView;
		secondOval.photoView = imageView;
	 
		
 		imageView.setImageBitmap(originalBitmap);
	 
   
					// addOnGlobalLayoutListener throws on an observer that is no longer alive,
					// hence the isAlive check before registering.
					if (firstOval != null) {
					    ViewTreeObserver viewTreeObserver = firstOval.getViewTreeObserver();
					    if (viewTreeObserver.isAlive()) {
					        viewTreeObserver.addOnGlobalLayoutListener(new ChestLayoutListener(this, firstOval));
					    }
					}	
					
					if (secondOval != null) {
					    ViewTreeObserver viewTreeObserver = secondOval.getViewTreeObserver();
					    if (viewTreeObserver.isAlive()) {
					        viewTreeObserver.addOnGlobalLayoutListener(new ChestLayoutListener(this, secondOval));
					    }
					}				
			
			startLayout = (LinearLayout) findViewById(R.id.btnStart);
			
			startLayout.setOnClickListener(this);
			
			

    	sizeSeekBar = (SeekBar) findViewById(R.id.seekBar1);	    	
    	sizeSeekBar.setOnSeekBarChangeListener(seekListener);
    	// Progress runs 0 to 15 and is passed unchanged to ShapeFilter.apply for both regions.
    	sizeSeekBar.setMax(15);
			
    	backButton = (ImageView)findViewById(R.id.btnBack);
    	backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onBackPressed();
			}
		});
    	
    	applyButton = (ImageView) findViewById(R.id.btnApply);
    	applyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Publishes the last filtered image for BodyShapeEditor, which reloads it on
				// RESULT_OK.
				BitmapHolder.bitmap = resultBitmap;
				
				setResult(Activity.RESULT_OK);
				
				finish();
			}
		});		 
	 }


	public OnSeekBarChangeListener seekListener  =	new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
			int progress = seekBar.getProgress();
			
			
			
			// The filter runs only on release, not in onProgressChanged, so each drag costs one
			// pass per region, done on the UI thread.
			ShapeFilter filter = new ShapeFilter();
			Bitmap mBitmap2 = filter.apply(originalBitmap, 
			progress, firstOval.cropX, firstOval.cropY, firstOval.cropWidth, firstOval.cropHeight);
			
			
			
			ShapeFilter filter1 = new ShapeFilter();
			// Where the two ovals overlap, this pass reads pixels that the first pass has already
			// changed.
			Bitmap mBitmap1 = filter1.apply(mBitmap2, 
					 										progress, secondOval.cropX, secondOval.cropY, secondOval.cropWidth, secondOval.cropHeight);

			imageView.setImageBitmap(mBitmap1);
			
			resultBitmap = mBitmap1;
			
			titleText.setText(getResources().getString(R.string.chest));
			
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
			
			// getWidth is the unscaled layout size, while the oval scales about its default centre
			// pivot. For example, a 200-pixel-wide oval at scaleX 1.5 gives scaledWidth 300, and
			// scaledLeft = x + (200 − 300) / 2 = x − 50.
			float width = firstOval.getWidth();
			scaledWidth = firstOval.getScaleX() * width;
			
			float height = firstOval.getHeight();
			scaledHeight = firstOval.getScaleY() * height;
			
			
			float x  = firstOval.getX();
			
			
			scaledLeft = x + (firstOval.getWidth() - scaledWidth) / 2;
		 
			
			float y = firstOval.getY();
		   scaledTop = y + (firstOval.getHeight() - scaledHeight) / 2;	

			
		    // view coordinates to bitmap pixels
		    float scaleY = (float)originalBitmap.getHeight() / (float)frameLayout.getHeight();
			// The height ratio is used for both axes. For example, a 2000-pixel-tall bitmap in a
			// 1000-pixel-tall frame gives 2.0, so an oval left edge at 100 maps to cropX 200. A
			// frame height of 0 gives an infinite ratio, and the int casts then clamp to
			// Integer.MAX_VALUE.
			float scaleX = scaleY;
			scaleFactor = scaleY;
		      
		      // The int casts truncate, so the crop can lose up to a pixel on each value.
		      firstOval.cropWidth = (int) (scaledWidth * scaleX);
		      firstOval.cropHeight = (int) (scaledHeight * scaleY);
		      firstOval.cropX = (int) (scaledLeft * scaleX);
		      firstOval.cropY = (int) (scaledTop * scaleY);
		      
		      
		      // The scaledLeft, scaledTop, scaledWidth and scaledHeight fields are reused here. After
		      // this click they hold the second oval's values.
		      float width1 = secondOval.getWidth();
				scaledWidth = secondOval.getScaleX() * width1;
				
				float height1 = secondOval.getHeight();
				scaledHeight = secondOval.getScaleY() * height1;
				
				
				float x1  = secondOval.getX();
				
				
				scaledLeft = x1 + (secondOval.getWidth() - scaledWidth) / 2;
			 
				
				
				float y1 = secondOval.getY();
			   scaledTop = y1 + (secondOval.getHeight() - scaledHeight) / 2;	

				
			    float scaleY2 = (float)originalBitmap.getHeight() / (float)frameLayout.getHeight();
				float scaleX2 = scaleY2;
				scaleFactor = scaleY2;
			      
				
				secondOval.cropWidth = (int) (scaledWidth * scaleX2);
			      secondOval.cropHeight = (int) (scaledHeight * scaleY2);
			      secondOval.cropX = (int) (scaledLeft * scaleX2);
			      secondOval.cropY = (int) (scaledTop * scaleY2);  

		      
				
			
		      // Start can be pressed only once. In this editor the ovals stay visible, but moving
		      // them later does not change their crop rectangles.
		      startLayout.setVisibility(View.GONE);
		      
		      sizeSeekBar.setVisibility(View.VISIBLE);
		
		}
		
	}
	@Override
	public void onBackPressed() {
		
		finish();
	}

}
