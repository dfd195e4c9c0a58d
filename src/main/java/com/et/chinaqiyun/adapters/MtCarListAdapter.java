/*
 * Turns each MT_CarListInfo in a list into one list-view row showing route, vehicle type, plate
 * number, fee note and publish time. The adapter keeps the list it was given by reference, so the
 * count and rows reflect that list's contents whenever rows are next requested. Recycled rows are
 * refilled rather than inflated again.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.MT_CarListInfo;

import java.util.List;

/**
 * 车源适配器
 *
 */
public class MtCarListAdapter extends BaseAdapter {

    Context context;
    /**
     * A null list makes getCount throw, so the constructor needs a non-null list.
     */
    List<MT_CarListInfo> list;

    public MtCarListAdapter(Context context, List<MT_CarListInfo> list) {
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
        // Position serves as the id, so ids follow list order, not record identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout ll;
        // Only a missing convertView costs an inflate; a recycled row is cast back, which needs
        // the layout root to be a LinearLayout.
        if (convertView == null) {
            ll = (LinearLayout) View.inflate(context, R.layout.mt_carlist_adapter_temp, null);
        } else {
            ll = (LinearLayout) convertView;
        }
        TextView sEndText = (TextView) ll.findViewById(R.id.startend);
        TextView cartype = (TextView) ll.findViewById(R.id.cartype);
        TextView carnum = (TextView) ll.findViewById(R.id.carnum);
        TextView money = (TextView) ll.findViewById(R.id.money);
        TextView time = (TextView) ll.findViewById(R.id.time);

        // Route text joins both addresses with an arrow, so A and B give "A-->B"; a null address
        // shows as "null" through string concatenation.
        sEndText.setText(list.get(position).getLoadingAddr() + "-->" + list.get(position).getUnloadingAddr());
        cartype.setText("车辆类型：" + list.get(position).getCarType());
        carnum.setText("车牌号码：" + list.get(position).getCarNo());
        money.setText("运费说明：" + list.get(position).getTransFee());
        time.setText(list.get(position).getPubTime());
        return ll;
    }

}
