/*
 * Shows one image full screen, loaded with Ion from a path passed in the launching intent, and
 * lets the user pinch-zoom it. Tapping either the back layout or the back button finishes the
 * activity.
 */
package com.solmetro.school;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.koushikdutta.ion.Ion;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Activity_ShowImages extends Activity {

	ImageView images;
	PhotoViewAttacher mAttacher;
	String imagepath="";
	private ImageButton btn_back, sendcomment, btn_activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showimages);
		getActionBar().hide();
		images = (ImageView) findViewById(R.id.imageshow);
		btn_back = (ImageButton) findViewById(R.id.btn_home1);
		// If the intent has no "imagepath" extra this becomes null and replaces the empty-string
		// default.
		imagepath = getIntent().getStringExtra("imagepath");
		LinearLayout lay_back=(LinearLayout) findViewById(R.id.lay_back);
		lay_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The launcher icon is shown both while the image loads and if loading fails.
		Ion.with(images)
		.placeholder(R.drawable.ic_launcher)
		.error(R.drawable.ic_launcher)
			.load(imagepath);
		// Attach pinch-zoom support when the image is touched
		images.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch event builds a new attacher and overwrites mAttacher. Returning
				// false means this listener does not consume the event.
				mAttacher = new PhotoViewAttacher(images);
				return false;
			}
		});
	}

}
