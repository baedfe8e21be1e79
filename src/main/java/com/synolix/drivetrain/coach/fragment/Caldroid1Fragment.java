/*
 * Caldroid calendar fragment that supplies the custom cell adapter and grid layout, and carries
 * two per-date maps: tip text and tip color. getCaldroidData puts these same map instances into
 * the data handed to each adapter, so the setters here change what the adapter reads on its next
 * draw. The setters don't redraw anything; call refreshDateGridView or refreshDateGridChildAt
 * afterwards. The month arrow buttons are hidden once the base view is built.
 */
package com.synolix.drivetrain.coach.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.synolix.drivetrain.coach.adapter.CaldroidGrid1Adapter;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Caldroid1Fragment extends CaldroidFragment {
    public static final String _TIP_TEXT_FOR_DATETIME_MAP = "tipTextForDateTimeMap";
    public static final String _TIP_TEXT_COLOR_FOR_DATETIME_MAP = "tipTextColorForDateTimeMap";
    /**
     * A lookup only hits when the key equals the grid cell's DateTime, which is why the setters
     * below convert dates through CalendarHelper rather than building keys by hand.
     */
    protected HashMap<DateTime, String> tipTextForDateTimeMap = new HashMap<DateTime, String>();
    protected HashMap<DateTime, Integer> tipTextColorForDateTimeMap = new HashMap<DateTime, Integer>();

    public HashMap<DateTime, String> getTipTextForDateTimeMap() {
        return tipTextForDateTimeMap;
    }

    public HashMap<DateTime, Integer> getTipTextColorForDateTimeMap() {
        return tipTextColorForDateTimeMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Done after super.onCreateView so the buttons exist; INVISIBLE hides them while keeping
        // their space in the header.
        getLeftArrowButton().setVisibility(View.INVISIBLE);
        getRightArrowButton().setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CaldroidGrid1Adapter(getActivity(), month, year,
                getCaldroidData(), extraData);
    }

    @Override
    protected int getGridViewRes() {
        return com.synolix.drivetrain.coach.R.layout.custom_date_grid_fragment;
    }

    @Override
    public Map<String, Object> getCaldroidData() {
        // Adds the map references themselves, not copies, which is what lets later setter calls
        // reach adapters that already exist.
        Map<String, Object> map = super.getCaldroidData();
        map.put(_TIP_TEXT_FOR_DATETIME_MAP, tipTextForDateTimeMap);
        map.put(_TIP_TEXT_COLOR_FOR_DATETIME_MAP, tipTextColorForDateTimeMap);
        return map;
    }

    /**
     * Refresh the whole grid
     */
    public void refreshDateGridView() {
        // Rebinds every month page's adapter, so each cell is drawn again with the current map
        // contents.
        for (CaldroidGridAdapter adapter : datePagerAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refresh a single cell at a position
     */
    public void refreshDateGridChildAt(int position, AdapterView<?> gridView) {
        // The existing child is passed as convertView and the returned view is discarded, so the
        // cell is updated in place. This relies on the adapter rebinding the view it is given, as
        // CaldroidGrid1Adapter does; getChildAt counts from the first visible child.
        Adapter adapter = gridView.getAdapter();
        View child = gridView.getChildAt(position);
        adapter.getView(position, child, gridView);
    }

    /**
     * Sets both tip text and color; the adapter passes the color to resources.getColor, so pass a
     * color resource id.
     */
    public void setTipTextForDate(String text, int color, Date date) {
        DateTime dt = CalendarHelper.convertDateToDateTime(date);
        tipTextForDateTimeMap.put(dt, text);
        tipTextColorForDateTimeMap.put(dt, color);
    }

    public void setTipTextColorForDate(int color, Date date) {
        DateTime dt = CalendarHelper.convertDateToDateTime(date);
        tipTextColorForDateTimeMap.put(dt, color);
    }

    /**
     * Removes only the text; any color entry stays and still applies if the date is today or gets
     * a tip again.
     */
    public void clearTipTextForDate(Date date) {
        DateTime dt = CalendarHelper.convertDateToDateTime(date);
        tipTextForDateTimeMap.remove(dt);
    }
}
