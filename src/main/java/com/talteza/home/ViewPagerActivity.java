/*
 * Full-screen pager for a list of images, which are either local file paths (intent type 1) or
 * remote addresses loaded through RequestManager. initWidget reads the list and start index from
 * the intent and sets up the pager, counter and dot indicator. The adapter's setPrimaryItem keeps
 * currIndex and the shown index in step with the visible page. Back, by button or key, returns the
 * possibly shortened list as a result, and delete removes the current entry. Each page carries an
 * empty helper view that gets a MatrixScaleAnimation whenever the photo's matrix changes.
 */
package com.talteza.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.net.RequestManager;
import com.talteza.home.view.CirclePageIndicator;
import com.talteza.home.view.HackyViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewPagerActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager mViewPager;
	private CirclePageIndicator indicator;
	private Button btn_del;
	/**
	 * Starts empty so the counters work without an "images_array" extra. Otherwise it is replaced
	 * by the intent's list, and delete edits it in place.
	 */
	private ArrayList<String> image_array = new ArrayList<String>();
	/**
	 * Set from the intent, then updated by setPrimaryItem on each swipe. It is the index that
	 * delete removes.
	 */
	private int currIndex = 0;
	private TextView tv_index;
	private TextView tv_total;
	/**
	 * Source mode from the "type" extra, default 2: 1 decodes local files, and any other value
	 * loads by address.
	 */
	private int showType; 
	private SamplePagerAdapter adapter;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Intent i = new Intent();
			Bundle b = new Bundle();
			// Result code 8 carries the current list in a bundle stored as "b" under the key
			// "image", so the caller sees any deletions. onKeyDown builds the same result.
			b.putStringArrayList("image", image_array);
			i.putExtra("b", b);
			setResult(8, i);
			ViewPagerActivity.this.finish();
			overridePendingTransition(R.anim.move_pop_in, R.anim.move_pop_out);
			break;
			
		case R.id.btn_del:
			image_array.remove(currIndex);
			if (image_array.size() == 0) {
				// Deleting the last image closes the screen with plain finish(), without the
				// result that back sets.
				finish();
			} else {
				tv_total.setText(image_array.size() + "");
				mViewPager.setAdapter(new SamplePagerAdapter(this));
			}
			break;
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gives the same result and exit animation as the back button, and returning
		// true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putStringArrayList("image", image_array);
			i.putExtra("b", b);
			setResult(8, i);
	    	ViewPagerActivity.this.finish();
	    	overridePendingTransition(R.anim.move_pop_in, R.anim.move_pop_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_view_pager);
		setGestureEnabled(false);
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		btn_del = (Button) findViewById(R.id.btn_del);
		showType = getIntent().getIntExtra("type", 2);
		// The delete button starts hidden, though its listener is still set.
		btn_del.setVisibility(View.GONE);
		btn_del.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		if (getIntent().hasExtra("images_array")) {
			image_array = getIntent().getStringArrayListExtra("images_array");
		}
		currIndex = getIntent().getIntExtra("currIndex", 0);
		
		tv_index = (TextView) findViewById(R.id.tv_index);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_total.setText(image_array.size() + "");
		adapter = new SamplePagerAdapter(this);
		mViewPager.setAdapter(adapter);
		// Must follow setAdapter, because the pager ignores setCurrentItem while it has no
		// adapter.
		mViewPager.setCurrentItem(currIndex);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// A single image hides the dot indicator. Otherwise the indicator is bound to the pager
		// and drawn without a stroke.
		if (image_array.size() == 1) {
			indicator.setVisibility(View.GONE);
		} else {
			indicator.setViewPager(mViewPager);
			indicator.setStrokeWidth(0);
		}
	}

	@Override
	public void widgetClick(View v) {

	}

	class SamplePagerAdapter extends PagerAdapter {
		private Context mContext;
		private Bitmap bitmap;
		
		@Override
		public int getCount() {
			return image_array.size();
		}

		public SamplePagerAdapter(Context context) {
			this.mContext = context;
		}
		

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.viewpagecontent, null);
			PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_photo);
			if (showType == 1) {
				// Decodes the file, subsampled to about the screen size, every time a page is
				// created. The field holds only the most recently decoded page.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				// This first pass only reads the image size into outWidth and outHeight, without
				// allocating pixels.
				BitmapFactory.decodeFile(image_array.get(position), opts);
				int reqW = mContext.getResources().getDisplayMetrics().widthPixels;
				int reqH = mContext.getResources().getDisplayMetrics().heightPixels;
				int sample = 1;
				// Doubles the sample while halving again still covers the screen in both
				// directions. For a 4320 x 7680 file on a 1080 x 1920 screen, the checks at 1 and
				// 2 pass (2160 x 3840, 1080 x 1920) and the check at 4 fails. The sample ends at
				// 4, so the decode is 1080 x 1920.
				while (opts.outWidth / (sample * 2) >= reqW && opts.outHeight / (sample * 2) >= reqH) {
					sample *= 2;
				}
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = sample;
				bitmap = BitmapFactory.decodeFile(image_array.get(position), opts);
				photoView.setImageBitmap(bitmap);
			} else {
				// Remote mode uses the same placeholder while loading and on failure.
				RequestManager.loadImage(image_array.get(position), ImageLoader.getImageListener(photoView, R.drawable.img_load_640x640, R.drawable.img_load_640x640));
			}
			// The page was inflated with no parent, so its size is given here when it is added.
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			RelativeLayout mCustomeLayout = (RelativeLayout)view.findViewById(R.id.customLayout);
	        // Empty view added to the page's custom layout; it is the target of the scale
	        // animation started on each matrix change.
	        View customView = new View(mContext);
	        mCustomeLayout.addView(customView);
	        // Requires PhotoView's implementation to be a PhotoViewAttacher, or this cast throws.
	        PhotoViewAttacher mAttacher = (PhotoViewAttacher) photoView.getIPhotoViewImplementation();
	        mAttacher.setOnMatrixChangeListener(new MatrixChangeListener(customView));
			return view;
		}
		
		
		private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener{
	        private View mCustomView;
	        private Matrix mMatrix = new Matrix();
	        private float fromX = 1.0f, fromY = 1.0f;
	        public MatrixChangeListener(View view){
	            mCustomView = view;
	        }
	        /**
	         * The one-argument form forwards with a null matrix, and the two-argument form reads
	         * neither argument.
	         */
	        public void onMatrixChanged(RectF rect) {
	            onMatrixChanged(rect, null);
	        }
	        public void onMatrixChanged(RectF rect, Matrix matrix) {
	            if(mCustomView != null){
	                mMatrix.reset();
	                // values is read from the just-reset mMatrix, so values[0] and values[4] are 1
	                // and fromX and fromY stay at 1.
	                float values[] = new float[9];
	                mMatrix.getValues(values);

	                // Scale from the last values to the matrix X and Y scale (indices 0 and 4)
	                MatrixScaleAnimation scaleAnim = new MatrixScaleAnimation(fromX,
	                          values[0], fromY, values[4], Animation.RELATIVE_TO_SELF, 0.5f,
	                          Animation.RELATIVE_TO_SELF, 0.5f);
	                // Update from Scale value;
	                fromX = values[0];
	                fromY = values[4];

	                // With a matrix set, MatrixScaleAnimation copies it into every frame.
	                // Fill-after keeps that transform on the view after the animation ends.
	                scaleAnim.setMatrix(mMatrix);
	                scaleAnim.setFillAfter(true);
	                mCustomView.startAnimation(scaleAnim);

	                mCustomView.invalidate();
	            }
	        }
	        
	    }
		
		/**
		 * Called for the page the pager treats as current. It shows that page's 1-based number
		 * (position 0 shows 1) and stores the position for delete.
		 */
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			tv_index.setText((position+1) + "");
			currIndex = position;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are not cached: the view is removed here, and a later visit inflates and loads
			// it again.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}

	}
	
	/**
	 * ScaleAnimation that, once a matrix is set, copies that matrix into each frame's
	 * transformation instead of interpolating the scale. Without a matrix it behaves as a plain
	 * ScaleAnimation.
	 */
	class MatrixScaleAnimation extends ScaleAnimation{
        private Matrix mMatrix = null;
        public MatrixScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
            super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }
        public void setMatrix(Matrix matrix){
            mMatrix = matrix;
        }
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if(mMatrix != null){
                t.getMatrix().set(mMatrix);
            }else{
                super.applyTransformation(interpolatedTime, t);
            }    
        }
    }

	
	
}
