/*
 * Dialog operations that BaseActivity and BaseFragment both implement: show or cancel a loading
 * dialog and build result dialogs.
 */
package com.valdelia.base;

import android.app.Dialog;

public interface DialogInterface {

	void cancel();
	void loading();
	Dialog loadingDialog();
	Dialog resultDialog(int resultMsg, int tips);
	Dialog resultDialog(int tips,String str);

}
