/*
 * Binds RecordWeightBean items to list rows, each showing a name, a value with an optional unit,
 * and a range. The value colour depends on the bean's getLight flag. Rows reuse inflated views
 * through a Holder stored in the view's tag.
 */
package com.pelvalia.meicun.fragment.record.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.TextSizeColorStruct;
import com.pelvalia.meicun.infrastructure.TextViewTool;
import com.pelvalia.meicun.model.record.RecordWeightBean;

import java.util.ArrayList;
import java.util.List;

public class RecorderWeightAdapter extends BaseAdapter {
    ArrayList<RecordWeightBean> recordWeightBeans = new ArrayList<RecordWeightBean>();
    Context mContext;
    boolean today = false;

    public boolean isToday() {
        return today;
    }

    /**
     * The given list is kept by reference, not copied; a null list leaves the empty default, so
     * getCount is 0.
     */
    public RecorderWeightAdapter(ArrayList<RecordWeightBean> recordWeightBeans, Context context) {
        if (recordWeightBeans != null) {
            this.recordWeightBeans = recordWeightBeans;
        }
        mContext = context;
    }

    /**
     * Returns the same list the rows are drawn from, so changes to it show up once the list view
     * redraws.
     */
    public List<RecordWeightBean> getWeightBeans() {
        return recordWeightBeans;
    }

    @Override
    public int getCount() {
        return recordWeightBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return recordWeightBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are inflated and their children looked up only when no recycled row is passed in;
        // a recycled row gets its Holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record_weight, null);
            holder = new Holder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.title);
            holder.valueTextView = (TextView) convertView.findViewById(R.id.value);
            holder.range = (TextView) convertView.findViewById(R.id.range);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        RecordWeightBean bean = (RecordWeightBean) getItem(position);
        holder.titleTextView.setText(bean.getName());
        holder.valueTextView.setText(bean.getValue());
        // One colour is chosen per row and used for both the plain text and the spanned text
        // below, so value and unit always match.
        int color = 0;
        if (bean.getLight()) {
            color = mContext.getResources().getColor(R.color.color_404);
        } else {
            color = mContext.getResources().getColor(R.color.black_content_text_color);

        }
        holder.valueTextView.setTextColor(color);
        // When a unit exists, the plain value text set above is replaced by a spanned text made of
        // the value plus a space at size 14 and the unit at size 12. For example, value "52.3"
        // with unit "kg" reads "52.3 kg". Without a unit the plain value stays.
        if (!TextUtils.isEmpty(bean.getUnit())) {
            List<TextSizeColorStruct> sizeColorStructs = new ArrayList<TextSizeColorStruct>();
            sizeColorStructs.add(new TextSizeColorStruct(bean.getValue() + " ", 14, color));
            sizeColorStructs.add(new TextSizeColorStruct(bean.getUnit(), 12, color));
            TextViewTool.SetDiffColAndSizeTextBySpanning(holder.valueTextView, sizeColorStructs);
        }

        holder.range.setText(bean.getRange());
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class Holder {
        TextView titleTextView;
        TextView valueTextView;
        TextView range;
    }

}
