/*
 * Shows the user's point balance and a paged, pull-to-refresh history of point transactions, and
 * lets the user exchange points. ScorePresenter loads a page through loadData(page) and returns it
 * through updateListScore, which fills scoreList; the adapter shares that same list object. The
 * page counter goes back to 0 on pull-down and moves forward only after a full page arrives. The
 * exchange button opens a dialog whose input is parsed in okInviteCode and sent to
 * scorePresenter.exchange. On success, that amount is subtracted from the shown balance and page 0
 * is loaded again.
 */
package com.valdelia.my.score;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.Score;
import com.valdelia.iview.IScoreUI;
import com.valdelia.presenter.ScorePresenter;
import com.valdelia.util.ActivityHelper;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.DialogHelper;
import com.valdelia.util.MathUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.view.TopLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends BaseActivity implements DialogHelper.OnpressOk, IScoreUI,
		PullToRefreshBase.OnRefreshListener2, TopLayout.TopClickListener {

	private TopLayout topLayout;
	private Button exchnge_score_btn;
	private TextView my_balance_txt_title;
	private PullToRefreshListView listScore;

	private DialogHelper dialogHelper;
	private ScorePresenter scorePresenter;
	private ListScoreAdapter listScoreAdapter;
	private List<Score> scoreList;

	private int page = 0;// 第几页
	private double score = 0;// 我的积分
	/**
	 * The last amount parsed from the exchange dialog; it is kept so success can subtract it.
	 */
	private double exchangeScore = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score);
		dialogHelper = new DialogHelper(this);
		scorePresenter = new ScorePresenter(this);
		init();
		// setData uses my_balance_txt_title and listScore, so the views have to be looked up
		// first.
		setData();
	}

	@Override
	protected void findView() {
		topLayout = (TopLayout) findViewById(R.id.top_layout);
		exchnge_score_btn = (Button) findViewById(R.id.exchnge_score_btn);
		my_balance_txt_title = (TextView) findViewById(R.id.my_balance_txt_title);
		listScore = (PullToRefreshListView) findViewById(R.id.list_myscore);
		// Starts with both directions enabled; updateListScore narrows this to pull-down only
		// after a short page.
		listScore.setMode(PullToRefreshBase.Mode.BOTH);
		// The arguments (true, true) apply the labels to both the header and the footer loading
		// layouts.
		listScore.getLoadingLayoutProxy(true, true).setPullLabel(getString(R.string.pull_to_load));
		listScore.getLoadingLayoutProxy(true, true).setRefreshingLabel(getString(R.string.loading));
		listScore.getLoadingLayoutProxy(true, true).setReleaseLabel(getString(R.string.release_to_load));
	}

	@Override
	protected void addListener() {
		listScore.setOnRefreshListener(this);
		topLayout.setTopClickListener(this);
		exchnge_score_btn.setOnClickListener(this);
		dialogHelper.setOnpressOk(this);
	}

	private void setData() {
		score = getIntent().getDoubleExtra("score_key", 0);
		my_balance_txt_title.setText(StringUtil.getResString(R.string.my_score, score));

		scoreList = new ArrayList<Score>();
		// The adapter holds the same object as scoreList, so a change to scoreList shows up once
		// notifyDataSetChanged runs.
		listScoreAdapter = new ListScoreAdapter(scoreList);
		listScore.setAdapter(listScoreAdapter);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// After one second, the header is put into its refreshing state, and the refresh
				// listener then loads the first page.
				listScore.setRefreshing();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchnge_score_btn:
			// Dialog type 2; the number entered comes back through okInviteCode.
			Dialog dialog = dialogHelper.alertDialog(getString(R.string.score_exchange_title),
					getString(R.string.score_exchange_tips), 2);
			dialog.show();
			break;

		default:
			break;
		}

	}

	@Override
	public void backImgClick() {
		AppManagerUtil.getAppManager().finishActivity(this);
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void rightTxtClick() {
		ActivityHelper.skipScore(this);
	}

	@Override
	public void updateListScore(List<Score> list) {
		// The spinner stops first, even when the page comes back empty.
		listScore.onRefreshComplete();
		if (list.size() != 0) {
			// On page 0 the old rows are cleared before appending, so a pull-down replaces the
			// list instead of growing it.
			if (page == 0) {
				scoreList.clear();
			}
			scoreList.addAll(list);
			listScoreAdapter.refrshData(scoreList);
		}
		// a full page means more may follow
		if (list.size() == 12) {
			// The page advances only after a full page of 12. Twelve rows make the next pull-up
			// request page 1. Seven rows leave only pull-down enabled.
			page++;
			listScore.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			listScore.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void success() {
		// After an exchange, show score minus exchangeScore, e.g. 100 − 30 = 70, then reload from
		// page 0.
		page = 0;
		score = MathUtil.sub(score, exchangeScore);
		my_balance_txt_title.setText(StringUtil
				.getResString(R.string.my_score, score));
		// Reloading page 0 rebuilds the history so it includes the new exchange entry.
		scorePresenter.loadData(page);
	}

	@Override
	public void failed(String message) {
		// Only the spinner stops; no message is shown for a failed load.
		listScore.onRefreshComplete();
	}

	@Override
	public void okInviteCode(String input) {
		try {
			// Input that is not a number, such as "abc", returns without calling exchange and
			// leaves exchangeScore unchanged.
			exchangeScore = Double.valueOf(input);
		} catch (NumberFormatException e) {
			return;
		}
		scorePresenter.exchange(exchangeScore);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 0;
		scorePresenter.loadData(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-up requests the current page number, which updateListScore has already moved past
		// the last full page.
		scorePresenter.loadData(page);
	}

	class ListScoreAdapter extends BaseAdapter {

		private List<Score> listScore;

		public ListScoreAdapter(List<Score> listScore) {
			this.listScore = listScore;
		}

		public void refrshData(List<Score> listScore) {
			// The check looks at the current field, not the argument: when the field is non-null,
			// the given list is adopted as it is.
			if (this.listScore != null) {
				this.listScore = listScore;
			} else {
				this.listScore = new ArrayList<Score>();
			}

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return listScore.size();
		}

		@Override
		public Score getItem(int position) {
			return listScore.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ScoreActivity.this).inflate(R.layout.score_list_item, null);
				holder = new Holder();

				holder.from_type = (TextView) convertView.findViewById(R.id.from_type);
				holder.from_score = (TextView) convertView.findViewById(R.id.from_score);
				holder.from_time = (TextView) convertView.findViewById(R.id.from_time);
				holder.from_now_score = (TextView) convertView.findViewById(R.id.from_now_score);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			Score score = getItem(position);
			// Type 0 is shown as points spent, in orange; any other type is shown as points
			// gained, in green.
			int type = score.getDealType();
			holder.from_type.setText(type == 0 ? getString(R.string.score_type_out)
					: getString(R.string.score_type_in));
			holder.from_score.setText(type == 0 ? StringUtil.getResString(R.string.score_out,
					score.getDealPoints()) : StringUtil.getResString(R.string.score_in,
					score.getDealPoints()));
			holder.from_score.setTextColor(type == 0 ? getResources().getColor(R.color.color_orange)
					: getResources().getColor(R.color.color_green));
			holder.from_time.setText(score.getDealTime());
			// The remaining points come from each record, not from the balance shown in the title.
			holder.from_now_score.setText(StringUtil.getResString(R.string.score_now_count,
					score.getRemainingPoints()));

			return convertView;
		}

		class Holder {
			TextView from_type, from_score, from_time, from_now_score;
		}

	}

}
