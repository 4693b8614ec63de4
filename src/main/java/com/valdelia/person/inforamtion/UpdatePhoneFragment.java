/*
 * Runs a two-stage phone change on one screen: the saved user's number is first shown for
 * unbinding, and after a successful unbind the same fields are reused to bind a new number.
 * UpdatePhonePresenter reads input through getNewPhone and getCheckCode and reports back through
 * success or failed. The unbind flag is the only stage state. It picks which presenter call the OK
 * button makes, and what success does with the result.
 */
package com.valdelia.person.inforamtion;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.config.AccountStore;
import com.valdelia.iview.IUpdatePhoneUI;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.presenter.UpdatePhonePresenter;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;

/**
 * 修改手机号
 */
public class UpdatePhoneFragment extends BaseFragment implements IUpdatePhoneUI,TopLayout.TopClickListener{
	private TopLayout topLayout;
	private EditText newphone_editText;
	private EditText check_code_editText;
	private TextView get_check_code;
	private Button ok_btn;

	private UpdatePhonePresenter updatePhonePresenter;
	/**
	 * False while unbinding the current number and true once the first success has switched the
	 * screen to binding a new one; nothing sets it back to false.
	 */
	private boolean unbind = false;//是否已经解绑

	public static UpdatePhoneFragment newInstance(){
		UpdatePhoneFragment fragment = new UpdatePhoneFragment();
		return fragment;
	}
	public UpdatePhoneFragment() {
		// Created in the constructor with this fragment as its view, so the presenter can call
		// back into success, failed and the input getters.
		updatePhonePresenter = new UpdatePhonePresenter(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_update_phone, container, false);
		// findView must run before addListener, because it fills the view fields that addListener
		// registers on and also applies the first-stage texts.
		findView(view);
		addListener();
		return view;
	}

	@Override
	protected void findView(View view) {
		topLayout = (TopLayout)view.findViewById(R.id.top_layout);
		newphone_editText = (EditText) view.findViewById(R.id.newphone_editText);
		get_check_code = (TextView) view.findViewById(R.id.get_check_code);
		check_code_editText = (EditText) view.findViewById(R.id.check_code_editText);
		ok_btn = (Button) view.findViewById(R.id.ok_btn);
		setDataFirst();
	}

	/**
	 * 解绑
	 */
	private void setDataFirst(){
		topLayout.setMiddleText("解绑当前手机号");
		// Prefilling the field means getNewPhone returns the current saved number during the
		// unbind stage.
		newphone_editText.setText(MyApplication.application().getSavedUser().getPhoneNumber());
		ok_btn.setText(getString(R.string.unbind_phone));
	}

	/**
	 * 绑定新的
	 */
	private void setDataSenond(){
		topLayout.setMiddleText("绑定新手机号");
		// Both fields are cleared for the bind stage, so getNewPhone and getCheckCode return empty
		// strings until the user types a new number and code.
		check_code_editText.setText(null);
		newphone_editText.setText(null);
		ok_btn.setText(getString(R.string.bind_new_phone));
	}

	@Override
	protected void addListener() {
		topLayout.setTopClickListener(this);
		get_check_code.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.get_check_code://获取验证码
				updatePhonePresenter.getCode();
				break;
			case R.id.ok_btn:
				// The stage flag alone chooses the request: unbind first, then bind the new
				// number.
				if(!unbind) {
					updatePhonePresenter.unbindPhone();
				}else if(unbind){
					updatePhonePresenter.bingNewPhone();
				}
				break;
		}

	}


	@Override
	public void backImgClick() { //返回
		onButtonPressed("BACK");
	}

	@Override
	public void rightTxtClick() {
	}

	/**
	 * Fills the resource string with replace and colors its last replace.length() characters
	 * orange, which assumes the inserted text ends the string; for example, a 20-character result
	 * with an 11-character replace is colored from 9 to 20. SPAN_EXCLUSIVE_INCLUSIVE also colors
	 * any text appended at the end.
	 */
	private SpannableStringBuilder getTxtStyleBuilder(int resId, String replace) {
		String res = StringUtil.getResString(resId, replace);
		SpannableStringBuilder builder = new SpannableStringBuilder(res);
		ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_orange));
		builder.setSpan(yellowSpan, res.length() - replace.length(), res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;
	}

	@Override
	public String getNewPhone() {
		return newphone_editText.getText().toString().trim();
	}
	@Override
	public String getCheckCode() {
		return check_code_editText.getText().toString().trim();
	}

	@Override
	public void success() {
		// The first success only switches the screen to the bind stage. Any later success stores
		// whatever number is in the field at that moment through AccountStore.
		if(!unbind){
			setDataSenond();
			unbind=true;
		}else{
			AccountStore accountStore=new AccountStore(getActivity());
			accountStore.savePhone(getNewPhone());
		}
	}

	@Override
	public void failed(String string) {
		// The stage is left unchanged on failure, so pressing OK again repeats the same request.
		ToastUtil.showToast(getActivity(),string);
	}
}
