/*
 * Lets the user reshape one marked region of the shared image, using a ViewWaist marker showing
 * the hip icon and ShapeFilter. The window is fullscreen and kept on, and a HipLayoutListener is
 * registered on the marker's global layout. Start turns the marker's on-screen bounds into a crop
 * rectangle in bitmap pixels, then hides the marker and Start. Each seek-bar release then filters
 * the original bitmap afresh. Apply publishes the result through BitmapHolder.bitmap with
 * RESULT_OK; back finishes without a result.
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

import photo.collage.editor.shape.HipLayoutListener;
import photo.collage.editor.shape.ShapeFilter;

import androidx.appcompat.app.AppCompatActivity;

@SuppressWarnings("deprecation")
public class HipActivity extends AppCompatActivity implements OnClickListener {

	public ViewWaist waistView;
	
	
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
	
	public ImageView backButton;
	public ImageView applyButton;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_hip);
			
			
		
		Window window = getWindow();
	    // Fullscreen gives the image the whole screen, and the screen stays on while editing.
	    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
	    imageView = (ImageView) findViewById(R.id.imageView);
	    waistView = (ViewWaist) findViewById(R.id.waistView);  
	    titleText = (TextView) findViewById(R.id.tvTitle);
	    
	    originalBitmap = BitmapHolder.bitmap;
	    
	    waistView.photoView = imageView;
	    // The marker class is shared with another editor; only this icon sets it apart here.
	    waistView.setImageResource(R.drawable.icon_hip);
	    
	    imageView.setImageBitmap(originalBitmap);
	   
	    	
			
							// The isAlive check avoids the exception a dead observer throws when a
							// listener is added.
							if (waistView != null) {
							    ViewTreeObserver viewTreeObserver = waistView.getViewTreeObserver();
							    if (viewTreeObserver.isAlive()) {
							        viewTreeObserver.addOnGlobalLayoutListener(new HipLayoutListener(this, waistView));
							    }
							}					

					startLayout = (LinearLayout) findViewById(R.id.btnStart);
					startLayout.setOnClickListener(this);
					
					

	    	sizeSeekBar = (SeekBar) findViewById(R.id.seekBar1);	    	
	    	sizeSeekBar.setOnSeekBarChangeListener(seekListener);
	    	// Progress runs 0 to 15 and is passed unchanged to ShapeFilter.apply.
	    	sizeSeekBar.setMax(15);
			
			  
	    	applyButton = (ImageView) findViewById(R.id.btnApply);
	    	applyButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// resultBitmap is assigned only by a seek-bar release, so its value here is
					// whatever the last release produced.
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


	public OnSeekBarChangeListener seekListener  =	new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
			int progress = seekBar.getProgress();
			
			
			
			// Each release filters originalBitmap, not the previous result, so moving the bar back
			// to a lower value gives a weaker effect.
			ShapeFilter filter = new ShapeFilter();
			Bitmap mBitmap  = filter.apply(originalBitmap, progress, waistView.cropX, waistView.cropY, waistView.cropWidth, waistView.cropHeight);

			imageView.setImageBitmap(mBitmap);
			
			resultBitmap  = mBitmap;
			
			
			titleText.setText("Hip");
			
			if(applyButton.getVisibility() == View.GONE)
				applyButton.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
			
			titleText.setText("please wait....");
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
			
			// Width and height are layout sizes before scaling. With the default centre pivot, a
			// 160-pixel-wide marker at scaleX 0.5 gives scaledWidth 80, and scaledLeft = x + (160
			// − 80) / 2 = x + 40.
			float width = waistView.getWidth();
			scaledWidth = waistView.getScaleX() * width;
			
			float height = waistView.getHeight();
			scaledHeight = waistView.getScaleY() * height;
			
			
			float x  = waistView.getX();
			
			
			scaledLeft = x + (waistView.getWidth() - scaledWidth) / 2;
		 
			
			float y = waistView.getY();
		   scaledTop = y + (waistView.getHeight() - scaledHeight) / 2;	

			
		    // view coordinates to bitmap pixels
		    float scaleY = (float)originalBitmap.getHeight() / (float)frameLayout.getHeight();
			// The height ratio serves both axes. For example, a 1200-pixel-tall bitmap in an
			// 800-pixel-tall frame gives 1.5, so scaledLeft 40 becomes cropX 60. A frame height of
			// 0 makes the ratio infinite.
			float scaleX = scaleY;
			scaleFactor = scaleY;
		      
		      
		      
		      waistView.cropWidth = (int) (scaledWidth * scaleX);
		      waistView.cropHeight = (int) (scaledHeight * scaleY);
		      waistView.cropX = (int) (scaledLeft * scaleX);
		      waistView.cropY = (int) (scaledTop * scaleY);
		      

			
		      startLayout.setVisibility(View.GONE);
		      // The marker is hidden once its bounds are read, and the crop is not recomputed
		      // afterwards.
		      waistView.setVisibility(View.GONE);
		      sizeSeekBar.setVisibility(View.VISIBLE);
		
		}
		
	}
	@Override
	public void onBackPressed() {
		
		finish();
	}
}
