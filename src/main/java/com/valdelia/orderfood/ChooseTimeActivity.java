/*
 * Lets the user pick one of six days and a half-hour meal slot, then returns them to the caller as
 * the "chooseTime" extra. getData filters the fixed morning and afternoon slot arrays against the
 * shop hours passed in "shopTime", and setData labels the day buttons and binds the grid. The
 * morning/afternoon group swaps which filtered list the one TimeAdapter shows and clears the
 * selection. Grid taps record a position into whichever list is showing, and OK turns that
 * position back into slot text.
 */
package com.valdelia.orderfood;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *<p>选择就餐日期时间</p>
 */
public class ChooseTimeActivity extends BaseActivity implements TopLayout.TopClickListener {
	
	private static final String TAG ="ChooseTimeActivity";

	/**
	 * Result codes for the caller: 6 comes with the "chooseTime" extra when OK succeeds, 7 comes
	 * with no data when the back arrow is used.
	 */
	public static final int RESULT_SUCCESS = 6;
	public static final int RESULT_FAILED = 7;

	private TopLayout topLayout;
	private RadioGroup day_radiogroup;
	private RadioButton radio_btn1;
	private RadioButton radio_btn2;
	private RadioButton radio_btn3;
	private RadioButton radio_btn4;
	private RadioButton radio_btn5;
	private RadioButton radio_btn6;
	/**
	 * Six day labels from StringUtil.dateToWeek, one per day button; dayIndex (0 to 5) picks the
	 * label that OK returns and starts at 0, so an untouched group returns the first label.
	 */
	private List<String> day = new ArrayList<>();
	private int dayIndex = 0;

	private RadioGroup am_pm_group;
	/**
	 * 0 while the morning list is shown, 1 for the afternoon list; grid taps read it to decide
	 * which of the two indices below to record.
	 */
	private int am_pm = 0;
	private GridView time;
	private String[] amTime = {"8:00", "8:30", "9:00", "9:30", "10:00", "10:30", "11:00", "11:30", "12:00", "12:30", "13:00", "13:30", "14:00", "14:30", "15:00", "15:30"};
	private String[] pmTime = {"16:00", "16:30", "17:00", "17:30", "18:00", "18:30", "19:00", "19:30", "20:00", "20:30", "21:00", "21:30", "22:00", "22:30", "23:00", "23:30"};

	/**
	 * Positions into listTimeAm and listTimePm; every writer sets one and clears the other, so at
	 * most one is not -1 at a time.
	 */
	private int selectAmTimeIndex = -1;
	private int selectPmTimeIndex = -1;
	/**
	 * Filtered slots, filled once by getData; the adapter holds these same list objects rather
	 * than copies.
	 */
	private List<String> listTimeAm = new ArrayList<>();
	private List<String> listTimePm = new ArrayList<>();
	private TimeAdapter timeAdapter;
	private Button btn_ok;

