/*
 * Shows a standard alert dialog built from string resource ids given at creation. The newInstance
 * overloads fill in defaults and pack the ids and the cancelable flag into the fragment arguments.
 * onCreate reads them back into the fields, and onCreateDialog builds the AlertDialog from those
 * fields. Button clicks and cancellation go to listeners set through the chained setters.
 */
package com.prirerex.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.guoxunkeji.userwifi.R;

@SuppressWarnings("deprecation")
public class AlertDialogFragment extends DialogFragment {

	/**
	 * Resource ids where 0 means the part is left out, except titlePositive, which falls back to
	 * dialog_ok.
	 */
	protected int title;
	protected int message;
	protected int titlePositive;
	protected int titleNegative;
	protected int titleNeutral;
	protected int icon;
	protected boolean cancelable;

	/**
	 * Listeners live only in fields, not in the arguments, so an instance the framework recreates
	 * has none and its buttons just dismiss the dialog.
	 */
	private DialogInterface.OnClickListener onPositiveClickListener;
	private DialogInterface.OnClickListener onNegativeClickListener;
	private DialogInterface.OnClickListener onNeutralClickListener;

	private DialogInterface.OnCancelListener onCancelListener;

	public static String TAG = "AlertDialogFragment";

	public static AlertDialogFragment newInstance(int title, int message) {
		return newInstance(title, message, R.string.dialog_ok, R.string.dialog_cancel, true);
	}

	public static AlertDialogFragment newInstance(int title, int message, boolean cancelable) {
		return newInstance(title, message, R.string.dialog_ok, R.string.dialog_cancel, cancelable);
	}

	public static AlertDialogFragment newInstance(int title, int message, int titlePostive, int titleNegative,
			boolean cancelable) {
		// Passing 0 as the neutral title leaves the neutral button out.
		return newInstance(title, message, titlePostive, titleNegative, 0, cancelable);
	}

	public static AlertDialogFragment newInstance(int title, int message, int titlePostive, int titleNegative,
			int titleNeutral, boolean cancelable) {
		AlertDialogFragment f = new AlertDialogFragment();

		// Values go into the arguments Bundle so they survive the fragment being recreated;
		// onCreate reads them back under the same keys, including titlePostive.
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);
		args.putInt("titlePostive", titlePostive);
		args.putInt("titleNegative", titleNegative);
		args.putInt("titleNeutral", titleNeutral);
		args.putBoolean("cancelable", cancelable);
		f.setArguments(args);

		return f;
	}

	public void show(FragmentManager manager) {
		// Each call stores a fresh millisecond timestamp as the tag, so dialogs shown one after
		// another get different tags; the static field is shared by all instances.
		TAG = System.currentTimeMillis() + "";
		try {
			show(manager, TAG);
		} catch (Exception e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getArguments().getInt("title");
		message = getArguments().getInt("message");
		titlePositive = getArguments().getInt("titlePostive");
		titleNegative = getArguments().getInt("titleNegative");
		titleNeutral = getArguments().getInt("titleNeutral");
		cancelable = getArguments().getBoolean("cancelable");

		// Applies the flag to the fragment; onCreateDialog also applies it to the dialog and to
		// touches outside it.
		setCancelable(cancelable);

	}

	@Override
	public AlertDialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		if (title > 0) {
			builder.setTitle(title);
		}

		if (message > 0) {
			builder.setMessage(message);
		}

		if (icon > 0) {
			builder.setIcon(icon);
		}

		// The positive button is always added: with the two-argument newInstance it reads
		// dialog_ok and the negative reads dialog_cancel, and there is no neutral button because
		// its id is 0.
		titlePositive = titlePositive > 0 ? titlePositive : R.string.dialog_ok;
		builder.setPositiveButton(titlePositive, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// With no listener set, the click only dismisses the dialog.
				if (onPositiveClickListener != null) {
					onPositiveClickListener.onClick(dialog, whichButton);
				}
			}
		});

		if (titleNegative > 0) {
			builder.setNegativeButton(titleNegative, new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if (onNegativeClickListener != null) {
						onNegativeClickListener.onClick(dialog, whichButton);
					}
				}
			});
		}

		if (titleNeutral > 0) {
			builder.setNeutralButton(titleNeutral, new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if (onNeutralClickListener != null) {
						onNeutralClickListener.onClick(dialog, whichButton);
					}
				}
			});
		}

		AlertDialog alertDialog = builder.create();

		alertDialog.setCanceledOnTouchOutside(cancelable);
		alertDialog.setCancelable(cancelable);

		return alertDialog;
	}

	/**
	 * Runs when the dialog is cancelled, for example by back or by an outside touch while
	 * cancelable; button clicks dismiss rather than cancel, so they do not reach this.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (onCancelListener != null) {
			onCancelListener.onCancel(dialog);
		}
	}

	public AlertDialogFragment setPositiveListener(DialogInterface.OnClickListener onPositiveClickListener) {
		// A null argument is ignored, so once a listener is set it cannot be cleared; each setter
		// returns this for chaining.
		if (onPositiveClickListener != null) {
			this.onPositiveClickListener = onPositiveClickListener;
		}

		return this;
	}

	public AlertDialogFragment setNegativeListener(DialogInterface.OnClickListener onNegativeClickListener) {
		if (onNegativeClickListener != null) {
			this.onNegativeClickListener = onNegativeClickListener;
		}

		return this;
	}

	public AlertDialogFragment setNeutralListener(DialogInterface.OnClickListener onNeutralClickListener) {
		if (onNeutralClickListener != null) {
			this.onNeutralClickListener = onNeutralClickListener;
		}

		return this;
	}

	public AlertDialogFragment setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		if (onCancelListener != null) {
			this.onCancelListener = onCancelListener;
		}
		return this;
	}
}
