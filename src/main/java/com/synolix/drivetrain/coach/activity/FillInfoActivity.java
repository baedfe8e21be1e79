/*
 * Collects a coach's registration details from six text fields and submits them to the server. A
 * click reads every field, and fillInfo checks them in order, stopping at the first empty one with
 * a prompt. Only when all six are filled does it send Api.teacher.submitRegisterData behind a
 * progress dialog. Success leads back to the login and registration screen.
 */
package com.synolix.drivetrain.coach.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.synolix.drivetrain.coach.R;

public class FillInfoActivity extends AActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_info);

    }

    public void onClick(View v) {

        // The fields are read fresh on each click and passed in the order fillInfo expects;
        // nothing is trimmed, so a field holding only spaces counts as filled.
        String name = ((EditText) findViewById(R.id.et_name)).getText().toString();
        String idNumber = ((EditText) findViewById(R.id.et_id)).getText().toString();
        String carNumber = ((EditText) findViewById(R.id.et_car_number)).getText().toString();
        String schoolName = ((EditText) findViewById(R.id.et_school_name)).getText().toString();
        String lesson2Addr = ((EditText) findViewById(R.id.et_lesson2_addr)).getText().toString();
        String lesson3Addr = ((EditText) findViewById(R.id.et_lesson3_addr)).getText().toString();

        fillInfo(name, idNumber, carNumber, schoolName, lesson2Addr, lesson3Addr);
    }

    private void fillInfo(String name, String idNumber, String carNumber, String schoolName, String lesson2Addr, String lesson3Addr) {

        // Only the first empty field is reported and nothing is sent, e.g. with the name filled
        // and the ID number empty the user sees only the ID prompt.
        if (name.isEmpty()) {
            complain("请输入姓名");
        } else if (idNumber.isEmpty()) {
            complain("请输入教练证号");
        } else if (carNumber.isEmpty()) {
            complain("请输入教练车号");
        } else if (schoolName.isEmpty()) {
            complain("请输入驾校名称");
        } else if (lesson2Addr.isEmpty()) {
            complain("请输入科目二练车地址");
        } else if (lesson3Addr.isEmpty()) {
            complain("请输入科目三练车地址");
        } else {

            // The onFinish listener below closes this dialog; the success path does not.
            showProgressDialog("提交中");
            Api.teacher.submitRegisterData(name, idNumber, carNumber, schoolName, lesson2Addr, lesson3Addr).
                    onSucc(new ApiSender.SuccessListener<Boolean>() {
                        @Override
                        public boolean onSuccess(ApiContext context, Boolean o) {

                            // The tap on this modal alert, not the request's success alone, moves
                            // on to the next screen.
                            showModalAlert("您的资料已提交，我们会尽快帮你开通帐号", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Passes TAB = 1 to the login and registration screen;
                                    // finish() drops this form so going back does not return to
                                    // it.
                                    Intent intent = new Intent(FillInfoActivity.this, LoginRegisActivity.class);
                                    intent.putExtra("TAB", 1);
                                    startActivity(intent);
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

    }
}
