/*
 * Fragment base that chooses its layout by connectivity: with no internet it inflates
 * network_error_tips and sets error_view, otherwise it takes the view from setView. onViewCreated
 * then either sets up the refresh text on the error page or runs init, which calls findView,
 * addListener and setData in that order. Subclasses override setView to supply their content.
 */
package com.valdelia.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.valdelia.R;
import com.ta.utdid2.android.utils.NetworkUtils;

public abstract class TipsFragment extends BaseFragment {
    private static final String TAG = TipsFragment.class.getName();
    /**
     * Set in onCreateView and read in onViewCreated, carrying the chosen layout between the two
     * callbacks.
     */
    private boolean error_view = false;
    private TextView refresh_;

    public TipsFragment()
    {
        Log.i(TAG,"TipsFragment");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view;
        // 无网络时显示错误提示页
        if(!NetworkUtils.isConnectInternet(getActivity()))
        {
            error_view = true;
            view = inflater.inflate(R.layout.network_error_tips, container, false);
        }else {
            view = setView(inflater,container);
        }
        return view;
    }

    protected abstract  void setData();

    /**
     * The default returns null; subclasses override it to inflate their content. It clears
     * error_view so a later connected creation takes the init path.
     */
    protected View setView(LayoutInflater inflater,ViewGroup container)
    {
        error_view = false;
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if(error_view)
        {
            refresh_ = (TextView)view.findViewById(R.id.refresh_);
            // This listener only logs; the refreshView path runs through onClick when a view with
            // id refresh_ reports a click there.
            refresh_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG,"刷一下 测试测试");
                }
            });
        }else {
            init(view);
        }
    }

    /**
     * Views are found before listeners are attached and before data is loaded into them.
     */
    protected void init(View view)
    {
        findView(view);
        addListener();
        setData();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.refresh_:
                refreshView();
                break;
        }
    }

    protected void refreshView()
    {
        Log.i(TAG,"刷一下 测试测试");
        // Marks the fragment as not visible to the user through setUserVisibleHint.
        setUserVisibleHint(false);
    }
}
