/*
 * Shows the coach's wallet amounts: remaining, frozen and total money. They are fetched behind a
 * progress dialog every time the activity starts. An action-bar item opens BillDetailsActivity.
 * onClick opens DrawMoneyActivity for the btn_draw_money view and ignores any other id.
 */
package com.synolix.drivetrain.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.MyPokectModel;
import com.synolix.drivetrain.coach.R;

public class MyWalletActivity extends AActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate refreshes the amounts each time the screen
        // becomes visible again, for example after returning from DrawMoneyActivity or
        // BillDetailsActivity.
        loadData();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group 0, id 0, order 0. The item is always shown in the action bar, and its listener
        // only starts BillDetailsActivity.
        menu.add(0, 0, 0, "账单明细").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    startActivity(new Intent(MyWalletActivity.this, BillDetailsActivity.class));
                    return false;
                }
            });
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * text1, text2 and text3 receive remaining, frozen and total money, each with two decimals
     * after ￥; for example 12.5 becomes ￥12.50.
     */
    private void bindData(MyPokectModel model){
        ((TextView)findViewById(R.id.text1)).setText(String.format("￥%.2f", model.getRemainMoney()));
        ((TextView)findViewById(R.id.text2)).setText(String.format("￥%.2f", model.getFrozenMoney()));
        ((TextView)findViewById(R.id.text3)).setText(String.format("￥%.2f", model.getTotalMoney()));
    }
    
    private void loadData(){
        showProgressDialog();
        Api.teacher2.getMyPokect()
            .onSucc(new ApiSender.SuccessListener<MyPokectModel>() {

                @Override
                public boolean onSuccess(ApiContext context, MyPokectModel o) {
                    bindData(o);
                    return false;
                }
            })
            .onFinish(new ApiSender.FinishListener() {

                @Override
                public boolean onFinish(ApiContext context) {
                    dismissProgressDialog();
                    return false;
                }
            })
            .done(this);
    }
    
    /**
     * Takes the clicked View and switches on its id, so only btn_draw_money triggers anything
     * here.
     */
    public void onClick(View v){
        switch (v.getId()) {
        case R.id.btn_draw_money:
            startActivity(new Intent(this, DrawMoneyActivity.class));
            break;

        default:
            break;
        }
    }
}
