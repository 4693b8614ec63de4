/*
 * Edits a remark for an order and hands it back to the caller as an activity result. The field is
 * prefilled from the "order_mark" extra. The back button returns RESULT_OK with no data, while the
 * right-hand button checks the trimmed text and, if it passes, returns it under "mark".
 */
package com.valdelia.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;

/**
 * 填写备注界面
 */

public class OrderMarkActivity extends BaseActivity implements TopLayout.TopClickListener {

    private static final String TAG = "OrderMarkActivity";

    public static final int RESULT_FAILED = 1;

    private TopLayout topLayout;
    private EditText editText;

    /**
     * 启动界面的入口
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commit_mark_layout);
        init();
        // A null or empty "order_mark" leaves the field blank.
        String mark = getIntent().getStringExtra("order_mark");

        if (!TextUtils.isEmpty(mark)) {
            editText.setText(mark);
        }
    }


    @Override
    protected void findView() {
        topLayout = findViewById(R.id.top_layout);
        editText = findViewById(R.id.mark_order_edit);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void backImgClick() {
        // This returns RESULT_OK with no intent, so the caller can only tell a back press from a
        // saved remark by the missing "mark" extra.
        setResult(RESULT_OK);
        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {
        // The text is trimmed before the length checks, so "  hello  " counts as 5 characters.
        String mark = editText.getText().toString().trim();

        if (!TextUtils.isEmpty(mark)) {
            // Accepted lengths run from 4 to 40 characters inclusive. For example, "abc" is
            // rejected as too short and 41 characters as too long.
            if (mark.length() < 4) {
                ToastUtil.showToast(this, "您输入的字数不够");
            } else if (mark.length() > 40) {
                ToastUtil.showToast(this, "您输入的太多啦!");
            } else {
                Log.i(TAG, mark);
                Intent intent = new Intent();
                intent.putExtra("mark", mark);
                setResult(RESULT_OK, intent);
                AppManagerUtil.getAppManager().finishActivity(this);
            }

        } else {
            // Blank or whitespace-only input ends up here after trimming, and the screen stays
            // open.
            ToastUtil.showToast(this, "备注信息不能为空");
        }


    }
}
