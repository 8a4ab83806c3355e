/*
 * Hosts the body-shape screen around the image in the static BitmapHolder.bitmap, which the
 * editors shown here read when they start and overwrite when their result is applied. Each button
 * starts a child editor for a result with its own request code, and onActivityResult reloads the
 * shared bitmap into the view on RESULT_OK. Slim first swaps the shared bitmap for a capture of
 * what the view draws. Save renders the view into a new bitmap and hands it to a background task.
 */
package com.brabetra.photopipcollagemaker.shape;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.photo.collage.editor.dongfeld.R;

import collage.editor.util.BitmapHolder;

import photo.collage.editor.shape.SaveBitmapTask;

import androidx.appcompat.app.AppCompatActivity;

@SuppressWarnings("deprecation")
public class BodyShapeEditor extends AppCompatActivity implements OnClickListener {
	
	
	public ImageView pictureView;
	/** The shared bitmap before Slim replaced it with a screen capture; restored if Slim is left. */
	public Bitmap beforeSlim;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_body_shape);
		
		pictureView = (ImageView) findViewById(R.id.imageView1);
		
		
		Matrix matrix = new Matrix();

		RectF src = new RectF(0, 0, BitmapHolder.bitmap.getWidth(), BitmapHolder.bitmap.getHeight());
		RectF dst = new RectF(0, 0, BitmapHolder.bitmap.getWidth(), BitmapHolder.bitmap.getHeight());
		matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

		
		// The view shows the shared bitmap as scaled on screen, and Slim and Save capture the view
		// rather than the bitmap, so their images have the view's pixel size.
		pictureView.setImageBitmap(BitmapHolder.bitmap);
		
		findViewById(R.id.btnSlim).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.waist).setOnClickListener(this);
		findViewById(R.id.hip).setOnClickListener(this);
		findViewById(R.id.chest).setOnClickListener(this);
		findViewById(R.id.btnFace).setOnClickListener(this);
	}
	
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only RESULT_OK refreshes the view. The child back buttons finish without setResult, so
		// the caller gets RESULT_CANCELED and keeps the current image; a left Slim gives back the
		// bitmap its screen capture replaced.
		if(resultCode == RESULT_OK)
		{
			// Codes 456, 10, 21, 22 and 23 match the Slim, waist, hip, chest and face launches in
			// onClick. No launch in this class uses 123 or 213. Every branch does the same reload,
			// so a new editor only needs its code added here.
			if(requestCode == 456)
			{
				pictureView.setImageBitmap(BitmapHolder.bitmap);
			}
			if(requestCode == 123)
			{
				
				pictureView.setImageBitmap(BitmapHolder.bitmap);
			}
			if(requestCode == 213)
			{
				
				pictureView.setImageBitmap(BitmapHolder.bitmap);
			}
			
			if(requestCode == 10)
			{
				pictureView.setImageBitmap(BitmapHolder.bitmap);
			}
			
			if(requestCode == 21)
			{
				pictureView.setImageBitmap(BitmapHolder.bitmap);
			}
			
			if(requestCode == 22)
			{
				pictureView.setImageBitmap(BitmapHolder.bitmap);
			}
			
			if(requestCode == 23)
			{
				pictureView.setImageBitmap(BitmapHolder.bitmap);
			}
		}
		else if(requestCode == 456)
		{
			BitmapHolder.bitmap = beforeSlim;
		}
		
		
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		case R.id.btnSlim:
			
			// getDrawingCache only yields a capture while the cache is enabled, so the copy is
			// made between enabling and disabling it.
			pictureView.setDrawingCacheEnabled(true);
			// Must run before the next line replaces the shared reference, or the original image
			// could not be restored when Slim is left.
			beforeSlim = BitmapHolder.bitmap;
			BitmapHolder.bitmap = Bitmap.createBitmap(pictureView.getDrawingCache());
			 pictureView.setDrawingCacheEnabled(false);
			
			startActivityForResult(new Intent(getApplicationContext(), SlimActivity.class), 456);
		break;
		
		case R.id.btnSave:
			
			
			 // Sized to the view, not the bitmap, so the saved image holds exactly what the view
			 // draws at its on-screen size.
			 Bitmap cached = Bitmap.createBitmap(pictureView.getWidth(), pictureView.getHeight(), Bitmap.Config.ARGB_8888);
			    Canvas c = new Canvas(cached);
			    pictureView.draw(c);
				
				SaveBitmapTask task = new SaveBitmapTask(this,cached);
				// THREAD_POOL_EXECUTOR runs the save alongside other AsyncTasks instead of
				// queueing it on the default serial executor.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		break;
		
		case R.id.btnBack:	
			onBackPressed();
		break;
		
		case R.id.waist:
			
			
			// Each child editor gets a distinct request code, which onActivityResult checks before
			// reloading the view.
			startActivityForResult(new Intent(BodyShapeEditor.this,WaistActivity.class), 10);
			
		break;
		
		case R.id.hip:
			startActivityForResult(new Intent(BodyShapeEditor.this,HipActivity.class), 21);
			break;
		
		case R.id.chest:
			startActivityForResult(new Intent(BodyShapeEditor.this,ChestActivity.class), 22);
			break;
		
		case R.id.btnFace:
			startActivityForResult(new Intent(BodyShapeEditor.this,FaceActivity.class), 23);
			break;
			
			
		}
	}
	
}
