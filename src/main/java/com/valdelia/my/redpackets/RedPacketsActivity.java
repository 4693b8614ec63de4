/*
 * Shows the user's red packets in a grid. When opened with the "select" extra, it lets the user
 * pick one packet whose use rule fits "amoutMoney" and returns it to the caller as the "redPacket"
 * result extra. onStart asks RedPresenter to load packets while the user is logged in, and the
 * presenter answers through updatePackages, which passes the list to the inner adapter. Outside
 * select mode, rightTxtClick opens a dialog, and the code entered there goes to
 * redPresenter.getRedPackages; getPackagesSuccess then reloads the list. The activity and its
 * adapter each hold a select flag, and both are set once from the intent in onCreate.
 */
package com.valdelia.my.redpackets;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.RedPackage;
import com.valdelia.iview.IRedPackageUI;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.presenter.RedPresenter;
import com.valdelia.util.ActivityHelper;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.DialogHelper;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;

import java.util.ArrayList;
import java.util.List;

public class RedPacketsActivity extends BaseActivity implements TopLayout.TopClickListener, DialogHelper.OnpressOk,
		IRedPackageUI {

	private static final String TAG = RedPacketsActivity.class.getName();

	private TopLayout topLayout;
	private RelativeLayout rule_packages;
	private GridView packages_grid;

	private RedPresenter redPresenter;
	private List<RedPackage> redPackageLists = new ArrayList<RedPackage>();
	private RedPackagesAdapter redPackagesAdapter;
	private DialogHelper dialogHelper;

	/**
	 * Select mode changes both the grid's tap handling and what rightTxtClick does.
	 */
	private boolean select = false;
	/**
	 * Each packet's getUseRule is compared against this amount: a rule of 50 with an amount of 80
	 * can be picked, and a rule of 100 cannot.
	 */
	private double amoutMoney = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_packets);
		redPresenter = new RedPresenter(this);
		dialogHelper = new DialogHelper(this);
		select = getIntent().getBooleanExtra("select", false);
		amoutMoney = getIntent().getDoubleExtra("amoutMoney", 0);
		// findView sets this adapter on the grid, so it has to exist before init() runs.
		redPackagesAdapter = new RedPackagesAdapter(select);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading runs on every onStart, so the list refreshes whenever the screen comes back; it
		// is skipped while logged out.
		if (MyApplication.application().checkLogin()) {
			redPresenter.connectNet();
		}
	}

	@Override
	protected void findView() {
		topLayout = (TopLayout) findViewById(R.id.top_layout);
		if (select) {
			// The right-hand "ok" text appears only in select mode, where tapping it returns the
			// chosen packet.
			topLayout.setRightText(R.string.ok);
		}
		rule_packages = (RelativeLayout) findViewById(R.id.rule_packages);
		packages_grid = (GridView) findViewById(R.id.packages_grid);
		packages_grid.setAdapter(redPackagesAdapter);
	}

	@Override
	protected void addListener() {
		topLayout.setTopClickListener(this);
		dialogHelper.setOnpressOk(this);
		rule_packages.setOnClickListener(this);
		packages_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Outside select mode a tap on a packet does nothing.
				if (select) {
					// If the rule is too high, a toast is shown and the earlier selection stays as
					// it was.
					if (redPackagesAdapter.getItem(position).getUseRule() <= amoutMoney) {
						redPackagesAdapter.setSelectionPosition(position);
					} else {
						ToastUtil.showToast(RedPacketsActivity.this,
								"\u8be5\u7ea2\u5305\u4e0d\u6ee1\u8db3\u4f7f\u7528\u6761\u4ef6!");
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rule_packages:
			ActivityHelper.skipRedPackage(this);
			break;

		default:
			break;
		}
	}

	@Override
	public void backImgClick() {
		AppManagerUtil.getAppManager().finishActivity(this);
		// The hold/right_out pair keeps this screen in place while it slides out to the right.
		overridePendingTransition(R.anim.hold, R.anim.right_out);
	}

	@Override
	public void rightTxtClick() {
		if (select) {
			Intent intent = new Intent();
			// getSelectObj gives null when no packet was tapped, so the result can still be
			// RESULT_OK with a null extra.
			intent.putExtra("redPacket", redPackagesAdapter.getSelectObj());
			setResult(RESULT_OK, intent);
			AppManagerUtil.getAppManager().finishActivity(RedPacketsActivity.class);
		} else {
			// Dialog type 1; because of setOnpressOk, its confirm button reports back through
			// okInviteCode.
			Dialog dialog = dialogHelper.alertDialog(getString(R.string.redpackage_title),
					getString(R.string.redpackage_tips), 1);
			dialog.show();
		}
	}

	@Override
	public void okInviteCode(String inviteCode) {
		Log.i(TAG, "---%%" + inviteCode);
		// When the presenter succeeds, it calls getPackagesSuccess, which reloads the grid.
		redPresenter.getRedPackages(inviteCode);
	}

	@Override
	public void updatePackages(List<RedPackage> listRedPackage) {
		// The activity keeps the same list reference that it hands to the adapter.
		redPackageLists = listRedPackage;
		redPackagesAdapter.refushData(redPackageLists);
	}

	/**
	 * Renders each packet with its amount, use rule and end time, and in select mode shows a radio
	 * button that tracks one chosen position.
	 */
	class RedPackagesAdapter extends BaseAdapter {

		private final static int VIEW_TYPE_1 = 0;
		private final static int VIEW_TYPE_2 = 1;
		private final static int VIEW_TYPE_COUNT = 2;

		private List<RedPackage> redPackageList = new ArrayList<RedPackage>();
		private boolean select = false;
		/**
		 * -1 means nothing is selected, and getSelectObj then returns null.
		 */
		private int selectionPosition = -1;

		public RedPackagesAdapter(boolean select) {
			this.select = select;
		}

		public void refushData(List<RedPackage> listRedPackage) {
			redPackageList = listRedPackage;
			notifyDataSetChanged();
		}

		public void setSelectionPosition(int position) {
			this.selectionPosition = position;
			notifyDataSetChanged();
		}

		public RedPackage getSelectObj() {
			// The position indexes whatever list refushData set most recently.
			return selectionPosition != -1 ? redPackageList.get(selectionPosition) : null;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			RedPackage redPackage = getItem(position);
			// Status 2 or 3 gets the grey style; any other status gets the normal one.
			if (redPackage.getrStatus() == 2 || redPackage.getrStatus() == 3) {
				return VIEW_TYPE_2;
			}
			return VIEW_TYPE_1;
		}

		@Override
		public int getCount() {
			return redPackageList.size();
		}

		@Override
		public RedPackage getItem(int position) {
			return redPackageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			RedPackage redPackage = getItem(position);
			// The background is set only when a row is inflated. This works because
			// getViewTypeCount returns 2, so the grid only reuses a row for another row of the
			// same type.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(RedPacketsActivity.this).inflate(
						R.layout.effective_red_packages_item, null);

				holder.radioButton = (RadioButton) convertView.findViewById(R.id.select_redpackage);
				holder.moeny_red = (TextView) convertView.findViewById(R.id.moeny_red);
				holder.rule_red = (TextView) convertView.findViewById(R.id.rule_red);
				holder.endtime_red = (TextView) convertView.findViewById(R.id.endtime_red);

				switch (getItemViewType(position)) {
				case VIEW_TYPE_1:
					holder.moeny_red.setBackgroundResource(R.mipmap.hongbao);
					break;
				case VIEW_TYPE_2:
					holder.moeny_red.setBackgroundResource(R.mipmap.hongbao_gray);
					break;

				default:
					break;
				}

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (select) {
				// Only normal-type rows update the radio button here; the checked state comes from
				// comparing this row's position with selectionPosition.
				if (getItemViewType(position) == VIEW_TYPE_1) {
					holder.radioButton.setVisibility(View.VISIBLE);
					if (position == selectionPosition) {
						holder.radioButton.setChecked(true);
					} else {
						holder.radioButton.setChecked(false);
					}
				}
			} else {
				holder.radioButton.setVisibility(View.GONE);
			}

			// Amount, rule and end time are formatted into string resources, with the packet
			// values as arguments.
			holder.moeny_red.setText(StringUtil.getResString(R.string.money, redPackage.getMoeny()));
			holder.rule_red.setText(StringUtil.getResString(R.string.red_rule, redPackage.getUseRule()));
			holder.endtime_red.setText(StringUtil.getResString(R.string.red_end_time, redPackage.getEndTime()));

			return convertView;

		}

		class Holder {
			RadioButton radioButton;
			TextView moeny_red, rule_red, endtime_red;
		}

	}

	@Override
	public void getPackagesSuccess() {
		// After a code is claimed, the packet list is fetched again.
		redPresenter.connectNet();
	}

	@Override
	public void success() {
	}

	@Override
	public void failed(String message) {
		// Failures show only the presenter's message as a toast.
		ToastUtil.showToast(this, message);
	}
}
