package com.synolix.drivetrain.coach.widget.calendarcard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.List;

/**
 * The months as pages of CalendarCards: page 3 is the current month, pages 0 to 2 the three
 * before it and page 4 the next.
 */
public class CalendarCardPager extends ViewPager {

	private static final int CURRENT = 3;

	OnCellItemClick mOnCellItemClick;
	OnCardChangeListener mOnCardChangeListener;
	private CardPagerAdapter mAdapter = new CardPagerAdapter();

	public CalendarCardPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(mAdapter);
	}

	public void setOnCellItemClick(OnCellItemClick onCellItemClick) {
		mOnCellItemClick = onCellItemClick;
	}

	public void setOnCardChangeListener(OnCardChangeListener onCardChangeListener) {
		mOnCardChangeListener = onCardChangeListener;
	}

	public CardPagerAdapter getCardPagerAdapter() {
		return mAdapter;
	}

	/** Marks the days of the card shown (see CalendarCard.setList). */
	public void setList(List<Integer> dayStatus, int day) {
		mAdapter.getPrimaryItem().setList(dayStatus, day);
	}

	public class CardPagerAdapter extends PagerAdapter {

		private CalendarCard[] mCards = new CalendarCard[CURRENT + 2];

		/** The card of the page shown, made if the pager has not laid it out yet. */
		public CalendarCard getPrimaryItem() {
			return getCard(getCurrentItem());
		}

		private CalendarCard getCard(int position) {
			if (mCards[position] == null) {
				Calendar month = Calendar.getInstance();
				month.clear();
				Calendar now = Calendar.getInstance();
				month.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
				month.add(Calendar.MONTH, position - CURRENT);
				mCards[position] = new CalendarCard(getContext(), month, CalendarCardPager.this);
			}
			return mCards[position];
		}

		@Override
		public int getCount() {
			return mCards.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			CalendarCard card = getCard(position);
			container.addView(card);
			return card;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
