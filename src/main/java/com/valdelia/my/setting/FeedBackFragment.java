/*
 * Holds a feedback form inside the settings screen. The commit button asks SuggestPresenter to
 * send; the presenter reads the text back through getContente and getPhone and answers with
 * success or failed. Success clears the text and returns to the settings list.
 */
package com.valdelia.my.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.iview.ISuggestUI;
import com.valdelia.presenter.SuggestPresenter;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;

/**
 * 意见反馈: sends the user's suggestion and contact phone through SuggestPresenter.
 */
public class FeedBackFragment extends BaseFragment implements ISuggestUI, TopLayout.TopClickListener {
    private TopLayout topLayout;
    private EditText feed_content, feed_phone;
    private Button commit_feed;
    /**
     * Built together with the fragment, before any view exists. It reaches the fields only through
     * the getters, which the commit click triggers.
     */
    private SuggestPresenter suggestPresenter = new SuggestPresenter(this);

    public static FeedBackFragment newInstance() {
        FeedBackFragment fragment = new FeedBackFragment();
        return fragment;
    }

    public FeedBackFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_back, container, false);
        findView(view);
        addListener();
        return view;
    }

    @Override
    protected void findView(View view) {
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        feed_content = (EditText) view.findViewById(R.id.feed_content);
        feed_phone = (EditText) view.findViewById(R.id.feed_phone);
        commit_feed = (Button) view.findViewById(R.id.commit_feed);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        commit_feed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_feed:
                // No input is checked here. The getters hand the trimmed text to the presenter,
                // whatever it is.
                suggestPresenter.suggestionNet();
                break;
        }
    }

    @Override
    public String getContente() {
        // Trimmed, so text made only of spaces is read as empty.
        return feed_content.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return feed_phone.getText().toString().trim();
    }

    @Override
    public void success() {
        ToastUtil.showToast(getActivity(), "提交成功,感谢您的反馈");
        // Only the content is cleared; the phone number stays for the next feedback.
        feed_content.setText("");
        onButtonPressed(SettingActivity.CONSTANT.SETTING_FRAGMENT);
    }

    @Override
    public void failed(String msg) {
        // The input is kept, so the user can send again.
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void backImgClick() {
        // Back returns to the settings list inside the same activity.
        onButtonPressed(SettingActivity.CONSTANT.SETTING_FRAGMENT);
    }

    @Override
    public void rightTxtClick() {

    }
}
