/*
 * Shows the personal-centre tab: avatar, nickname, unread message badge, balance, red packets and
 * score, plus entries to related screens. onViewCreated binds the views, fills the numbers with
 * zero placeholders, makes this fragment the click listener and creates a CenterPresenter with it
 * as the IPersonalCenterUI. On each onResume, a logged-in user with the tab visible gets a data
 * request to the presenter; a logged-out user gets the view reset. The set* callbacks of
 * IPersonalCenterUI fill in the results. currentVisible is shared by onViewCreated,
 * onHiddenChanged and onResume. Most clicks pass through isLogin, which sends a logged-out user to
 * the login screen instead.
 */
package com.valdelia.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.config.AccountStore;
import com.valdelia.iview.IPersonalCenterUI;
import com.valdelia.my.address.MyAddressActivity;
import com.valdelia.my.collection.CollectionActivity;
import com.valdelia.my.redpackets.RedPacketsActivity;
import com.valdelia.my.score.ScoreActivity;
import com.valdelia.my.share.ShareActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.presenter.CenterPresenter;
import com.valdelia.util.ActivityHelper;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.ImageHelp;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @描述:主fragemnt:我的
 */
public class MyFragment extends BaseFragment implements IPersonalCenterUI{

	private ImageView circle_head_img;
	private TextView login_txt_btn;
	private FrameLayout msg_layout;
	private TextView msg_count;
	private ImageView icon_set;
	private LinearLayout my_blance_layout;
	private TextView my_moeny_txt;
	private LinearLayout my_red_envelope_layout;
	private TextView my_red_envelope;
	private LinearLayout my_score_layout;
	private TextView my_score;
	private TextView my_collection_text;
	private TextView my_voucher;
	private TextView my_address_text;
	private TextView my_share_text;
    private LinearLayout callphone_layout;
    private TextView joine;

	private CenterPresenter centerPresenter;
    private static final String TAG = MyFragment.class.getName();
    /**
     * Tracks whether this tab is shown; MainActivity hides and shows it rather than replacing it,
     * so onHiddenChanged is what flips the flag.
     */
    private boolean currentVisible=false;
    private double score=0;
	public static MyFragment newInstance() {
		MyFragment fragment = new MyFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findView(view);
		addListener();
		// A newly created view starts as visible; onHiddenChanged updates the flag afterwards.
		currentVisible=true;
        // Created here so it exists before the first onResume, which calls it.
        centerPresenter=new CenterPresenter(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        Log.i(TAG, "visible" + hidden);
        // Showing the tab again only sets the flag; data is fetched at the next onResume, not
        // here.
        if(hidden) {
            currentVisible=false;
        }else {
            currentVisible=true;
        }
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
        // Logged in but hidden means no request is made; logged out means resetView clears
        // whatever a previous session left on screen.
        if (MyApplication.application().checkLogin()) {
            if (currentVisible) {
                centerPresenter.getCenterMsg();
            }
        }else {
            resetView();
        }
	}

    /**
     * 用户没有登录需要重置个人中心
     * */
    private void resetView() {
        // Restores the defaults findView sets, plus the default avatar and the login label, so a
        // logged-out user sees no old name, balance or counts.
        circle_head_img.setImageResource(R.mipmap.touxiang);
        login_txt_btn.setBackgroundResource(R.drawable.white_bg_shap);
        login_txt_btn.setText("登录");
        msg_count.setVisibility(View.INVISIBLE);
        my_moeny_txt.setText(getTxtStyleBuilder(R.string.my_money_str, String.valueOf(0.0)));
        my_score.setText(getTxtStyleBuilder(R.string.my_score, String.valueOf(0)));
        my_red_envelope.setText(getTxtStyleBuilder(R.string.red_envelope, String.valueOf(0)));
    }

	@Override
	protected void findView(View view) {
		circle_head_img = (ImageView) view.findViewById(R.id.circle_head_img);
		login_txt_btn = (TextView) view.findViewById(R.id.login_txt_btn);
		msg_layout = (FrameLayout) view.findViewById(R.id.msg_layout);
		msg_count = (TextView) view.findViewById(R.id.msg_count);
		icon_set = (ImageView) view.findViewById(R.id.icon_set);

		my_moeny_txt = (TextView) view.findViewById(R.id.my_moeny_txt);
		my_red_envelope = (TextView) view.findViewById(R.id.my_red_envelope);
		my_score = (TextView) view.findViewById(R.id.my_score);

        // Placeholders shown before any data arrives: balance uses the double form 0.0, while red
        // packets and score use the integer 0.
        my_moeny_txt.setText(getTxtStyleBuilder(R.string.my_money_str, String.valueOf(0.0)));
        my_red_envelope.setText(getTxtStyleBuilder(R.string.red_envelope, String.valueOf(0)));
        my_score.setText(getTxtStyleBuilder(R.string.my_score, String.valueOf(0)));

		my_collection_text = (TextView) view
				.findViewById(R.id.my_collection_text);
		my_voucher = (TextView) view.findViewById(R.id.my_voucher);
		
		my_address_text = (TextView) view.findViewById(R.id.my_address_text);
		my_share_text = (TextView) view.findViewById(R.id.my_share_text);
		my_blance_layout = (LinearLayout) view
				.findViewById(R.id.my_blance_layout);
		my_red_envelope_layout = (LinearLayout) view
				.findViewById(R.id.my_red_envelope_layout);
		my_score_layout = (LinearLayout) view
				.findViewById(R.id.my_score_layout);
        callphone_layout = (LinearLayout) view.findViewById(R.id.callphone_layout);
        joine = (TextView) view.findViewById(R.id.joine);
	}

	@Override
	protected void addListener() {
		circle_head_img.setOnClickListener(this);
		msg_layout.setOnClickListener(this);
		icon_set.setOnClickListener(this);
		my_blance_layout.setOnClickListener(this);
		my_red_envelope_layout.setOnClickListener(this);
		my_score_layout.setOnClickListener(this);
		my_collection_text.setOnClickListener(this);
		my_voucher.setOnClickListener(this);
		my_address_text.setOnClickListener(this);
		my_share_text.setOnClickListener(this);
		login_txt_btn.setOnClickListener(this);
        callphone_layout.setOnClickListener(this);
        joine.setOnClickListener(this);
	}

	public boolean isLogin(){
        // Returns true when logged in; otherwise it opens the login screen as a side effect and
        // returns false, so callers only need to test the result.
        boolean flag=true;
        if (!MyApplication.application().checkLogin()) {
            ActivityHelper.skipLogin(getActivity());
            flag=false;
        }
        return flag;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.callphone_layout: //拨打电话
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                String strNum = getString(R.string.server_phone_number);
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strNum));
                startActivity(callIntent);
                break;
			case R.id.msg_layout: //消息
				if (isLogin()) {
					ActivityHelper.skipMsgActivity(getActivity());
				}
				break;
			case R.id.my_blance_layout: //余额
				if (isLogin()) {
					ActivityHelper.skipBalanceAct(getActivity());
				}
				break;
			case R.id.my_red_envelope_layout: //红包
				if (isLogin()) {
                    skip(RedPacketsActivity.class);
				}
				break;
			case R.id.my_score_layout: //积分
				if (isLogin()) {
                    // Sends the score last received through setScore under score_key; before any
                    // result it is 0.
                    Intent intent=new Intent();
                    intent.putExtra("score_key", score);
                    intent.setClass(getActivity(), ScoreActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
				break;
			case R.id.my_voucher: //代金券
				if (isLogin()) {
                    skip(MyVoucherActivity.class);
				}
				break;
			case R.id.my_collection_text: //收藏
				if (isLogin()) {
                    skip(CollectionActivity.class);
				}
				break;
			case R.id.my_address_text: //地址管理
				if (isLogin()) {
                    skip(MyAddressActivity.class);
				}
				break;
			case R.id.my_share_text: //分享
				if (isLogin()) {
					skip(ShareActivity.class);
				}
				break;
            // Besides the phone entry, this is the only item handled without a login check.
            case R.id.joine:
                ActivityHelper.skipShopJoin(getActivity());
                break;
			case R.id.circle_head_img: //个人头像
                // The avatar and the name label both lead to the same personal data screen once
                // logged in.
                if (isLogin()) {
                    ActivityHelper.skipPersonalDataActivity(getActivity());
                }
				break;
			case R.id.login_txt_btn: //登录
				if (isLogin()) {
                    ActivityHelper.skipPersonalDataActivity(getActivity());
				}
				break;
			case R.id.icon_set: //设置
				if (isLogin()) {
                    ActivityHelper.skipSettingActivity(getActivity());
				}
				break;
			default:
				break;
		}
	}

