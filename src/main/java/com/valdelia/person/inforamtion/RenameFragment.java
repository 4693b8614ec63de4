/*
 * Nickname editing page: the top bar's right-hand text submits, and the presenter reads the new
 * name through getName(). On success the trimmed name is saved locally with AccountStore, and the
 * page sends "BACK" to the host. A failure shows a toast and leaves the page open for another try.
 */
package com.valdelia.person.inforamtion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.config.AccountStore;
import com.valdelia.iview.IReanmeUI;
import com.valdelia.presenter.RenamePresenter;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;

/**
 * 重命名
 */
public class RenameFragment extends BaseFragment implements IReanmeUI, TopLayout.TopClickListener {

    /**
     * Equals the class name, which is the same tag PersonalDataActivity uses when adding this
     * fragment.
     */
    public final static String TAG = RenameFragment.class.getName();

    private EditText reanme_editText;
    private RenamePresenter renamePresenter;
    /**
     * 头部导航
     */
    private TopLayout topLayout;

    public RenameFragment() {
        renamePresenter = new RenamePresenter(this);
    }


    public static RenameFragment newInstance() {
        RenameFragment fragment = new RenameFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_rename, container, false);
        findView(view);
        addListener();
        return view;
    }

    @Override
    protected void findView(View view) {
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        reanme_editText = (EditText) view.findViewById(R.id.reanme_editText);
    }

    @Override
    protected void addListener() {
        // Only the top bar gets a listener here; the edit field has no submit handler of its own.
        topLayout.setTopClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void backImgClick() {
        onButtonPressed("BACK");
    }

    @Override
    public void rightTxtClick() {
        renamePresenter.updateName();
    }


    @Override
    public String getName() {
        return reanme_editText.getText().toString().trim();
    }

    @Override
    public void success() {
        AccountStore accountStore = new AccountStore(getActivity());
        // Re-reads the field rather than a stored value, so the saved nickname is whatever the
        // field holds when the success callback runs.
        accountStore.saveNickName(reanme_editText.getText().toString().trim());
        // Going back unhides the main page, and its onHiddenChanged then reloads the profile.
        onButtonPressed("BACK");
    }

    @Override
    public void failed(String string) {
        ToastUtil.showToast(getActivity(), string);
    }
}
