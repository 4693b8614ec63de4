package com.valdelia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.valdelia.R;

/**
 * Asks for the pay password before a payment from the balance. 确定 hands the password to the
 * listener and leaves the dialog open; the caller dismisses it once the payment has answered.
 */
public class PayYuEDialog extends Dialog implements View.OnClickListener {

    private EditText payPassword;
    private CommitPayWordListener payListener;

    public PayYuEDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_yue_dialog_layout);
        payPassword = (EditText) findViewById(R.id.pay_password);
        findViewById(R.id.pay_ok).setOnClickListener(this);
        findViewById(R.id.pay_cancel).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each showing starts with an empty field.
        payPassword.setText("");
    }

    public void setPayListener(CommitPayWordListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_ok:
                if (payListener != null) {
                    payListener.onClick(payPassword.getText().toString().trim());
                }
                break;
            case R.id.pay_cancel:
                dismiss();
                break;
        }
    }

    public interface CommitPayWordListener {
        void onClick(String passWord);
    }
}
