/*
 * Shows a single photo, read from the file path passed in the "imagePath" extra and decoded at
 * reduced size so it fits about 200 by 250 pixels. accidentID and imagePath are static, so when
 * the intent has no extras the path from an earlier launch, or the empty string at first, is used
 * again.
 */
package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

public class WreckCheckPhotoViewerActivity extends Activity {
	
	// PRIVATE CONSTANTS
	private static final String TAG = "PhotoViewerActivity";

	// PRIVATE ATTRIBUTES
	private static int accidentID = 0;
	private static String imagePath = "";
	private ImageView wcPhotoViewer;
	
	@Override
	public void onStart() {
		super.onStart();	
		System.gc();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wreckcheckphotoviewer);
		new MyFormButtons(this);
		
		wcPhotoViewer = (ImageView) findViewById(R.id.selectedPhotoViewer); 
		wcPhotoViewer.setImageBitmap(null);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null ) {
			accidentID = extras.getInt("accidentId");
			imagePath = (String)extras.get("imagePath");
			Log.e(TAG,"WreckCheckPhotoViewerActivity:  accidentID " + accidentID);
			Log.e(TAG,"WreckCheckPhotoViewerActivity:  imagePath " + imagePath);
		}
		
		wcPhotoViewer.setImageBitmap(ShrinkBitmap(imagePath, 200, 250)); 
	}
	
	
	private Bitmap ShrinkBitmap(String file, int width, int height){
		
	    Log.e(TAG,"WreckCheckPhotoViewerActivity:  ShrinkBitmap ");
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		// The first pass decodes only the header, so outWidth and outHeight are filled without
		// allocating pixels.
		BitmapFactory.decodeFile(file, bmpFactoryOptions);

		int heightRatio = (int)Math.ceil(bmpFactoryOptions.outHeight/(float)height);
		int widthRatio = (int)Math.ceil(bmpFactoryOptions.outWidth/(float)width);

		// The larger ratio wins so both sides fit: a 1600x1200 photo gives widthRatio
		// ceil(1600/200)=8 and heightRatio ceil(1200/250)=5, so inSampleSize is 8 and the result
		// is about 200x150. When neither ratio exceeds 1, the photo decodes at full size.
		if (heightRatio > 1 || widthRatio > 1)
		{
			if (heightRatio > widthRatio)
			{
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}

		bmpFactoryOptions.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(file, bmpFactoryOptions);
	    Log.e(TAG,"WreckCheckPhotoViewerActivity:  returning ShrinkBitmap ");
		
		return bmp;
	}
}
