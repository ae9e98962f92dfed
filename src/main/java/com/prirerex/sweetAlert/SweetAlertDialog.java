package com.prirerex.sweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.guoxunkeji.userwifi.R;

/**
 * The WiFi page's dialog: a title, three content lines, a password field, a progress indicator and
 * confirm, cancel and dismiss buttons. Types: 0 confirm question, 1 connected WiFi, 2 encrypted
 * WiFi, 3 saved WiFi, 4 password entry, 5 connecting, 6 tips. Every setter also changes a dialog
 * that is showing.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

	public static final int PASSWORD_TYPE = 4;
	public static final int PROGRESS_TYPE = 5;

	private int mAlertType;
	private boolean mHasConfirmText;
	private TextView mTitleTextView;
	private TextView[] mContentTextViews;
	private EditText mWifiPasswordEditText;
	private ProgressBar mProgressBar;
	private Button mConfirmButton;
	private Button mCancelButton;
	private Button mDismissButton;
	private OnSweetClickListener mConfirmClickListener;
	private OnSweetClickListener mCancelClickListener;
	private OnSweetClickListener mDismissClickListener;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sweet_alert_dialog);
		mTitleTextView = (TextView) findViewById(R.id.sweet_title);
		mContentTextViews = new TextView[] { (TextView) findViewById(R.id.sweet_content_1),
				(TextView) findViewById(R.id.sweet_content_2), (TextView) findViewById(R.id.sweet_content_3) };
		mWifiPasswordEditText = (EditText) findViewById(R.id.sweet_wifi_password);
		mProgressBar = (ProgressBar) findViewById(R.id.sweet_progress);
		mConfirmButton = (Button) findViewById(R.id.sweet_confirm_button);
		mCancelButton = (Button) findViewById(R.id.sweet_cancel_button);
		mDismissButton = (Button) findViewById(R.id.sweet_dismiss_button);
		mConfirmButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		mDismissButton.setOnClickListener(this);
		changeAlertType(alertType);
	}

	/**
	 * The password field shows only in type 4, the progress indicator only in type 5, where the
	 * confirm button is hidden.
	 */
	public void changeAlertType(int alertType) {
		mAlertType = alertType;
		mWifiPasswordEditText.setVisibility(alertType == PASSWORD_TYPE ? View.VISIBLE : View.GONE);
		mProgressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
		updateConfirmButton();
	}

	public void setTitleText(String text) {
		mTitleTextView.setText(text);
	}

	/**
	 * Three lines; an empty one is hidden.
	 */
	public void setContentText(String first, String second, String third) {
		String[] texts = { first, second, third };
		for (int i = 0; i < texts.length; i++) {
			mContentTextViews[i].setText(texts[i]);
			mContentTextViews[i].setVisibility(TextUtils.isEmpty(texts[i]) ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * The confirm button shows once it has a label, except in type 5.
	 */
	public void setConfirmText(String text) {
		mConfirmButton.setText(text);
		mHasConfirmText = true;
		updateConfirmButton();
	}

	public void setDismissText(String text) {
		mDismissButton.setText(text);
		showDismissButton(true);
	}

	public void showCancelButton(boolean show) {
		mCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showDismissButton(boolean show) {
		mDismissButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmClickListener = listener;
	}

	public void setCancelClickListener(OnSweetClickListener listener) {
		mCancelClickListener = listener;
	}

	public void setOnDismissListener(OnSweetClickListener listener) {
		mDismissClickListener = listener;
	}

	public EditText getWifiPasswordEdiText() {
		return mWifiPasswordEditText;
	}

	private void updateConfirmButton() {
		mConfirmButton.setVisibility(mHasConfirmText && mAlertType != PROGRESS_TYPE ? View.VISIBLE : View.GONE);
	}

	/**
	 * Each button calls its listener with this dialog; a button without one closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		OnSweetClickListener listener = mDismissClickListener;
		if (v == mConfirmButton) {
			listener = mConfirmClickListener;
		} else if (v == mCancelButton) {
			listener = mCancelClickListener;
		}
		if (listener != null) {
			listener.onClick(this);
		} else {
			dismiss();
		}
	}
}
