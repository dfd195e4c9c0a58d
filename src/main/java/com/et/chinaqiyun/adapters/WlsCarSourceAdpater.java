/*
 * Shows car sources as short numbered rows, each giving only the loading address and vehicle type
 * of one LocalCarListInfo. Rows are recycled, and the list is held by reference, so its current
 * contents drive the count.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.LocalCarListInfo;

import java.util.List;

/**
 * 物流商车源适配器
 *
 */
public class WlsCarSourceAdpater extends BaseAdapter {

    Context context;
    List<LocalCarListInfo> list;

    public WlsCarSourceAdpater(Context context, List<LocalCarListInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout ll;
        if (convertView == null) {
            // Inflates only when nothing is recycled; the cast needs a LinearLayout root.
            ll = (LinearLayout) View.inflate(context, R.layout.wulscarsource_layout_item, null);
        } else {
            ll = (LinearLayout) convertView;
        }
        TextView sEndText = (TextView) ll.findViewById(R.id.startd);
        TextView cartype = (TextView) ll.findViewById(R.id.cartype);

        // Numbering is one-based: position 0 shows "1、" before the loading address, and position 4
        // shows "5、".
        sEndText.setText((position + 1) + "、" + list.get(position).getLoadingAddr());
        cartype.setText("车型：" + list.get(position).getCarType());
        return ll;
    }

}
