/*
 * Base for the app's activities: each one registers with AppManagerUtil when created and, on back
 * press, is passed to its finishActivity with a slide-back animation. Subclasses supply findView
 * and addListener, which init calls in that order. It implements DialogInterface with a loading
 * dialog that the user cannot dismiss and result dialogs showing an optional image and a message.
 * loading stores its dialog in loadDialog, and cancel closes that stored dialog, so cancel needs
 * an earlier loading call. success, failed and onFragmentInteraction are empty hooks for
 * subclasses.
 */
package com.valdelia.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.iview.IViewUI;
import com.valdelia.util.AppManagerUtil;

public abstract class BaseActivity extends FragmentActivity implements IViewUI, View.OnClickListener, OnFragmentInteractionListener, DialogInterface {

	protected static final int PAGE_SIZE = 12;
	/**
	 * Holds the dialog from the latest loading call; null until then.
	 */
	private Dialog loadDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManagerUtil.getAppManager().addActivity(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling; left_in/right_out is the reverse of the animation
		// skip uses.
		AppManagerUtil.getAppManager().finishActivity(this);
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * Removes, in the given transaction, the fragments that the system restored when it recreated
	 * the screen, so the first fragment that the screen adds is not shown over them.
	 */
	protected void removeRestoredFragments(FragmentTransaction transaction) {
		// This only records removals in the transaction; the caller must commit it.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			transaction.remove(restored);
		}
	}

	protected abstract void findView();
	protected abstract void addListener();
	protected void init()
	{
		findView();
		addListener();
	}
	/**
	 * Opens the target screen with the forward slide (right_in/left_out).
	 */
	protected void skip(Class<?> toClass)
	{
		Intent intent = new Intent(BaseActivity.this, toClass);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	/**
	 * Uses the same exit animation as onBackPressed, but does not call AppManagerUtil.
	 */
	protected void finishAct()
	{
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onFragmentInteraction(String s) {

	}

	@Override
	public void cancel()
	{
		// Each loading call replaces loadDialog, so this closes only the most recent loading
		// dialog.
		loadDialog.cancel();
	}

	@Override
	public void loading() {
		loadDialog = loadingDialog();
		loadDialog.show();
	}

	@Override
	public Dialog loadingDialog() {
		// Only the dialog_view child of the inflated layout becomes the dialog's content.
		LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate( R.layout.load_dialog, null).findViewById(R.id.dialog_view);
		Dialog loadingDialog = new Dialog(this, R.style.loading_dialog);
		// With setCancelable(false) the back key does not close it; cancel() must.
		loadingDialog.setCancelable(false);
		// -1 for both sizes is MATCH_PARENT, so the content fills the dialog window.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(-1, -1));
		return loadingDialog;
	}

	@Override
	public Dialog resultDialog(int imgId, int tips)
	{
		View v = LayoutInflater.from(this).inflate(R.layout.result_dialog, null);
		LinearLayout layout = (LinearLayout)v.findViewById( R.id.result_view);
		// An imgId of 0 means no image, leaving the layout's own image as it is.
		if(imgId != 0)
		{
			ImageView imgView = (ImageView)v.findViewById(R.id.result_img);
			imgView.setImageResource(imgId);
		}
		TextView tipsTxt = (TextView)v.findViewById(R.id.tipTextView);
		// tips is a string resource id, resolved by setText(int).
		tipsTxt.setText(tips);
		final Dialog resultDialog = new Dialog(this, R.style.result_dialog);
		resultDialog.setCancelable(true);
		resultDialog.setCanceledOnTouchOutside(true);
		resultDialog.setContentView( layout, new LinearLayout.LayoutParams(-1, -1));
		// A tap anywhere on the content closes this dialog; the String overload below has no such
		// listener, so its dialog closes only by back key or outside touch.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resultDialog.cancel();
			}
		});
		// Returned without being shown; the caller calls show().
		return resultDialog;

	}
	@Override
	public Dialog resultDialog(int imgId, String tipsMsg) {
		View v = LayoutInflater.from(this).inflate(R.layout.result_dialog, null);
		LinearLayout layout = (LinearLayout)v.findViewById( R.id.result_view);
		if(imgId != 0)
		{
			ImageView imgView = (ImageView)v.findViewById(R.id.result_img);
			imgView.setImageResource(imgId);
		}
		TextView tipsTxt = (TextView)v.findViewById(R.id.tipTextView);
		tipsTxt.setText(tipsMsg);
		Dialog resultDialog = new Dialog(this, R.style.result_dialog);
		resultDialog.setCancelable(true);
		resultDialog.setCanceledOnTouchOutside(true);
		resultDialog.setContentView( layout, new LinearLayout.LayoutParams(-1, -1));
		return resultDialog;

	}

	@Override
	public void success(){}

	@Override
	public void failed(String message){}

}
