/*
 * Builds the share screen once, in onCreateView, putting the cached invite code and a QR image of
 * the doudou_url string into their views. The share button opens ShareUtils with the share_msg
 * text followed by the same invite code. The referrals row asks the host through onButtonPressed
 * to show the referrals list, and the top bar closes the activity or opens the rules.
 */
package com.valdelia.my.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.util.ActivityHelper;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.QRcodeUtils;
import com.valdelia.util.ShareUtils;
import com.valdelia.util.StringUtil;
import com.valdelia.view.TopLayout;

/**
 * 分享有奖: shows the user's invite code and a QR code of the app's page, shares the app with the
 * invite code in the message, and leads to the referral counts.
 */
public class ShareFragment extends BaseFragment implements TopLayout.TopClickListener {
    private TopLayout topLayout;
    private TextView invite_code;
    private ImageView qr_code;
    private Button share_btn;
    private View referrals_layout;

    public static ShareFragment newInstance() {
        ShareFragment fragment = new ShareFragment();
        return fragment;
    }

    public ShareFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        findView(view);
        addListener();
        setData();
        return view;
    }

    @Override
    protected void findView(View view) {
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        invite_code = (TextView) view.findViewById(R.id.invite_code);
        qr_code = (ImageView) view.findViewById(R.id.qr_code);
        share_btn = (Button) view.findViewById(R.id.share_btn);
        referrals_layout = view.findViewById(R.id.referrals_layout);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        share_btn.setOnClickListener(this);
        referrals_layout.setOnClickListener(this);
    }

    private void setData() {
        // The code is cached by the personal center (MyFragment); it is empty until that loads.
        invite_code.setText(getInviteCode());
        // The QR image is made on the main thread while the view is built. A null result leaves
        // qr_code with its layout image.
        Bitmap qr = QRcodeUtils.createImage(getActivity(), StringUtil.getString(R.string.doudou_url));
        if (qr != null) {
            qr_code.setImageBitmap(qr);
        }
    }

    private String getInviteCode() {
        String code = CacheUtils.getInviteCode();
        // TextUtils.isEmpty also covers null, so a missing cached code gives an empty string
        // rather than the text "null" in the message.
        return TextUtils.isEmpty(code) ? "" : code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                ShareUtils shareUtils = new ShareUtils(getActivity());
                // Image and links stay null, so ShareUtils uses the app's defaults.
                shareUtils.configShare(null, StringUtil.getString(R.string.share_msg) + " 邀请码:" + getInviteCode(), null, null);
                shareUtils.openShare();
                break;
            case R.id.referrals_layout:
                onButtonPressed(ShareActivity.CONSTANT.REFERRALS_FRAGMENT);
                break;
        }
    }

    @Override
    public void backImgClick() {
        // Finishes the whole host activity through AppManagerUtil, not only this fragment, and
        // then sets the hold and right_out animations.
        AppManagerUtil.getAppManager().finishActivity(getActivity());
        getActivity().overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {
        // 活动规则
        ActivityHelper.skipShare(getActivity());
    }
}
