/*
 * Lets a user reset a forgotten password: one action requests a verification code for the entered
 * phone number, and another submits the phone, new password and code. Both paths validate input
 * first. If ApiSender holds no token they fetch one through getToken, and then they send the
 * request behind a progress dialog. After a code is sent, a one-second Timer counts down 60
 * seconds on the UI thread and keeps the send link disabled until it reaches zero; onDestroy
 * cancels that timer. Focus changes on the three fields move the cursor to the end through a
 * Handler.
 */
package com.synolix.drivetrain.coach.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.synolix.drivetrain.coach.R;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends AActivity implements Handler.Callback, View.OnFocusChangeListener {

    private EditText mEtPhone;
    private EditText mEtVcode;
    private EditText mEtPassword;
    private TextView mTvGetvcode;

    /**
     * Built with this activity as its callback, so messages sent from onFocusChange come back to
     * handleMessage on the looper of the thread that created the activity.
     */
    private Handler mHandler = new Handler(this);

    /**
     * Seconds left in the resend countdown; set to 60 on a successful send and changed only on the
     * UI thread.
     */
    private int mTimerSeconds;
    /**
     * Latest countdown timer, kept so onDestroy can cancel it; it stays null until the first
     * successful send.
     */
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);


        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPassword = (EditText) findViewById(R.id.et_pwd);
        mEtVcode = (EditText) findViewById(R.id.et_vcode);
        mTvGetvcode = (TextView) findViewById(R.id.tv_getvcode);

        mTvGetvcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              getTokenThenSendVcode(mEtPhone.getText().toString());
            }
        });

        mEtPhone.setOnFocusChangeListener(this);
        mEtPassword.setOnFocusChangeListener(this);
        mEtVcode.setOnFocusChangeListener(this);

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getTokenThenResetPassword(mEtPhone.getText().toString(), mEtPassword.getText().toString(), mEtVcode.getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would go on changing this screen's views.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // move the cursor to the end of the focused field
        ((EditText) msg.obj).setSelection(((EditText) msg.obj).length());
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v instanceof EditText) {
            // Sending a message instead of setting the selection here makes it run after the focus
            // change handling has returned.
            Message message = new Message();
            message.obj = v;
            mHandler.sendMessage(message);
        }
    }

    private void resetPassword(String phone, String pwd, String vcode) {

        showProgressDialog("设置新的密码");
        // The API takes the code before the new password, unlike this method's own parameter
        // order.
        Api.account.resetPassword(phone, vcode, pwd).
                onSucc(new ApiSender.SuccessListener<Boolean>() {
                    @Override
                    public boolean onSuccess(ApiContext context, Boolean o) {

                        showModalAlert("新的密码设置成功", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The screen closes only after the user taps the success alert.
                                finish();
                            }
                        });
                        return false;
                    }
                }).
                onFinish(new ApiSender.FinishListener() {
                    @Override
                    public boolean onFinish(ApiContext context) {
                        dismissProgressDialog();
                        return false;
                    }
                }).done(this);

    }

    private void sendVcode(String phone) {

        showProgressDialog("发送中");
        // Disabled before the request so repeated taps cannot start a second send or countdown; it
        // is enabled again on error or when the countdown ends.
        mTvGetvcode.setEnabled(false);
        Api.account.sendVCodeForForgetPass(phone).onSucc(new ApiSender.SuccessListener<Boolean>() {
            @Override
            public boolean onSuccess(ApiContext context, Boolean o) {
                complain("发送验证码成功");

                // Example: with 60 here, the first tick one second later shows 发送验证码(59), and the
                // sixtieth tick, at about 60 seconds, reaches 0 and restores the link.
                mTimerSeconds = 60;

                // A daemon timer does not keep the process alive; the local final copy lets the
                // task cancel its own timer even if mTimer is replaced later.
                final Timer timer = mTimer = new Timer(true);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Ticks run on the timer's background thread, so the counter and view
                        // updates are moved onto the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTimerSeconds--;
                                mTvGetvcode.setText(String.format("发送验证码(%d)", mTimerSeconds));
                                // Cancelling at zero stops further ticks that would drive the
                                // counter below zero.
                                if (mTimerSeconds == 0) {
                                    timer.cancel();
                                    mTvGetvcode.setText("发送验证码");
                                    mTvGetvcode.setEnabled(true);
                                }
                            }
                        });
                    }
                }, 1000, 1000);
                return true;
            }
        }).onErr(new ApiSender.ErrorListener() {
            @Override
            public boolean onError(ApiContext context, int errorType, String message) {
                // Without this the link would stay disabled after a failed send, because the
                // countdown that re-enables it never starts.
                mTvGetvcode.setEnabled(true);
                return true;
            }
        }).onFinish(new ApiSender.FinishListener() {
            @Override
            public boolean onFinish(ApiContext context) {
                dismissProgressDialog();
                return false;
            }
        }).done(this);
    }

    private void getTokenThenResetPassword(final String phone, final String pwd, final String vcode) {

        // Inputs are checked in the order phone, password, code, and only the first empty one is
        // reported.
        if (phone.isEmpty()) {
            complain("请输入手机号");
        } else if (pwd.isEmpty()) {
            complain("请输入新的密码");
        } else if (vcode.isEmpty()) {
            complain("请输入验证码");
        } else {
            // With no token held by ApiSender, getToken runs first and the reset is sent from its
            // callback; otherwise the reset is sent at once.
            if (ApiSender.getInstance().getToken() == null) {
                getToken(new Runnable() {
                    @Override
                    public void run() {
                        resetPassword(phone, pwd, vcode);
                    }
                });
            } else {
                resetPassword(phone, pwd, vcode);
            }
        }
    }

    private void getTokenThenSendVcode(final String phone) {

        if (phone.isEmpty()) {
            complain("请输入手机号");
        } else {
            // Uses the same token check as the reset, so a code can be requested before any token
            // exists.
            if (ApiSender.getInstance().getToken() == null) {
                getToken(new Runnable() {
                    @Override
                    public void run() {
                        sendVcode(phone);
                    }
                });
            } else {
                sendVcode(phone);
            }
        }
    }

}
