/*
 * Renders each day cell of a Caldroid month grid with a date label and a small tip label
 * underneath. getView inflates or recycles a cell and hands it to customizeCellView.
 * customizeCellView resets the cell to defaults, applies selected, out-of-range and other-month
 * styling, and then calls setCustomResources. That step lets the base class apply its per-date
 * settings, then looks up tip text and tip color in the shared caldroidData map, under keys the
 * fragment supplies.
 */
package com.synolix.drivetrain.coach.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synolix.drivetrain.coach.fragment.Caldroid1Fragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.HashMap;
import java.util.Map;

public class CaldroidGrid1Adapter extends CaldroidGridAdapter {
    /**
     * Label shown in the tip slot for today's date when no explicit tip is stored for it.
     */
    public static final String TODAY = "今日";

    private int defaultDateBackgroundRes = com.synolix.drivetrain.coach.R.color.caldroid_transparent;
    private int defaultDateTextColorRes = com.synolix.drivetrain.coach.R.color.black;
    private int defaultTipTextColorRes = com.synolix.drivetrain.coach.R.color.black;

    /**
     * Caches the two label lookups on the cell's tag, so recycled cells skip findViewById.
     */
    class ViewHolder {
        TextView date;
        TextView tip;
    }

    public CaldroidGrid1Adapter(Context context, int month, int year, Map<String, Object> caldroidData, Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View cellView = convertView;
        ViewHolder holder;

        // For reuse
        if (convertView == null) {
            cellView = inflater.inflate(com.synolix.drivetrain.coach.R.layout.custom_cell, null);
            holder = new ViewHolder();
            holder.date = (TextView) cellView.findViewById(com.synolix.drivetrain.coach.R.id.tv_date);
            holder.tip = (TextView) cellView.findViewById(com.synolix.drivetrain.coach.R.id.tv_tip);
            cellView.setTag(holder);
        } else {
            holder = (ViewHolder) cellView.getTag();
        }

        customizeCellView(position, cellView, holder);

        return cellView;
    }

    protected void customizeCellView(int position, View cellView, ViewHolder holder) {
        // Padding is captured before any background is set, because assigning a background
        // resource can replace a view's padding with the drawable's; it is reapplied at the end.
        int topPadding = cellView.getPaddingTop();
        int leftPadding = cellView.getPaddingLeft();
        int bottomPadding = cellView.getPaddingBottom();
        int rightPadding = cellView.getPaddingRight();

        TextView tvDate = holder.date;
        TextView tvTip = holder.tip;

        // Every style is reset to its default first because a recycled cell still carries the
        // previous date's background, colors and visibility; without this, a cell that was
        // selected or hidden could stay that way for another date.
        tvDate.setBackgroundResource(defaultDateBackgroundRes);
        cellView.setBackgroundResource(defaultDateBackgroundRes);
        cellView.setVisibility(View.VISIBLE);
        tvDate.setTextColor(resources.getColor(defaultDateTextColorRes));
        tvTip.setTextColor(resources.getColor(defaultTipTextColorRes));

        DateTime dateTime = this.datetimeList.get(position);

        // Highlight selected dates and grey out dates outside the allowed range
        if (selectedDates != null && selectedDatesMap.containsKey(dateTime)) {
            cellView.setBackgroundColor(resources.getColor(com.synolix.drivetrain.coach.R.color.black));
            tvDate.setTextColor(Color.WHITE);
        }
        if ((minDateTime != null && dateTime.lt(minDateTime)) ||
                (maxDateTime != null && dateTime.gt(maxDateTime)) ||
                (disableDates != null && disableDatesMap.containsKey(dateTime))) {
            tvDate.setTextColor(resources
                    .getColor(com.synolix.drivetrain.coach.R.color.light_gray));
        }
        // Hide dates of the previous / next month
        if (dateTime.getMonth() != month) {
            cellView.setVisibility(View.INVISIBLE);
            cellView.setClickable(false);
        }

        tvDate.setText("" + dateTime.getDay());

        // Custom resources
        setCustomResources(dateTime, tvDate, tvDate, tvTip);

        cellView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    protected void setCustomResources(DateTime dateTime,
                                      View backgroundView, TextView textDateView, TextView textTipView) {

        // The base class handles the date label and background before tip handling starts.
        super.setCustomResources(dateTime, backgroundView, textDateView);

        // The casts are unchecked; the fragment's getCaldroidData places the map under this key.
        // If the key is absent, the tip view keeps whatever text and visibility it had before.
        @SuppressWarnings("unchecked")
        HashMap<DateTime, String> tipTextForDateTimeMap = (HashMap<DateTime, String>) caldroidData
                .get(Caldroid1Fragment._TIP_TEXT_FOR_DATETIME_MAP);
        if (tipTextForDateTimeMap != null) {
            // Priority is an explicit tip, else the today label when this is today's date, else
            // hidden. INVISIBLE rather than GONE keeps the cell's height the same whether or not a
            // tip is shown.
            String tipText = tipTextForDateTimeMap.get(dateTime);
            if (tipText != null) {
                textTipView.setVisibility(View.VISIBLE);
                textTipView.setText(tipText);
            } else if (dateTime.equals(today)) {
                textTipView.setText(TODAY);
                textTipView.setVisibility(View.VISIBLE);
            } else {
                textTipView.setVisibility(View.INVISIBLE);
            }
        }
        @SuppressWarnings("unchecked")
        HashMap<DateTime, Integer> tipTextColorForDateTimeMap = (HashMap<DateTime, Integer>) caldroidData
                .get(Caldroid1Fragment._TIP_TEXT_COLOR_FOR_DATETIME_MAP);
        if (tipTextColorForDateTimeMap != null) {
            // The stored integer is passed to resources.getColor, so it is treated as a color
            // resource id. With no entry, today's tip turns blue and other dates keep the default
            // tip color set in customizeCellView.
            Integer textColorResource = tipTextColorForDateTimeMap.get(dateTime);
            if (textColorResource != null) {
                textTipView.setTextColor(resources.getColor(textColorResource));
            } else if (dateTime.equals(today)) {
                textTipView.setTextColor(resources.getColor(com.synolix.drivetrain.coach.R.color.blue));
            }
        }
    }
}
