/*
 * Base for the app's fragments: onAttach requires the host activity to implement
 * OnFragmentInteractionListener and keeps it until onDetach, so onButtonPressed can pass a name to
 * the host. Subclasses supply findView, addListener and onClick. The DialogInterface methods build
 * the same loading and result dialogs as BaseActivity but use getActivity() as their context, so
 * they only work while the fragment is attached. cancel closes the dialog stored by the latest
 * loading call.
 */
package com.valdelia.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.iview.IViewUI;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, DialogInterface, IViewUI{
    protected static final int PAGE_SIZE = 12;
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside the attached period.
     */
    protected OnFragmentInteractionListener actionListener;
    private Dialog loadDialog = null;

    protected void skip(Class<?> toClass)
    {
        Intent intent = new Intent(BaseFragment.this.getActivity(), toClass);
        startActivity(intent);
        // Uses the host activity to set the forward slide animation, so skip must be called while
        // attached.
        BaseFragment.this.getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    //这里定义三个方法，初始化的方法，添加监听器的方法，以及实现点击事件的方法
    protected abstract void findView(View v);
    protected abstract void addListener();
    @Override
    public abstract void onClick(View v);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails at attach time, with a message
            // naming that host.
            actionListener = (OnFragmentInteractionListener)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference avoids keeping the detached activity alive; onButtonPressed
        // checks for null.
        actionListener = null;
    }

    protected void onButtonPressed(String name){
        // When detached the call is a no-op, not an error.
        if(actionListener != null){
            actionListener.onFragmentInteraction(name);
        }
    }

    /*
    *
    *loading
    * result
    * */

    @Override
    public void cancel()
    {
        // Needs a prior loading call, which sets loadDialog.
        loadDialog.cancel();
    }
    @Override
    public void loading() {
        loadDialog = loadingDialog();
        loadDialog.show();
    }

    @Override
    public Dialog loadingDialog() {
        // The inflater and dialog take the host activity as context.
        LinearLayout layout = (LinearLayout)LayoutInflater.from(this.getActivity()).inflate( R.layout.load_dialog, null).findViewById(R.id.dialog_view);
        Dialog loadingDialog = new Dialog(this.getActivity(), R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(-1, -1));
        return loadingDialog;
    }

    @Override
    public Dialog resultDialog(int imgId, int tips) {
        View v = LayoutInflater.from(this.getActivity()).inflate(R.layout.result_dialog, null);
        LinearLayout layout = (LinearLayout)v.findViewById( R.id.result_view);
        if(imgId != 0)
        {
            ImageView imgView = (ImageView)v.findViewById(R.id.result_img);
            imgView.setImageResource(imgId);
        }
        TextView tipsTxt = (TextView)v.findViewById(R.id.tipTextView);
        tipsTxt.setText(tips);
        final Dialog resultDialog = new Dialog(this.getActivity(), R.style.result_dialog);
        resultDialog.setCancelable(true);
        resultDialog.setCanceledOnTouchOutside(true);
        // Tapping the content closes the dialog; the listener sits on layout itself, so setting it
        // before setContentView works the same.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resultDialog.cancel();
            }
        });
        resultDialog.setContentView( layout, new LinearLayout.LayoutParams(-1, -1));
        return resultDialog;
    }

    @Override
    public Dialog resultDialog(int imgId, String tipsMsg) {
        View v = LayoutInflater.from(this.getActivity()).inflate(R.layout.result_dialog, null);
        LinearLayout layout = (LinearLayout)v.findViewById( R.id.result_view);
        if(imgId != 0)
        {
            ImageView imgView = (ImageView)v.findViewById(R.id.result_img);
            imgView.setImageResource(imgId);
        }
        TextView tipsTxt = (TextView)v.findViewById(R.id.tipTextView);
        // Unlike the int overload, this dialog gets no tap-to-close listener on its content.
        tipsTxt.setText(tipsMsg);
        Dialog resultDialog = new Dialog(this.getActivity(), R.style.result_dialog);
        resultDialog.setCancelable(true);
        resultDialog.setCanceledOnTouchOutside(true);
        resultDialog.setContentView( layout, new LinearLayout.LayoutParams(-1, -1));
        // Returned unshown; the caller calls show().
        return resultDialog;
    }

    /**
     * Empty hooks that subclasses override to react to request results.
     */
    @Override
    public void success() {

    }

    @Override
    public void failed(String message) {

    }
}
