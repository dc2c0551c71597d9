/*
 * Binds a list of communication-step records to four row layouts, chosen by the record's step type
 * string, where an empty type counts as "0". getItemViewType parses the same string, so ListView
 * hands getView only recycled rows of the matching layout, and each row keeps its views in a
 * holder stored as the view tag. Rows of types "1" and "3" show note, question and sign buttons
 * whose visibility follows the detail status, send clicks to the OnItemActionListener given
 * through setListener, and nest a CommunicateChildAdapter for the record's notes and questions.
 * Signing can open a SignDoneDialog and then showDatePicker, which writes the picked date back
 * into that same dialog.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CummuManageChildListBean;
import com.dranevex.xzbx.bean.CummuManageListBean;
import com.dranevex.xzbx.picker.TimePickerHelper;
import com.dranevex.xzbx.ui.uitools.SignDoneDialog;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.ListViewForScrollView;

import java.util.Calendar;
import java.util.Date;

/**
 * 客户管理里面的沟通记录列表的adapter
 */
public class CummuManageAdapter extends BaseListAdapter2<CummuManageListBean> {

    /**
     * 对哦案件响应点击事件的接口
     */
    public interface OnItemActionListener{
        /**
         * Called with type 0 from the write-note buttons and type 1 from the ask-question buttons,
         * always with the record's detail id.
         */
        void onDetailAction(int type, String commDetailId);

        /**
         * Raised only by the delete icon on type "3" rows.
         */
        void onDelete(CummuManageListBean item);

        /**
         * Raised when the user confirms the SignDoneDialog; date is whatever text the dialog holds
         * at that moment, either its own or the one written back by showDatePicker.
         */
        void onFinishWithDate(CummuManageListBean item,String date);

        /**
         * Raised instead of opening the dialog when the record's isLastStep is "1".
         */
        void onFinish(CummuManageListBean item);

        /**
         * Raised when the sign button is tapped on a record whose detail status is "3".
         */
        void onCancelSign(CummuManageListBean item);

        void onReset();

        /**
         * Forwards a tap inside the nested notes and questions list, passing the child's id and
         * the type reported by the child adapter.
         */
        void onNoteQaClick(String noteQaId,int type);
    }

    /**
     * Every click handler in getView calls this directly, so setListener must be called before any
     * row can be tapped.
     */
    private OnItemActionListener listener;

    /**
     * Icons indexed by a record's stepNo; getView applies an entry only when stepNo is a valid
     * index here.
     */
    private int[] stepIcons= new int[]{
    };

    public CummuManageAdapter(Activity context) {
        super(context);
    }

