package com.synolix.drivetrain.coach.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.text.MoneyFilter;
import com.synolix.drivetrain.coach.R;

import java.math.BigDecimal;

/**
 * Fun : 提现
 */
public class DrawMoneyActivity extends AActivity {

	private EditText mEtAlipayAccount;
	private EditText mEtName;
	private EditText mEtMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_draw_money);

		mEtAlipayAccount = (EditText) findViewById(R.id.et_alipay_account);
		mEtName = (EditText) findViewById(R.id.et_name);
		mEtMoney = (EditText) findViewById(R.id.et_money);
		// MoneyFilter screens the typed text before BigDecimal parses it below.
		mEtMoney.setFilters(new InputFilter[]{new MoneyFilter()});
	}

	public void onClick(View view) {
		if (view.getId() == R.id.button) {
			String alipayAccount = mEtAlipayAccount.getText().toString();
			String fullname = mEtName.getText().toString();
			String money = mEtMoney.getText().toString();
			// Fields are checked in order, and only the first empty one is reported.
			if (alipayAccount.isEmpty()) {
				complain("请输入支付宝账户");
			} else if (fullname.isEmpty()) {
				complain("请输入姓名");
			} else if (money.isEmpty()) {
				complain("请输入金额");
			} else {
				BigDecimal moneyVal = new BigDecimal(money);
				// A zero amount in any form, such as "0" or "0.00", is rejected before any
				// request.
				if (moneyVal.signum() == 0) {
					complain("请输入有效的金额");
				} else {
					showProgressDialog();
					Api.teacher2.changeToCash(alipayAccount, fullname, moneyVal).onSucc(
							new ApiSender.SuccessListener<String>() {
								@Override
								public boolean onSuccess(ApiContext context, String s) {
									// The user is told the withdrawal was submitted, then the form
									// closes.
									complain("提现申请已提交");
									finish();
									return false;
								}
							}).onFinish(new ApiSender.FinishListener() {
						@Override
						public boolean onFinish(ApiContext context) {
							dismissProgressDialog();
							return false;
						}
					}).done(this);
				}
			}
		}
	}
}
