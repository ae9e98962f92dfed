/*
 * Frame layout that plays a two-ring ripple on two ImageViews inflated from a layout resource.
 * Both rings show one decoded bitmap held through a SoftReference. startAnimation loads that
 * bitmap when it is missing, assigns it to both views and starts a scale-and-fade set on each,
 * with the second ring delayed 500 ms. stopAnimation recycles the bitmap, clears and hides the
 * views and drops the reference, so the next start decodes it again. Each ring hides itself when
 * its run ends.
 */
package com.prirerex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.guoxunkeji.userwifi.R;

import java.io.InputStream;
import java.lang.ref.SoftReference;

public class AnimationFrameLayoutMM extends FrameLayout {
	private ImageView[] m_imageVRadars;
	/**
	 * Soft reference, so the collector may reclaim the bitmap under memory pressure; it is null
	 * after stopAnimation.
	 */
	private SoftReference<Bitmap> m_bitmapRipple;
	
	public AnimationFrameLayoutMM(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AnimationFrameLayoutMM(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AnimationFrameLayoutMM(Context context) {
		super(context);
		init();
	}

	/**
	 * The bitmap is decoded before inflating; the inflated children attach to this layout, and
	 * their ids are looked up from it.
	 */
	private void init() {

		loadRadarBitmap();

		m_imageVRadars = new ImageView[2];
		View layout = LayoutInflater.from(this.getContext()).inflate(
				//组件雷达动画xml
				R.layout.wt_search_device_anima, this);
		m_imageVRadars[0] = (ImageView) layout.findViewById(R.id.radar_ray_1);
		m_imageVRadars[1] = (ImageView) layout.findViewById(R.id.radar_ray_2);
	}

	private void loadRadarBitmap() {
		// try-with-resources closes the raw stream; any exception or out-of-memory error is logged
		// and leaves m_bitmapRipple unchanged.
		try (InputStream ripple = getContext().getResources()
				.openRawResource(R.drawable.icon_rf_normal)) {
			//水波纹
			this.m_bitmapRipple = new SoftReference<Bitmap>(
					BitmapFactory.decodeStream(ripple));
		} catch (Exception e) {
			Log.e("WTSearchAnimationFrameLayout",
					Log.getStackTraceString(e));
		} catch (OutOfMemoryError error) {
			Log.e("WTSearchAnimationFrameLayout",
					Log.getStackTraceString(error));
			System.gc();
		}
	}

	public void stopAnimation() {
		// The bitmap is recycled on the first pass, and later passes skip that because isRecycled
		// is true; the views are reset only while the reference is non-null.
		for (int i = 0; i < this.m_imageVRadars.length; i++) {
			if (m_bitmapRipple != null) {
				Bitmap bitmap = this.m_bitmapRipple.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				ImageView imageView = m_imageVRadars[i];
				imageView.setImageBitmap(null);
				imageView.setVisibility(View.GONE);
				imageView.clearAnimation();
			}
		}
		// With the reference cleared, the next startAnimation decodes a fresh bitmap.
		this.m_bitmapRipple = null;
	}

	public void startAnimation() {
		if (m_bitmapRipple == null) {
			loadRadarBitmap();
		}
		for (int i = 0; i < this.m_imageVRadars.length; i++) {
			ImageView imageView = this.m_imageVRadars[i];
			imageView.setImageBitmap(m_bitmapRipple.get());
			imageView.setVisibility(VISIBLE);
			// Ring 0 starts at once and ring 1 after 500 ms, so with the 1500 ms duration the two
			// rings overlap for 1000 ms.
			long startOffset = i * 500;
			//水波纹的动画效果
			if (imageView.getAnimation() == null) {

				// Scales from 1x to 14x about the view's own centre.
				ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, 14.0F, 1.0F, 14.0F,
						Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
				// Each ring plays once per start, and its own listener then hides it.
				scaleAnim.setRepeatCount(0);
				// Fades to 20% opacity while the ring grows.
				AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.2f);
				//创建动画集合,true:子动画共享插值器
				AnimationSet animset = new AnimationSet(true);
				animset.addAnimation(scaleAnim);
				animset.addAnimation(alphaAnim);
				// A duration set on the set applies to both child animations.
				animset.setDuration(1500);
				//启用setFillBefore
				animset.setFillEnabled(true);
				//动画开始前先应用首帧状态
				animset.setFillBefore(true);
				animset.setStartOffset(startOffset);
				animset.setInterpolator(new AccelerateDecelerateInterpolator());
				animset.setAnimationListener(new MySearchAnimationHandler(this,
						imageView));
				imageView.setAnimation(animset);
				imageView.startAnimation(animset);

			} else {

				// Later calls restart the animation already attached to the view, which keeps its
				// stored start offset.
				imageView.getAnimation().start();
			}
		}
	}

	/**
	 * Hides its ring when a run ends; the layout argument is not stored.
	 */
	public class MySearchAnimationHandler implements Animation.AnimationListener {
		private ImageView m_imageVRadar;

		public MySearchAnimationHandler(AnimationFrameLayoutMM layout,
				ImageView imageViewRadar) {
			this.m_imageVRadar = imageViewRadar;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			m_imageVRadar.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// On a repeat, the start offset is cleared so later cycles begin without the initial
			// delay.
			animation.setStartOffset(0);
		}

	}

}