	/**
	 * Comma-separated "start-end" ranges; a missing or empty extra leaves both slot lists empty,
	 * so OK can only show the toast.
	 */
	private String businessHours = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_seat);
		init();
		setData();
	}

	@Override
	protected void findView() {
		topLayout = (TopLayout) findViewById(R.id.top_layout);
		day_radiogroup = (RadioGroup) findViewById(R.id.day_radiogroup);
		radio_btn1 = (RadioButton) findViewById(R.id.radio_btn1);
		radio_btn2 = (RadioButton) findViewById(R.id.radio_btn2);
		radio_btn3 = (RadioButton) findViewById(R.id.radio_btn3);
		radio_btn4 = (RadioButton) findViewById(R.id.radio_btn4);
		radio_btn5 = (RadioButton) findViewById(R.id.radio_btn5);
		radio_btn6 = (RadioButton) findViewById(R.id.radio_btn6);
		am_pm_group = (RadioGroup) findViewById(R.id.am_pm);
		time = (GridView) findViewById(R.id.time);
		btn_ok = (Button) findViewById(R.id.btn_ok);
	}

	/**
	 * <p>拿到店铺营业时间字符串</p>
	 */
	private void getData() {
		businessHours = getIntent().getStringExtra("shopTime");
		Log.i(TAG,"店铺营业时间:"+businessHours);
		// Runs after businessHours is read, so the lists are complete before setData hands them to
		// the adapter.
		setTime(amTime, listTimeAm);
		setTime(pmTime, listTimePm);
	}

	private void setData() {
		getData();
		day = StringUtil.dateToWeek(new Date());
		radio_btn1.setText(day.get(0) + "\n" + StringUtil.getMf(0));
		radio_btn2.setText(day.get(1) + "\n" + StringUtil.getMf(1));
		radio_btn3.setText(day.get(2) + "\n" + StringUtil.getMf(2));
		radio_btn4.setText(day.get(3) + "\n" + StringUtil.getMf(3));
		radio_btn5.setText(day.get(4) + "\n" + StringUtil.getMf(4));
		radio_btn6.setText(day.get(5) + "\n" + StringUtil.getMf(5));
		timeAdapter = new TimeAdapter();
		time.setAdapter(timeAdapter);
		// The morning list is shown first; selectAmOrPm then sets am_pm itself, because check()
		// fires the group listener only when the checked button actually changes.
		timeAdapter.refreshData(listTimeAm);
		selectAmOrPm();
	}

	@Override
	protected void addListener() {
		topLayout.setTopClickListener(this);
		day_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.radio_btn1:
						dayIndex = 0;
						break;
					case R.id.radio_btn2:
						dayIndex = 1;
						break;
					case R.id.radio_btn3:
						dayIndex = 2;
						break;
					case R.id.radio_btn4:
						dayIndex = 3;
						break;
					case R.id.radio_btn5:
						dayIndex = 4;
						break;
					case R.id.radio_btn6:
						dayIndex = 5;
						break;
					default:
						break;
				}
			}
		});

		am_pm_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The selection is cleared on every switch so that a position picked in one list
				// is never used to index the other.
				selectAmTimeIndex = -1;
				selectPmTimeIndex = -1;
				timeAdapter.setSelectPosition(-1);
				switch (checkedId) {
					case R.id.am_radio_btn:
						am_pm = 0;
						timeAdapter.refreshData(listTimeAm);
						break;
					case R.id.pm_radio_btn:
						am_pm = 1;
						timeAdapter.refreshData(listTimePm);
						break;
					default:
						break;
				}
			}
		});

		time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (am_pm == 0) {
					selectAmTimeIndex = position;
					selectPmTimeIndex = -1;
				} else {
					selectAmTimeIndex = -1;
					selectPmTimeIndex = position;
				}
				timeAdapter.setSelectPosition(position);
			}
		});
		btn_ok.setOnClickListener(this);
	}

	private void setTime(String[] timeAmPm, List<String> addTimeList) {
		if (!TextUtils.isEmpty(businessHours)) {
			// Each entry must contain "-", or index [1] throws; a slot that falls inside two
			// listed ranges is added once per range.
			String[] time = businessHours.split(",");
			for (int i = 0; i < time.length; i++) {
				for (int m = 0; m < timeAmPm.length; m++) {
					String minTime = time[i].split("-")[0];
					String maxTime = time[i].split("-")[1];
					String middleTime = timeAmPm[m];
					// "00:00" is remapped so a range such as "00:00-00:00" becomes 00:01 to 23:59
					// before StringUtil.completTime decides whether each slot fits.
					if (minTime.equals("00:00")) {
						minTime = "00:01";
					}
					if (maxTime.equals("00:00")) {
						maxTime = "23:59";
					}
					//在营业时间范围内的时间点添加到对应的时间数组中
					boolean isComplete = StringUtil.completTime(middleTime, minTime, maxTime);
					if (isComplete) {
						addTimeList.add(middleTime);
					}
				}
			}
		}
	}

	/**
	 * <p>根据当前时间选择上午或下午</p>
	 * <p>若当前时间在8:00至15:30之间，则默认选择上午，否则默认选择下午。</p>
	 */
	private void selectAmOrPm() {
		// HH:mm gives zero-padded hours such as "09:05", which are compared against the unpadded
		// "8:00" and "15:30" by completTime.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String now = format.format(new Date());
		boolean isComplete = StringUtil.completTime(now, "8:00", "15:30");
		if (isComplete) {
			am_pm_group.check(R.id.am_radio_btn);
			am_pm = 0;
		} else {
			am_pm_group.check(R.id.pm_radio_btn);
			am_pm = 1;
		}
	}


	@Override
	public void backImgClick() {
		setResult(RESULT_FAILED);
		// The activity is finished by class, and the result set above goes back to the caller.
		AppManagerUtil.getAppManager().finishActivity(ChooseTimeActivity.class);
		overridePendingTransition(R.anim.hold, R.anim.right_out);
	}

	@Override
	public void rightTxtClick() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				Intent intent = new Intent();
				String amPmTime = "";
				// The morning index is checked first; if neither index is set, amPmTime stays
				// empty and the toast is shown instead of a result.
				if (selectAmTimeIndex != -1) {
					amPmTime = listTimeAm.get(selectAmTimeIndex);
				} else if (selectPmTimeIndex != -1) {
					amPmTime = listTimePm.get(selectPmTimeIndex);
				}
				if (!TextUtils.isEmpty(amPmTime)) {
					// Day label, a space, then the slot text, for example the first label followed
					// by " 9:30".
					intent.putExtra("chooseTime", day.get(dayIndex) + " " + amPmTime);
					setResult(RESULT_SUCCESS, intent);
					AppManagerUtil.getAppManager().finishActivity(ChooseTimeActivity.this);
				} else {
					ToastUtil.showToast(ChooseTimeActivity.this, "请选择就餐时间!");
				}
				break;
			default:
				break;

		}
	}

	/**
	 * Renders the slot list that is currently shown as text cells, painting only the cell at
	 * selectPosition with the orange background.
	 */
	class TimeAdapter extends BaseAdapter {

		private List<String> listTime = new ArrayList<>();
		private int selectPosition = -1;

		public void refreshData(List<String> listTime) {
			// Stores the activity's list by reference; getCount and getItem read it directly.
			this.listTime = listTime;
			notifyDataSetChanged();
		}

		public void setSelectPosition(int position) {
			selectPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return listTime.size();
		}

		@Override
		public String getItem(int position) {
			return listTime.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RadioHolder timeHolder;
			// Rows are inflated once and reused through the RadioHolder tag, so text and
			// background must be set on every call.
			if (convertView == null) {
				timeHolder = new RadioHolder();
				convertView = LayoutInflater.from(ChooseTimeActivity.this).inflate(R.layout.select_time_radiobtn, null);
				timeHolder.timeRadioBtn = (TextView) convertView.findViewById(R.id.time_radio_btn);
				convertView.setTag(timeHolder);
			} else {
				timeHolder = (RadioHolder) convertView.getTag();
			}
			timeHolder.timeRadioBtn.setText(getItem(position));
			// selectPosition -1 matches no row, so after a reset every cell gets the plain
			// bordered background.
			if (position == selectPosition) {
				timeHolder.timeRadioBtn.setBackgroundResource(R.drawable.orange_shap);
			} else {
				timeHolder.timeRadioBtn.setBackgroundResource(R.drawable.line_top_bottom_right_left);
			}
			return convertView;
		}


		class RadioHolder {
			TextView timeRadioBtn;
		}
	}
}