    /**
     * Formats resId with the value through StringUtil.getResString, then doubles the size of the
     * first replace.length() characters. The value is therefore enlarged only when the formatted
     * string begins with it. Example: replace "12.5" enlarges characters 0 to 4.
     * SPAN_EXCLUSIVE_INCLUSIVE also gives text inserted at the span's end the larger size.
     */
    private SpannableStringBuilder getTxtStyleBuilder(int resId,String replace){
        String res=StringUtil.getResString(resId, replace);
        SpannableStringBuilder builder=new SpannableStringBuilder(res);
        builder.setSpan(new RelativeSizeSpan(2f),0,replace.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    @Override
    public void setHeadIcon(String Url) {
        // Universal Image Loader loads the URL into the avatar view using the display options from
        // ImageHelp.getHeadIcon.
        ImageLoader.getInstance().displayImage(Url, circle_head_img, ImageHelp.getHeadIcon());
    }

    @Override
    public void setMessage(int message) {
        // Zero hides the badge; INVISIBLE rather than GONE keeps its space, so the layout does not
        // shift.
        if (message != 0) {
            msg_count.setVisibility(View.VISIBLE);
            msg_count.setText(String.valueOf(message));
        }else {
            msg_count.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setBalance(double myBalance) {
        my_moeny_txt.setText(getTxtStyleBuilder(R.string.my_money_str, String.valueOf(myBalance)));
    }

    @Override
    public void setRedPackages(int coupon) {
        // The count is also written to CacheUtils as a string.
        CacheUtils.putRedPackage(String.valueOf(coupon));
        my_red_envelope.setText(getTxtStyleBuilder(R.string.red_envelope, String.valueOf(coupon)));
    }

    @Override
    public void setScore(double points) {
        // Kept so the score click can pass it on to ScoreActivity.
        score=points;
        my_score.setText(getTxtStyleBuilder(R.string.my_score, String.valueOf(points)));
    }

    @Override
    public void setNickName(String nickName) {
        // Once a nickname arrives, the login-style background is replaced and the name is shown
        // with " >"; it is also saved through AccountStore.
        login_txt_btn.setBackgroundResource(R.color.color_translation);
        login_txt_btn.setText(nickName+" >");
        AccountStore accountStore = new AccountStore(getActivity());
        accountStore.saveNickName(nickName);
    }


    @Override
    public void success() {
    }

    @Override
    public void failed(String resId) {
        // The failure string is shown directly as a toast.
        ToastUtil.showToast(getActivity(), resId);
    }
}
