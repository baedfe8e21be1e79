package com.synolix.drivetrain.coach.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.FinancialLogItemModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synolix.drivetrain.coach.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Financial log as a paged list. Pull down reloads from the first page; pull up appends the next
 * page.
 */
public class BillDetailsActivity extends AActivity {

	public final static int LOAD_MORE = 0;
	public final static int LOAD_RESET = 1;

	private int mPageSize = 10;
	/**
	 * -1 means no page is loaded yet, so a first LOAD_MORE asks for page 0.
	 */
	private int mPageInx = -1;

	private PullToRefreshListView mRefreshListView;

	private Adapter mAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bill_details);

		mRefreshListView = (PullToRefreshListView) findViewById(android.R.id.list);

		mAdapter = new Adapter(this, R.layout.list_item_billdetail, new ArrayList<FinancialLogItemModel>());
		mRefreshListView.setAdapter(mAdapter);

		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(LOAD_RESET, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(LOAD_MORE, false);
			}
		});

		loadData(LOAD_RESET, true);
	}

	private void loadData(final int action, final boolean isShowProgressDialog) {
		// Reset always asks for page 0. With a page size of 10 and page 1 loaded, LOAD_MORE asks
		// for page 2: start 20, end 30.
		final int pageInx = action == LOAD_RESET ? 0 : (mPageInx + 1);
		final int start = mPageSize * pageInx;
		final int end = start + mPageSize;

		if (isShowProgressDialog) {
			showProgressDialog();
		}

		Api.teacher2.getFinancialLogList(start, end)
				.onSucc(new ApiSender.SuccessListener<List<FinancialLogItemModel>>() {
					@Override
					public boolean onSuccess(ApiContext context,
											 List<FinancialLogItemModel> items) {
						if (items == null || items.isEmpty()) {
							complain("没有更多的记录了");
						} else {
							// The index advances only when items arrive, so an empty page is asked
							// for again on the next pull-up.
							mPageInx = pageInx;
							if (action == LOAD_RESET) {
								// Notification is off during clear, so the list redraws once, on
								// addAll.
								mAdapter.setNotifyOnChange(false);
								mAdapter.clear();
								mAdapter.setNotifyOnChange(true);
							}
							mAdapter.addAll(items);
						}
						return false;
					}
				}).onFinish(new ApiSender.FinishListener() {
			@Override
			public boolean onFinish(ApiContext context) {
				if (isShowProgressDialog) {
					dismissProgressDialog();
				}
				// Runs on every finish, success or not, so the refresh header always stops.
				// Posting moves the call to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mRefreshListView.onRefreshComplete();
					}
				});
				return false;
			}
		}).done(this);
	}

	class Adapter extends ArrayAdapter<FinancialLogItemModel> {

		private int mResource;

		public Adapter(Context context, int resource, List<FinancialLogItemModel> objects) {
			super(context, resource, objects);
			mResource = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(getContext(), mResource, null);
				viewHolder = new ViewHolder();
				viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
				viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
				viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			FinancialLogItemModel model = getItem(position);

			viewHolder.text1.setText(model.getEventName());
			viewHolder.text2.setText(model.getCreateOn().
					toString("yyyy-MM-dd HH:mm:ss"));
			// Amounts that are not negative get a "+". Negative amounts already carry their minus.
			// For example, 12.5 shows "+12.50", 0 shows "+0.00" and -3 shows "-3.00".
			viewHolder.text3.setText(String.format("%s%.2f", (model.getMoney().signum() == -1 ? "" :
					"+"), model.getMoney()));
			return convertView;
		}

		class ViewHolder {
			TextView text1;
			TextView text2;
			TextView text3;
		}
	}
}