    /**
     * Picks a layout by step type, reuses or creates its holder, then re-binds the text, the
     * visibility and the click handlers on every call. Handlers are set again on each call so that
     * a recycled row acts on the record now shown and not on the one it showed before. A type
     * outside "0" to "3" matches no case, and convertView is returned as it came in.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CummuManageListBean item = items.get(position);
        // Uses the same empty-as-"0" rule as getItemViewType; if the two differed, a recycled view
        // of another layout could reach the holder cast below.
        switch (TextUtils.isEmpty(item.getCommStepType()) ? "0" : item.getCommStepType()){
            case "0":
                OneTypeHolder typeOneHolder;
                // A null convertView means no recycled row is available, so the layout is inflated
                // and its views are looked up once and cached in the tag.
                if(convertView==null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_cummunicate_list_type_one, parent, false);
                    typeOneHolder = new OneTypeHolder();
                    typeOneHolder.stepName =(TextView) convertView.findViewById(R.id.item_cummunicate_list_type_one_step_name);
                    typeOneHolder.productName =(TextView) convertView.findViewById(R.id.item_cummunicate_list_type_one_product_name);
                    typeOneHolder.startTime = (TextView) convertView.findViewById(R.id.item_cummunicate_list_type_one_start_time);
                    typeOneHolder.expectEndTime = (TextView) convertView.findViewById(R.id.item_cummunicate_list_type_one_yuqi_time);
                    typeOneHolder.stepIcon = (ImageView) convertView.findViewById(R.id.item_cummunicate_list_type_one_iv);
                    convertView.setTag(typeOneHolder);
                }else{
                    typeOneHolder = (OneTypeHolder) convertView.getTag();
                }
                typeOneHolder.stepName.setText(item.getCommStepName());
                // Joining with "" makes a String from any value, so a null field shows as the text
                // null rather than failing in setText.
                typeOneHolder.productName.setText(""+item.getCommodityName());
                typeOneHolder.startTime.setText(""+item.getBeginDate());
                typeOneHolder.expectEndTime.setText(""+item.getExpectEndDate());
                // The bounds check keeps negative or too-large step numbers from indexing past
                // stepIcons; in that case the ImageView keeps whatever image the layout or the
                // recycled row had.
                if(item.getStepNo()>=0&&item.getStepNo()<=stepIcons.length-1){
                    typeOneHolder.stepIcon.setImageResource(stepIcons[item.getStepNo()]);
                }
                break;
            case "1":
                final  TwoTypeHolder typeTwoHolder;
                if(convertView==null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_cummunicate_list_type_two, parent, false);
                    typeTwoHolder = new TwoTypeHolder();
                    typeTwoHolder.stepName =(TextView) convertView.findViewById(R.id.item_cummunicate_list_type_two_step_name);
                    typeTwoHolder.content =(TextView) convertView.findViewById(R.id.item_cummunicate_list_type_two_content);
                    //展开和收起按钮
                    typeTwoHolder.contentToggle= (TextView) convertView.findViewById(R.id.item_cummunicate_list_type_two_content_btn);
                    //建议完成日期
                    typeTwoHolder.timeType =(TextView) convertView.findViewById(R.id.item_cummunicate_list_type_two_time_type);
                    //时间日期
                    typeTwoHolder.endTime =(TextView) convertView.findViewById(R.id.item_cummunicate_list_type_two_end_time);
                    //写备注
                    typeTwoHolder.writeNote= (TextView) convertView.findViewById(R.id.item_cummunicate_list_type_two_write_note);
                    //提问题
                    typeTwoHolder.askForHelp = (TextView) convertView.findViewById(R.id.item_cummunicate_list_type_two_ask_for_help);
                    //核签按钮
                    typeTwoHolder.sign = (TextView) convertView.findViewById(R.id.item_cummunicate_list_type_two_sign);
                    //列表
                    typeTwoHolder.childList = (ListViewForScrollView) convertView.findViewById(R.id.item_cummunicate_list_type_two_child_list);
                    typeTwoHolder.stepIcon = (ImageView) convertView.findViewById(R.id.item_cummunicate_list_type_two_iv);
                    convertView.setTag(typeTwoHolder);
                }else{
                    typeTwoHolder = (TwoTypeHolder) convertView.getTag();
                }
                //1.点击收起展示的控制
                typeTwoHolder.contentToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //状态控制
                        item.setShowAll(!item.isShowAll());
                        //通知列表刷新展开或者收起的显示状态
                        notifyDataSetChanged();

                    }
                });
                //2.写笔记的点击事件
                typeTwoHolder.writeNote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDetailAction(0,item.getCommDetailId());
                    }
                });
                //3.提交问题的点击事件
                typeTwoHolder.askForHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDetailAction(1, item.getCommDetailId());

                    }
                });
                //4.核签的点击事件
                typeTwoHolder.sign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Statuses "1" and "4" allow marking done, status "3" allows undoing it,
                        // and status "2" hides the button, so other taps do nothing.
                        if("1".equals(item.getDetailStatus())||"4".equals(item.getDetailStatus())){
                            //核签弹框
                            if(DateUtils2.isDateReached(item.getEarliestCloseDate(),"yyyy-MM-dd")) {
                                if("1".equals(item.getIsLastStep())){
                                    listener.onFinish(item);
                                }else {
                                    // The dialog is created per tap; its negative button does not
                                    // cancel but closes it and opens the date picker, which
                                    // reshows this same dialog with the chosen date.
                                    final SignDoneDialog signDialog = new SignDoneDialog(context);
                                    signDialog.setListener(new SignDoneDialog.OnSignDoneListener() {
                                        @Override
                                        public void onPositive() {
                                            signDialog.dismissIfShowing();
                                            listener.onFinishWithDate(item,signDialog.getDateText());
                                        }

                                        @Override
                                        public void onNegative() {
                                            signDialog.dismissIfShowing();
                                            showDatePicker(signDialog, item.getEarliestCloseDate());
                                        }
                                    });
                                    signDialog.show();
                                }
                            }else{
                                ToastUtils.showToast(context, "当前时间不可标记完成");
                            }
                        }else if("3".equals(item.getDetailStatus())){
                                listener.onCancelSign(item);
                        }

                    }
                });
                //数据填充start
                //1.name
                typeTwoHolder.stepName.setText(item.getCommStepName());
                //2.内容描述
                typeTwoHolder.content.setText(item.getCommStepDesc());
                //3.是否可以展开的控制,
                if(!item.isHasEllipsis()) {
                    typeTwoHolder.content.post(new Runnable() {
                        @Override
                        public void run() {
                            Layout layout = typeTwoHolder.content.getLayout();
                            int lineCount = typeTwoHolder.content.getLineCount();
                            // Ellipsis count of the last visible line; a non-zero value means the
                            // text is currently cut short there.
                            int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                            if (!item.isHasEllipsis()) {
                                item.setHasEllipsis(typeTwoHolder.content.getLineCount() > 2 || ellipsisCount != 0);
                            }
                            //控制是否可见
                            typeTwoHolder.contentToggle.setVisibility(item.isHasEllipsis() ? View.VISIBLE : View.GONE);
                            item.setShowAll(ellipsisCount > 0);
                            //收起展开的状态控制
                            setEllipsisState(typeTwoHolder.content, typeTwoHolder.contentToggle, item.isHasEllipsis() ? item.isShowAll() : true);
                        }
                    });
                }else{
                    //控制是否可见
                    typeTwoHolder.contentToggle.setVisibility(item.isHasEllipsis() ? View.VISIBLE : View.GONE);
                    //收起展开的状态控制
                    setEllipsisState(typeTwoHolder.content, typeTwoHolder.contentToggle, item.isHasEllipsis() ? item.isShowAll() : true);
                }
                //4.核签按钮 建议完成日期 时间    写笔记 提交问题 核签按钮状态
                if("1".equals(item.getDetailStatus())){
                    typeTwoHolder.writeNote.setVisibility(View.VISIBLE);
                    typeTwoHolder.askForHelp.setVisibility(View.VISIBLE);
                    typeTwoHolder.sign.setVisibility(View.VISIBLE);

                    typeTwoHolder.sign.setText("标记为已完成");
                    //4.2状态为1，建议完成日期和日期  写笔记 提交问题 核签按钮
                    typeTwoHolder.timeType.setText("建议完成日期：");
                    // Only status "1" shows the suggested finish date with its label; the other
                    // statuses show the finish date with an empty label.
                    typeTwoHolder.endTime.setText(item.getSuggestFinishDate());
                }else if("2".equals(item.getDetailStatus())){
                    typeTwoHolder.writeNote.setVisibility(View.GONE);
                    typeTwoHolder.askForHelp.setVisibility(View.GONE);
                    typeTwoHolder.sign.setVisibility(View.GONE);
                    //4.3状态为2，已完成，并且有完成的时间，隐藏掉写写问题，核签
                    typeTwoHolder.timeType.setText("");
                    typeTwoHolder.endTime.setText(item.getFinishDate());
                }else if("3".equals(item.getDetailStatus())){
                    typeTwoHolder.writeNote.setVisibility(View.GONE);
                    typeTwoHolder.askForHelp.setVisibility(View.GONE);
                    typeTwoHolder.sign.setVisibility(View.VISIBLE);
                    // Status "3" keeps the sign button visible because tapping it leads to
                    // onCancelSign.
                    typeTwoHolder.sign.setText("");
                    //4.3状态为3，已完成，并且有标记完成的时间---显示签单完成撤销 隐藏掉写写问题
                    typeTwoHolder.timeType.setText("");
                    typeTwoHolder.endTime.setText(item.getFinishDate());
                }else if("4".equals(item.getDetailStatus())){
                    typeTwoHolder.writeNote.setVisibility(View.VISIBLE);
                    typeTwoHolder.askForHelp.setVisibility(View.VISIBLE);
                    typeTwoHolder.sign.setVisibility(View.VISIBLE);

                    typeTwoHolder.sign.setText("标记为已完成");
                    //4.2状态为4，已完成，并且有完成的时间--可标记完成 ，约束和状态1一样
                    typeTwoHolder.timeType.setText("");
                    typeTwoHolder.endTime.setText(item.getFinishDate());
                }
                //5.设置显示图标
                if(item.getStepNo()>=0&&item.getStepNo()<=stepIcons.length-1){
                    typeTwoHolder.stepIcon.setImageResource(stepIcons[item.getStepNo()]);
                }

                //6.问题和笔记列表list
                CommunicateChildAdapter adapter=new CommunicateChildAdapter(context);
                adapter.setData(item.getNoteAndQa());
                adapter.setListener(new CommunicateChildAdapter.OnChildItemActionListener() {
                    @Override
                    public void onItemAction(CummuManageChildListBean childBean, int type) {
                        listener.onNoteQaClick(childBean.getNoteAndQaId(),type);
                    }
                });
                typeTwoHolder.childList.setAdapter(adapter);
                break;
            case "2":
                // Type "2" rows show only the step name and set no click handlers.
                ThreeTypeHolder threeHolder;
                if(convertView==null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_cummunicate_list_type_three, parent, false);
                    threeHolder = new ThreeTypeHolder();
                    threeHolder.stepName =(TextView) convertView.findViewById(R.id.item_cummunicate_list_type_three_step_name);
                    convertView.setTag(threeHolder);
                }else{
                    threeHolder = (ThreeTypeHolder) convertView.getTag();
                }
                threeHolder.stepName.setText(""+item.getCommStepName());
                break;
            case "3":
                // Type "3" rows repeat the type "1" buttons, status rules and nested list, but
                // have no expandable description and add a delete icon.
                FourTypeHolder    fourHolder;
                if(convertView==null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_cummunicate_list_type_four, parent, false);
                    fourHolder = new FourTypeHolder();
                    fourHolder.stepName =(TextView) convertView.findViewById(R.id.item_cummunicate_list_type_four_step_name);
                    //建议完成日期
                    fourHolder.timeType =(TextView) convertView.findViewById(R.id.item_cummunicate_list_type_four_time_type);
                    //时间日期
                    fourHolder.endTime =(TextView) convertView.findViewById(R.id.item_cummunicate_list_type_four_end_time);
                    //写备注
                    fourHolder.writeNote= (TextView) convertView.findViewById(R.id.item_cummunicate_list_type_four_write_note);
                    //提问题
                    fourHolder.askForHelp = (TextView) convertView.findViewById(R.id.item_cummunicate_list_type_four_ask_for_help);
                    //核签按钮
                    fourHolder.sign = (TextView) convertView.findViewById(R.id.item_cummunicate_list_type_four_sign);
                    //列表
                    fourHolder.childList = (ListViewForScrollView) convertView.findViewById(R.id.item_cummunicate_list_type_four_child_list);
                    fourHolder.stepIcon = (ImageView) convertView.findViewById(R.id.item_cummunicate_list_type_four_iv);
                    fourHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.item_cummunicate_list_type_four_delete);
                    convertView.setTag(fourHolder);
                }else{
                    fourHolder = (FourTypeHolder) convertView.getTag();
                }
                //1.写笔记的点击事件
                fourHolder.writeNote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDetailAction(0,item.getCommDetailId());
                    }
                });
                //2.提交问题的点击事件
                fourHolder.askForHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDetailAction(1,item.getCommDetailId());

                    }
                });
                //2.5时间点击事件删除
                fourHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDelete(item);


                    }
                });
                //3.核签的点击事件
                fourHolder.sign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same sign flow as type "1": statuses "1" and "4" mark done once the
                        // earliest close date is reached, and status "3" cancels.
                        if("1".equals(item.getDetailStatus())||"4".equals(item.getDetailStatus())){
                            //核签弹框
                            if(DateUtils2.isDateReached(item.getEarliestCloseDate(),"yyyy-MM-dd")) {
                                if("1".equals(item.getIsLastStep())){
                                    listener.onFinish(item);
                                }else {
                                    final SignDoneDialog signDialog = new SignDoneDialog(context);
                                    signDialog.setListener(new SignDoneDialog.OnSignDoneListener() {
                                        @Override
                                        public void onPositive() {
                                            signDialog.dismissIfShowing();
                                            listener.onFinishWithDate(item,signDialog.getDateText());
                                        }

                                        @Override
                                        public void onNegative() {
                                            signDialog.dismissIfShowing();
                                            showDatePicker(signDialog, item.getEarliestCloseDate());
                                        }
                                    });
                                    signDialog.show();
                                }
                            }else{
                                ToastUtils.showToast(context, "当前时间不可标记完成");
                            }
                        }else if("3".equals(item.getDetailStatus())){
                            listener.onCancelSign(item);
                        }

                    }
                });
                //数据填充start
                //1.name
                fourHolder.stepName.setText(item.getCommStepName());
                //2.图标显示
                if(item.getStepNo()>=0&&item.getStepNo()<=stepIcons.length-1){
                    fourHolder.stepIcon.setImageResource(stepIcons[item.getStepNo()]);
                }
                //3.核签按钮 建议完成日期 时间    写笔记 提交问题 核签按钮状态
                if("1".equals(item.getDetailStatus())){
                    fourHolder.writeNote.setVisibility(View.VISIBLE);
                    fourHolder.askForHelp.setVisibility(View.VISIBLE);
                    fourHolder.sign.setVisibility(View.VISIBLE);
                    fourHolder.sign.setText("标记为已完成");
                    //3.2状态为1，建议完成日期和日期  写笔记 提交问题 核签按钮
                    fourHolder.timeType.setText("建议完成日期：");
                    fourHolder.endTime.setText(item.getSuggestFinishDate());
                }else if("2".equals(item.getDetailStatus())){
                    fourHolder.writeNote.setVisibility(View.GONE);
                    fourHolder.askForHelp.setVisibility(View.GONE);
                    fourHolder.sign.setVisibility(View.GONE);
                    //3.3状态为2，已完成，并且有完成的时间，隐藏掉写写问题，核签
                    fourHolder.timeType.setText("");
                    fourHolder.endTime.setText(item.getFinishDate());
                }else if("3".equals(item.getDetailStatus())){
                    fourHolder.writeNote.setVisibility(View.GONE);
                    fourHolder.askForHelp.setVisibility(View.GONE);
                    fourHolder.sign.setVisibility(View.VISIBLE);
                    fourHolder.sign.setText("");
                    //3.4状态为3，已完成，并且有标记完成的时间---显示签单完成撤销 隐藏掉写写问题
                    fourHolder.timeType.setText("");
                    fourHolder.endTime.setText(item.getFinishDate());
                }else if("4".equals(item.getDetailStatus())){
                    fourHolder.writeNote.setVisibility(View.VISIBLE);
                    fourHolder.askForHelp.setVisibility(View.VISIBLE);
                    fourHolder.sign.setVisibility(View.VISIBLE);

                    fourHolder.sign.setText("标记为已完成");
                    //3.5状态为4，已完成，并且有完成的时间--可标记完成 ，约束和状态1一样
                    fourHolder.timeType.setText("");
                    fourHolder.endTime.setText(item.getFinishDate());
                }
                //3.6问题和笔记列表列表数据
                CommunicateChildAdapter adapter2=new CommunicateChildAdapter(context);
                adapter2.setData(item.getNoteAndQa());
                adapter2.setListener(new CommunicateChildAdapter.OnChildItemActionListener() {
                    @Override
                    public void onItemAction(CummuManageChildListBean childBean, int type) {
                       listener.onNoteQaClick(childBean.getNoteAndQaId(),type);
                    }
                });
                fourHolder.childList.setAdapter(adapter2);
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return: step types "0" to "3" give types 0 to
        // 3, which fits a count of 4.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Parses the step type string; empty maps to 0, and a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        return TextUtils.isEmpty(items.get(position).getCommStepType()) ? 0 : Integer.parseInt(items.get(position).getCommStepType());
    }

    private class OneTypeHolder{
        TextView timeType;
        TextView  endTime;
        TextView stepName;
        TextView productName;
        TextView startTime;
        TextView expectEndTime;
        ImageView stepIcon;
    }


    private class TwoTypeHolder{
        //建议签单日期
        TextView timeType;
        //显示签单的名字
        TextView stepName;
        //显示签单的日期
        TextView endTime;
        TextView writeNote;
        TextView askForHelp;
        TextView sign;
        ListViewForScrollView childList;
        TextView content;
        TextView contentToggle;
        ImageView stepIcon;
    }


    private class ThreeTypeHolder{
        TextView stepName;
    }

    private class FourTypeHolder{
        //建议签单日期
        TextView timeType;
        //显示签单的名字
        TextView stepName;
        //显示签单的日期
        TextView endTime;
        TextView writeNote;
        TextView askForHelp;
        TextView sign;

        ListViewForScrollView childList;
        ImageView stepIcon;
        ImageView deleteIcon;
    }

    /**
     * Kept as a field so that it holds the picker created by the latest showDatePicker call.
     */
    private TimePickerView timePicker;
    /**
     * 显示时间选择控件
     */
    private void showDatePicker(final SignDoneDialog dialog, String limitDate) {
        Calendar selectedDate =  DateUtils2.toCalendar(limitDate,"yyyy-MM-dd");//选中的时间;
        Calendar startDate = Calendar.getInstance();
        timePicker = TimePickerHelper.createTimePicker(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                final String datetime = DateUtils2.formatDate(date,"yyyy-MM-dd");
                dialog.setDateText(datetime);
                dialog.show();
            }
        }, selectedDate, startDate, new boolean[]{});
        timePicker.f();
    }

    /**
     * When showAll is false, the max height is set to the screen height, which lets the text
     * expand fully. When it is true, the text is clamped to 2 lines. For example, a record with
     * showAll true is shown collapsed, and after a toggle tap it is shown expanded.
     */
    private void setEllipsisState(TextView tvContent, TextView tvEllipsisState, boolean showAll) {
        if (!showAll) {
            tvContent.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels);
            tvEllipsisState.setText("");
        } else {
            tvContent.setMaxLines(2);
            tvEllipsisState.setText("");
        }
    }

    /**
     * Must be set before the list is displayed, because the row click handlers call it without a
     * null check.
     */
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

}
