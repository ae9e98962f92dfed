/*
 * ListView adapter that shows an SSID list beside a parallel password list, one row per position.
 * getView inflates a new row or reuses a recycled one, reaches its two TextViews through a
 * ViewHolder tag, and sets padding so the first and last rows get extra outer space. The row count
 * comes from the SSID list, so the password list must be at least as long. The setters swap either
 * list.
 */
package com.prirerex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.guoxunkeji.userwifi.R;

import java.util.List;

public class MyAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> ssids;
	private List<String> psks;
	private LayoutInflater mInflater; // 定义LayoutInflater对象

	/** 定义有参数的构造函数 **/
	public MyAdapter(Context context, List<String> ssids, List<String> psks) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.ssids = ssids;
		this.psks = psks;
	}

	// 得到长度
	@Override
	public int getCount() {
		return ssids.size();
	}

	// 获取每行的数据
	@Override
	public Object getItem(int position) {
		return ssids.get(position);
	}

	// 获取每行的id
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 获取ListView的每行数据
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the root's layout parameters from the XML are not
			// applied here.
			convertView = mInflater.inflate(R.layout.listview_item, null);
			// A new middle row keeps the padding from its layout; only new first and last rows are
			// padded here.
			if (position == 0/* 首个项目 */) {

				// A single row is both first and last, so it gets the extra space at the top and
				// the bottom.
				if (ssids.size() == 1) {
					// The extra is Px2Dp(5) added to 10 dp. At density 2, Px2Dp(5) = (int)(2.5 +
					// 0.5) = 3, so the top is 13 dp = 26 px against 20 px elsewhere.
					convertView.setPadding(Dp2Px(mContext, 10),
							Dp2Px(mContext, Px2Dp(mContext, 5) + 10),
							Dp2Px(mContext, 10),
							Dp2Px(mContext, Px2Dp(mContext, 5) + 10));
				} else {
					convertView.setPadding(Dp2Px(mContext, 10),
							Dp2Px(mContext, Px2Dp(mContext, 5) + 10),
							Dp2Px(mContext, 10), Dp2Px(mContext, 10));
				}
			}
			else if (position == ssids.size() - 1/* 末尾项目 */) {
				convertView.setPadding(Dp2Px(mContext, 10),
						Dp2Px(mContext, 10),
						Dp2Px(mContext, 10),
						Dp2Px(mContext, Px2Dp(mContext, 5) + 10));
			}
			// 获取组件xml视图holder
			holder = new ViewHolder();
			holder.ssid = (TextView) convertView.findViewById(R.id.ssid);
			holder.psk = (TextView) convertView.findViewById(R.id.psk);
			// 通过调用View中的setTag(Object obj)方法，实现将一组数据与某个View进行绑定
			convertView.setTag(holder);
		} else {
			if (position == 0/* 首个项目 */) {

				if (ssids.size() == 1) {
					convertView.setPadding(Dp2Px(mContext, 10),
							Dp2Px(mContext, Px2Dp(mContext, 5) + 10),
							Dp2Px(mContext, 10),
							Dp2Px(mContext, Px2Dp(mContext, 5) + 10));
				} else {
					convertView.setPadding(Dp2Px(mContext, 10),
							Dp2Px(mContext, Px2Dp(mContext, 5) + 10),
							Dp2Px(mContext, 10), Dp2Px(mContext, 10));
				}
			} else if (position == ssids.size() - 1/* 末尾项目 */) {
				convertView.setPadding(Dp2Px(mContext, 10), Dp2Px(mContext, 10),
						Dp2Px(mContext, 10),
						Dp2Px(mContext, Px2Dp(mContext, 5) + 10));
			} else {
				// A recycled view may still carry first-row or last-row padding, so middle rows
				// are reset to a uniform 10 dp.
				convertView.setPadding(Dp2Px(mContext, 10), Dp2Px(mContext, 10),
						Dp2Px(mContext, 10), Dp2Px(mContext, 10));
			}
			// 通过getTag()获取到当前的数据值
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		holder.ssid.setText(ssids.get(position));
		// Indexes psks by the same position as ssids, so a shorter psks list throws here.
		holder.psk.setText(psks.get(position));
		return convertView;
	}

	// 设置组件xml视图
	private class ViewHolder {
		public TextView ssid;
		public TextView psk;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28 px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public int Px2Dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The inverse of Dp2Px, rounded the same way: 5 px at density 2 gives 3 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Replaces the list without notifying; the ListView refreshes only after notifyDataSetChanged.
	 */
	public void setSsids(List<String> ssids) {
		this.ssids = ssids;
	}

	public void setPsks(List<String> psks) {
		this.psks = psks;
	}
}
