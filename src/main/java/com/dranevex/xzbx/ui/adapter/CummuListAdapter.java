/*
 * Binds a list of CustomeCummuListBean records to rows inflated from item_customer_cummu_list, and
 * forwards each row's button tap, row tap and long press to one CummuListener. getView takes a
 * recycled row's CummuViewHolder from the view tag, fills the labels and counters, then styles the
 * state text by the record's status string. setListener has to be called before the user touches
 * any row, because every handler calls the stored listener directly.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomeCummuListBean;

public class CummuListAdapter extends BaseListAdapter2<CustomeCummuListBean>{
    /**
     * Receives all three row events; one instance serves every row.
     */
    private CummuListener listener;

    public CummuListAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int po, View convertView, ViewGroup parent) {
        // The item is final so the anonymous handlers below capture the record for this position,
        // not whatever the recycled view shows later.
        final CustomeCummuListBean item = items.get(po);
        CummuViewHolder holder;
        // A null convertView means no row is available for reuse, so the layout is inflated with
        // the parent for layout params but not attached, and its child views are looked up once
        // and cached in the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_cummu_list, parent, false);
            holder = new CummuViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.item_customer_cummu_list_name);
            holder.startTimeText = (TextView)convertView.findViewById(R.id.item_customer_cummu_list_start_time);
            holder.endTimeText = (TextView)convertView.findViewById(R.id.item_customer_cummu_list_end_time);
            holder.callText = (TextView)convertView.findViewById(R.id.item_customer_cummu_list_call);
            holder.seeText = (TextView)convertView.findViewById(R.id.item_customer_cummu_list_see);
            holder.stateText = (TextView)convertView.findViewById(R.id.item_customer_cummu_list_state);
            holder.noteText = (TextView)convertView.findViewById(R.id.item_customer_cummu_list_note);
            holder.helpText = (TextView)convertView.findViewById(R.id.item_customer_cummu_list_help);
            holder.buttonText = (TextView)convertView.findViewById(R.id.item_customer_cummu_list_bt);
            convertView.setTag(holder);
        }else{
            holder = (CummuViewHolder)convertView.getTag();
        }

        // Counters get a unit suffix, e.g. a telCount of 3 shows as 3次 and a noteCount of 3 shows
        // as 笔记（3）.
        holder.nameText.setText("意向产品："+item.getCommodityName());
        holder.startTimeText.setText("开始日期："+item.getBeginDate());
        holder.callText.setText(item.getTelCount()+"次");
        holder.seeText.setText(item.getMeetCount()+"次");
        holder.noteText.setText("笔记（"+item.getNoteCount()+"）");
        holder.helpText.setText("求助（"+item.getQuestionCount()+"）");

        // Only these three exact status strings restyle the row: each sets the server-provided
        // status label and an ARGB text colour. The third also switches the end-date line from the
        // expected date to the actual one.
        if("COMM_STATUS:1".equals(item.getStatus())){
            holder.stateText.setText(item.getStatusText());
            holder.stateText.setTextColor(0xff51a6ff);
            holder.endTimeText.setText("预期完成："+item.getExpectEndDate());
        }else if("COMM_STATUS:2".equals(item.getStatus())){
            holder.stateText.setText(item.getStatusText());
            holder.stateText.setTextColor(0xfffa3c28);
            holder.endTimeText.setText("预期完成："+item.getExpectEndDate());
        }else if("COMM_STATUS:3".equals(item.getStatus())){
            holder.stateText.setText(item.getStatusText());
            holder.stateText.setTextColor(0xff999999);
            holder.endTimeText.setText("实际完成："+item.getActureEndDate());
        }
        // Handlers are set on every bind, not only on inflation, because a recycled row must
        // report the record it now shows.
        holder.buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClick(item);
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onLongClick2(item.getCommId());
                // Returning true consumes the long press, so the row's click handler does not also
                // fire.
                return true;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
        return convertView;
    }

    public void setListener(CummuListener listener){
        this.listener = listener;
    }

    /**
     * Callbacks the host supplies; onLongClick2 gets only the record's commId, while the other two
     * get the whole bean.
     */
    public interface CummuListener{
        void onButtonClick(CustomeCummuListBean item);

        void onLongClick2(String commId);

        void onItemClick(CustomeCummuListBean item);
    }


    /**
     * Per-row cache of child views, stored in the row's tag so findViewById runs once per inflated
     * row.
     */
    private class CummuViewHolder{
        TextView nameText;
        TextView startTimeText;
        TextView endTimeText;
        TextView callText;
        TextView seeText;
        TextView stateText;
        TextView noteText;
        TextView helpText;
        TextView buttonText;
    }
}
