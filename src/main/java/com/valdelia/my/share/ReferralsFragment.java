/*
 * Shows referral totals for three groups (head1 to head3) plus a summary line. onStart asks
 * ReferralsPresenter to load, and the IBateScoreUI callbacks (the childN methods and countAll)
 * fill the screen. Tapping the head1 row sends PEFERRALS_DETAIL_FRAGMENT through onButtonPressed,
 * and the back button sends SHARE_FRAGMENT. ShareActivity switches screens on these tags.
 */
package com.valdelia.my.share;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.iview.IBateScoreUI;
import com.valdelia.presenter.ReferralsPresenter;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;

/**
 * 分享有奖
 */
public class ReferralsFragment extends BaseFragment implements IBateScoreUI, TopLayout.TopClickListener {
    private TopLayout topLayout;
    private TextView referrals_msg;//统计人数和积分
    private LinearLayout head1_p_layout;
    private TextView head1_p, head1_score;// 一代人数,一代积分
    private TextView head2_p, head2_score;// 二代人数,二代积分
    private TextView head3_p, head3_score;// 三代人数,三代积分
    /**
     * Created with this fragment as its view before any view exists. loadData runs only from
     * onStart, after findView has assigned the text views.
     */
    private ReferralsPresenter referralsPresenter = new ReferralsPresenter(this);
    public static ReferralsFragment newInstance() {
        ReferralsFragment fragment = new ReferralsFragment();
        return fragment;
    }
    public ReferralsFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_referrals, container, false);
        findView(view);
        addListener();
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts, so the figures refresh whenever the host activity
        // starts again.
        referralsPresenter.loadData();
    }
    @Override
    protected void findView(View view){
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        referrals_msg = (TextView) view.findViewById(R.id.referrals_msg);
        head1_p_layout = (LinearLayout) view.findViewById(R.id.head1_p_layout);
        head1_p = (TextView) view.findViewById(R.id.head1_p);
        head2_p = (TextView) view.findViewById(R.id.head2_p);
        head3_p = (TextView) view.findViewById(R.id.head3_p);
        head1_score = (TextView) view.findViewById(R.id.head1_score);
        head2_score = (TextView) view.findViewById(R.id.head2_score);
        head3_score = (TextView) view.findViewById(R.id.head3_score);

    }
    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        // Only the head1 row opens the detail list. The head2 and head3 rows have no listener.
        head1_p_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head1_p_layout:
                onButtonPressed(ShareActivity.CONSTANT.PEFERRALS_DETAIL_FRAGMENT);
                break;
            default:break;
        }
    }

    @Override
    public void backImgClick() {
        onButtonPressed(ShareActivity.CONSTANT.SHARE_FRAGMENT);
    }

    @Override
    public void rightTxtClick() {

    }

    /**
     * 文字大小
     */
    private SpannableStringBuilder getTxtStyleBuilder(int resId, String replace1, String replace2){
        // The resource is formatted with two %s values, replace1 first and replace2 second.
        String res = String.format(getString(resId), replace1, replace2);
        SpannableStringBuilder builder = new SpannableStringBuilder(res);
        // Doubles the size of the first replace1.length() characters. This matches the first value
        // only when the resource text begins with it. For example, people "12" enlarges characters
        // 0 and 1.
        builder.setSpan(new RelativeSizeSpan(2.0f), 0, replace1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }
    @Override
    public void success() {

    }
    @Override
    public void failed(String string) {
        ToastUtil.showToast(getActivity(),string);
    }

    @Override
    public void child1Headcount(int child1) {
        // Counts are formatted through count_people and scores through count_socre, in the same
        // way for all three groups.
        head1_p.setText(StringUtil.getResString(R.string.count_people,child1));
    }

    @Override
    public void child1TotalPoints(double child1) {
        head1_score.setText(StringUtil.getResString(R.string.count_socre,child1));
    }

    @Override
    public void child2Headcount(int child2) {
        head2_p.setText(StringUtil.getResString(R.string.count_people,child2));
    }

    @Override
    public void child2TotalPoints(double child2) {
        head2_score.setText(StringUtil.getResString(R.string.count_socre,child2));
    }

    @Override
    public void child3Headcount(int child3) {
        head3_p.setText(StringUtil.getResString(R.string.count_people,child3));
    }

    @Override
    public void child3TotalPoints(double child3) {
        head3_score.setText(StringUtil.getResString(R.string.count_socre,child3));
    }

    @Override
    public void countAll(String people, String score) {
        // people becomes the enlarged part, and score fills the second placeholder.
        referrals_msg.setText(getTxtStyleBuilder(R.string.my_score_referrals,people,score));
    }
}
