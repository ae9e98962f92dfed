package com.prirerex.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.guoxunkeji.userwifi.R;

/**
 * A ListView whose header starts a refresh when the list is pulled down from its top, once per
 * gesture.
 */
public class XListView extends ListView {

	/** 下拉超过此距离(dp)开始刷新 */
	private static final int PULL_REFRESH_DP = 50;

	private final TextView mHeaderView;
	private IXListViewListener mListViewListener;
	private boolean mRefreshing;
	private float mDownY = -1;

	public interface IXListViewListener {
		void onRefresh(boolean isToastShow);

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setText(R.string.xlistview_header_hint_normal);
		addHeaderView(mHeaderView);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * The list has no footer and never loads more; the only caller passes false.
	 */
	public void setPullLoadEnable(boolean enable) {
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderView.setText(R.string.xlistview_header_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float pulled = ev.getY() - mDownY;
			if (mDownY >= 0 && !mRefreshing && getFirstVisiblePosition() == 0
					&& pulled > PULL_REFRESH_DP * getResources().getDisplayMetrics().density) {
				mRefreshing = true;
				mDownY = -1;
				mHeaderView.setText(R.string.xlistview_header_hint_loading);
				if (mListViewListener != null) {
					mListViewListener.onRefresh(true);
				}
			}
			break;
		default:
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
