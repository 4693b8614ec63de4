/*
 * Builds a display-only dialog showing a title and a number, closed only by its cancel button
 * because back presses and outside touches are disabled.
 */
package com.valdelia.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.valdelia.R;

/**
 * 号码弹框显示
 */
public class DialogShowNumber {
	private Context context;

	public DialogShowNumber(Context context) {
		this.context = context;
	}

	/**
	 * Each call inflates a fresh view and returns a new, unshown Dialog; the caller must call show
	 * on it.
	 */
	public Dialog alertDialog(String title, String number) {

		View v = LayoutInflater.from(context).inflate(R.layout.dialog_show_number, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);

		TextView titleTxt = (TextView) v.findViewById(R.id.title);
		TextView numberTxt = (TextView) v.findViewById(R.id.number);
		TextView cancel = (TextView) v.findViewById(R.id.cancle);

		titleTxt.setText(title);
		numberTxt.setText(number);

		final Dialog dialog = new Dialog(context, R.style.red_packages_dialog);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		// The second setContentView replaces the first, so the match-parent params are the ones in
		// effect.
		dialog.setContentView(layout, new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

		return dialog;

	}

}
