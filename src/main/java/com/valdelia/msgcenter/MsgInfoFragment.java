/*
 * Fills its three text views once, in onCreateView, from the arguments set by whoever creates it;
 * nothing is reloaded later.
 */
package com.valdelia.msgcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;

/**
 * One message in full: title, time and content, read from the arguments "title", "time" and
 * "content".
 */
public class MsgInfoFragment extends BaseFragment {

    private TextView msgTitle, msgTime, msgContent;

    public MsgInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.msg_info_layout, container, false);
        findView(view);
        addListener();
        // setData runs after findView because it writes into the views found there.
        setData();
        return view;
    }

    @Override
    protected void findView(View view) {
        msgTitle = (TextView) view.findViewById(R.id.msg_title);
        msgTime = (TextView) view.findViewById(R.id.msg_time);
        msgContent = (TextView) view.findViewById(R.id.msg_content);
    }

    @Override
    protected void addListener() {

    }

    private void setData() {
        Bundle args = getArguments();
        // Without arguments the three views keep their layout text. A missing key gives null,
        // which TextView shows as empty.
        if (args != null) {
            msgTitle.setText(args.getString("title"));
            msgTime.setText(args.getString("time"));
            msgContent.setText(args.getString("content"));
        }
    }

    @Override
    public void onClick(View v) {

    }
}
