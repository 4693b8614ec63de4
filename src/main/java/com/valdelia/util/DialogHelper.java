/*
 * Builds two non-cancelable dialogs from layouts: an input dialog whose OK passes trimmed text to
 * an OnpressOk, and a tip dialog whose OK calls a ButtonOK. The callbacks are fields read only
 * when OK is clicked, so setOnpressOk or setOKListener must be called before the user taps OK, not
 * necessarily before the dialog is built. Back presses and outside touches are disabled, so the
 * buttons are the only way to close either dialog.
 */
package com.valdelia.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.valdelia.R;

public class DialogHelper {

	private Context context;

	/**
	 * Callback for the tip dialog's OK button, read at click time.
	 */
	private ButtonOK btnOK;

	private OnpressOk onpressOk;

	public DialogHelper(Context context) {
		this.context = context;
	}

	/**
	 * type goes straight to EditText.setInputType, so it takes android.text.InputType flags; the
	 * returned dialog is not shown yet.
	 */
	public Dialog alertDialog(String title, String inputTips, int type) {
		View v = LayoutInflater.from(context).inflate(R.layout.get_packages_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView titleTxt = (TextView) v.findViewById(R.id.title);
		TextView tipsTxt = (TextView) v.findViewById(R.id.input_tips);

		titleTxt.setText(title);
		tipsTxt.setText(inputTips);

		final EditText editText = (EditText) v.findViewById(R.id.input_edit);
		editText.setInputType(type);
		TextView cancel = (TextView) v.findViewById(R.id.cancle);
		TextView ok = (TextView) v.findViewById(R.id.ok);
		final Dialog dialog = new Dialog(context, R.style.red_packages_dialog);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String inputCode = editText.getText().toString().trim();
				// Empty or blank input after trimming is ignored and the dialog stays open;
				// otherwise it is closed before the callback runs.
				if (!TextUtils.isEmpty(inputCode)) {
					dialog.cancel();
					onpressOk.okInviteCode(inputCode);
				}
			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		return dialog;

	}

	/**
	 * Replaces any earlier listener, and takes effect for dialogs already built since the click
	 * handler reads the field.
	 */
	public void setOnpressOk(OnpressOk onpressOk) {
		this.onpressOk = onpressOk;
	}

	public interface OnpressOk {
		void okInviteCode(String code);
	}

	// ******************tip*****************
	public Dialog tipDialog(String title, String tip) {
		View v = LayoutInflater.from(context).inflate(R.layout.tips_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView titleTxt = (TextView) v.findViewById(R.id.title);
		TextView tipsTxt = (TextView) v.findViewById(R.id.tips);

		titleTxt.setText(title);
		tipsTxt.setText(tip);

		TextView cancel = (TextView) v.findViewById(R.id.cancle);
		TextView ok = (TextView) v.findViewById(R.id.ok);
		final Dialog dialog = new Dialog(context, R.style.red_packages_dialog);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the input dialog, OK here closes unconditionally before notifying the
				// listener.
				dialog.cancel();
				btnOK.OK();
			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		return dialog;

	}

	public interface ButtonOK {
		void OK();
	}

	public void setOKListener(ButtonOK btnOK) {
		this.btnOK = btnOK;
	}
}
