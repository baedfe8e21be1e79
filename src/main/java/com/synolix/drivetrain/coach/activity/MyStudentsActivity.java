/*
 * Lists the coach's students in a ListView. On creation it shows a progress dialog and makes one
 * request for the range 0 to Integer.MAX_VALUE, so no later page is ever requested. A non-empty
 * result goes to an ArrayAdapter. An empty result shows a message and sets no adapter. Each row
 * fills a cached ViewHolder with the student's photo, details and dates, and wires two buttons:
 * one opens StudentLogsActivity with the student's ID, the other dials the student's phone. The
 * finish callback dismisses the dialog.
 */
package com.synolix.drivetrain.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.StudentInfoModel;
import com.draterel.comm.utils.ArrayUtils;
import com.draterel.comm.utils.PhoneUtils;
import com.synolix.drivetrain.coach.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyStudentsActivity extends AActivity {

    /**
     * Stays null until a non-empty list arrives, because bindData is the only place it is created.
     */
    private Adapter mAdapter;
    /**
     * The shared ImageLoader instance; getView uses it to load each row's photo.
     */
    private ImageLoader mImageloader;
    private ListView   mListView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_students);
        
        mImageloader = ImageLoader.getInstance();
        
        mListView = (ListView) findViewById(R.id.lv_students_message);
        loadData();
    }
    
    private void loadData(){
        showProgressDialog();
        Api.teacher.getMyStudents(0, Integer.MAX_VALUE)
            .onSucc(new ApiSender.SuccessListener<List<StudentInfoModel>>() {

                @Override
                public boolean onSuccess(ApiContext context, List<StudentInfoModel> o) {
                    // An empty result shows "you have no students yet" and binds nothing, so the
                    // ListView is left with no adapter.
                    if(ArrayUtils.isEmpty(o)){
                        complain("你还没有学员");
                    }else{
                        bindData(o);
                    }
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
     * Each call replaces the whole adapter. Resource 0 is passed because getView inflates its own
     * row layout, so ArrayAdapter's default view is never used.
     */
    private void bindData(List<StudentInfoModel> models){
        mAdapter = new Adapter(this, 0, models);
        mListView.setAdapter(mAdapter);
    }
    
    class Adapter extends ArrayAdapter<StudentInfoModel>{

        public Adapter(Context context, int resource,List<StudentInfoModel>objects) {
            super(context, resource, objects);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item ID.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder in its tag, so the findViewById
            // lookups run only when a row is first inflated.
            if(convertView == null){
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.list_item_stumessage, null);
                holder = new ViewHolder();
                holder.IvHead = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.TvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.TvLessonCount = (TextView) convertView.findViewById(R.id.tv_lesson_count);
                holder.TvAge = (TextView) convertView.findViewById(R.id.tv_age);
                holder.TvGender = (TextView) convertView.findViewById(R.id.tv_gender);
                holder.TvPassOn = (TextView) convertView.findViewById(R.id.tv_pass_on);
                holder.TvExpiredOn = (TextView) convertView.findViewById(R.id.tv_expired_on);
                holder.TvStudentNo = (TextView) convertView.findViewById(R.id.tv_student_no);
                holder.BtnHisSchedules = (Button) convertView.findViewById(R.id.btn_his_schedules);
                holder.BtnCall = (Button) convertView.findViewById(R.id.btn_call);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            
            // Final so the two click listeners below capture the student at this position.
            final StudentInfoModel model = getItem(position);
            
            // The photo is requested at 100 by 100 through the server image path built from the
            // photo ID.
            mImageloader.displayImage(Api.utils.getImagePath(model.getPhotoID(), 100, 100), holder.IvHead);
            
            holder.TvName.setText(model.getRealName());
            holder.TvLessonCount.setText("上课次数："+model.getLessonCount()+"次");
            holder.TvAge.setText(model.getAge()+"岁");
            // Gender 0 shows 男 (male); any other value shows 女 (female).
            holder.TvGender.setText(model.getGender() == 0 ? "男" : "女");
            // Null dates are set to empty text rather than skipped, so a recycled row does not
            // keep another student's date.
            holder.TvPassOn.setText(model.getClassOnePassOn() == null ? "" : model.getClassOnePassOn().toString("yyyy-MM-dd"));
            holder.TvExpiredOn.setText(model.getClassOneExpiredOn() == null ? "" : model.getClassOneExpiredOn().toString("yyyy-MM-dd"));
            holder.TvStudentNo.setText(model.getStudentNO());
            // Listeners are set again on every bind, since a recycled row's buttons would
            // otherwise act on the student it showed before.
            holder.BtnHisSchedules.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), StudentLogsActivity.class);
                    intent.putExtra(StudentLogsActivity.KEY_STUDENT_ID, model.getID());
                    getContext().startActivity(intent);
                }
            });
            
            holder.BtnCall.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    PhoneUtils.dial(getContext(), model.getPhone());
                }
            });
            
            return convertView;
        }
        
        /**
         * Caches the row's child views; it is stored as the row view's tag.
         */
        class ViewHolder{
            ImageView IvHead;
            TextView TvName;
            TextView TvLessonCount;
            TextView TvAge;
            TextView TvGender;
            TextView TvPassOn;
            TextView TvExpiredOn;
            TextView TvStudentNo;
            Button BtnHisSchedules;
            Button BtnCall;
        }
    }
}
