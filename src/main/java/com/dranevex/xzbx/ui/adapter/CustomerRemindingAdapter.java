/*
 * Drives a RecyclerView of customer reminder cards of five kinds: plain events, policy expiries,
 * birthday countdowns, birthdays falling today and a lunar-calendar card. getItemViewType maps
 * each item's event type string, and for birthdays its days count, to a type constant.
 * onCreateViewHolder inflates the matching layout into a holder class, and onBindViewHolder picks
 * a bind method by the holder's class. Delete and add taps on plain cards go to a
 * CalendarActionListener, and a user name set on the adapter is shown in parentheses on policy and
 * birthday cards.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerRemindingListBean;
import com.dranevex.xzbx.bean.LunarBean;
import com.dranevex.xzbx.imageload.ImageLoader;

public class CustomerRemindingAdapter extends BaseRecyclerAdapter<CustomerRemindingListBean> {

    /**
     * These view-type codes are returned by getItemViewType and switched on in onCreateViewHolder;
     * the values only need to be distinct.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_POLICY = 1;
    public static final int TYPE_BIRTHDAY_COUNTDOWN = 2;
    public static final int TYPE_BIRTHDAY_TODAY = 3;
    public static final int TYPE_LUNAR = 4;

    /**
     * Receives delete and add taps from plain cards. It may stay null, in which case those taps do
     * nothing.
     */
    private CalendarActionListener listener;
    /**
     * Shown as "(name)" on policy and birthday cards. It starts empty, which gives "()".
     */
    private String userName = "";

    public CustomerRemindingAdapter(Context context) {
        super(context);
    }

    public String getUserName() {
        return userName;
    }

    /**
     * This setter does not refresh the list, so the new name appears only on cards bound after the
     * call.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout with attachToRoot false, since RecyclerView attaches
        // the view itself. An unknown type falls back to the plain layout.
        switch (viewType) {
            case TYPE_NORMAL:
                return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_list_normal, parent, false));
            case TYPE_POLICY:
                return new PolicyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_list_policy, parent, false));
            case TYPE_BIRTHDAY_COUNTDOWN:
                return new BirthdayCountdownViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_list_birthday_countdown, parent, false));
            case TYPE_BIRTHDAY_TODAY:
                return new BirthdayTodayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_list_birthday_today, parent, false));
            case TYPE_LUNAR:
                return new LunarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_list_lunar, parent, false));
            default:
                return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_list_normal, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by view type, so it follows whatever onCreateViewHolder
        // built. The holder classes are unrelated to each other, so the order of the checks does
        // not change the result.
        if (holder instanceof NormalViewHolder) {
            bindNormal((NormalViewHolder) holder, position);
        } else if (holder instanceof BirthdayCountdownViewHolder) {
            bindBirthdayCountdown((BirthdayCountdownViewHolder) holder, position);
        } else if (holder instanceof BirthdayTodayViewHolder) {
            bindBirthdayToday((BirthdayTodayViewHolder) holder, position);
        } else if (holder instanceof PolicyViewHolder) {
            bindPolicy((PolicyViewHolder) holder, position);
        } else if (holder instanceof LunarViewHolder) {
            bindLunar((LunarViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Event type "1" is a plain card, "2" a birthday, "3" a policy and "1001" the lunar card.
        // Null or any other value also gives a plain card. For example, an item with type "2" and
        // daysNumber 5 becomes TYPE_BIRTHDAY_COUNTDOWN.
        if ("1".equals(items.get(position).getEventType())) {
            return TYPE_NORMAL;
        } else if ("2".equals(items.get(position).getEventType())) {
            // A birthday with no days left is shown as today's birthday
            if (items.get(position).getDaysNumber() == 0) {
                return TYPE_BIRTHDAY_TODAY;
            } else {
                return TYPE_BIRTHDAY_COUNTDOWN;
            }
        } else if ("3".equals(items.get(position).getEventType())) {
            return TYPE_POLICY;
        } else if ("1001".equals(items.get(position).getEventType())) {
            return TYPE_LUNAR;
        }
        return TYPE_NORMAL;
    }

    public void setActionListener(CalendarActionListener listener) {
        this.listener = listener;
    }

    /**
     * Holder for plain event cards. It carries both an add panel and a content panel, and
     * bindNormal shows one of them.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView content;
        TextView time;
        ImageView head;
        ImageView addButton;
        ImageView deleteButton;
        ImageView background;
        View contentLayout;
        View addLayout;
        View itemLayout;

        public NormalViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_calendar_list_name);
            content = (TextView) view.findViewById(R.id.item_calendar_list_content);
            time = (TextView) view.findViewById(R.id.item_calendar_list_time);
            head = (ImageView) view.findViewById(R.id.item_calendar_list_head);
            addButton = (ImageView) view.findViewById(R.id.item_calendar_list_add_icon);
            background = (ImageView)view.findViewById(R.id.item_calendar_list_bg);
            itemLayout = view.findViewById(R.id.item_calendar_list_item);
            contentLayout = view.findViewById(R.id.item_calendar_list_content_ll);
            addLayout = view.findViewById(R.id.item_calendar_list_add_ll);
            deleteButton = (ImageView) view.findViewById(R.id.item_calendar_list_delete);
        }
    }

    /**
     * Holder for the lunar card; every text field is filled from the item's LunarBean.
     */
    public class LunarViewHolder extends RecyclerView.ViewHolder {
        TextView day;
        TextView yearAndMonth;
        TextView lunarTime;
        TextView week;
        TextView lunarYear;
        TextView zodiac;
        TextView lunarMonth;
        TextView lunarDay;
        TextView yi;
        TextView ji;
        View lunarLayout;

        public LunarViewHolder(View view) {
            super(view);
            day = (TextView) view.findViewById(R.id.item_calendar_list_lunar_day);
            yearAndMonth = (TextView) view.findViewById(R.id.item_calendar_list_lunar_date);
            lunarTime = (TextView) view.findViewById(R.id.item_calendar_list_lunar_lunar_date);
            week = (TextView) view.findViewById(R.id.item_calendar_list_lunar_week);
            lunarYear = (TextView) view.findViewById(R.id.item_calendar_list_lunar_lunar_year);
            zodiac = (TextView) view.findViewById(R.id.item_calendar_list_lunar_lunar_year2);
            lunarMonth = (TextView) view.findViewById(R.id.item_calendar_list_lunar_lunar_month);
            lunarDay = (TextView) view.findViewById(R.id.item_calendar_list_lunar_lunar_day);
            yi = (TextView) view.findViewById(R.id.item_calendar_list_lunar_should);
            ji = (TextView) view.findViewById(R.id.item_calendar_list_lunar_avoid);
            lunarLayout = view.findViewById(R.id.item_calendar_list_lunar_item);
        }
    }

    /**
     * Holder for a birthday that is still some days away, with fields for the day count, month and
     * day.
     */
    public class BirthdayCountdownViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView days;
        TextView month;
        TextView day;
        TextView userTag;
        TextView age;
        ImageView head;
        View itemLayout;

        public BirthdayCountdownViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_calendar_list_birthday_countdown_name);
            days = (TextView) view.findViewById(R.id.item_calendar_list_birthday_countdown_days);
            month = (TextView) view.findViewById(R.id.item_calendar_list_birthday_countdown_month);
            day = (TextView) view.findViewById(R.id.item_calendar_list_birthday_countdown_day);
            userTag = (TextView) view.findViewById(R.id.item_calendar_list_birthday_countdown_today);
            age = (TextView) view.findViewById(R.id.item_calendar_list_birthday_countdown_age);
            head = (ImageView) view.findViewById(R.id.item_calendar_list_birthday_countdown_head);
            itemLayout = view.findViewById(R.id.item_calendar_list_birthday_countdown_item);
        }
    }

    /**
     * Holder for a birthday on the current day, so it has no countdown or date fields.
     */
    public class BirthdayTodayViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView age;
        TextView userTag;
        ImageView head;
        View itemLayout;

        public BirthdayTodayViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_calendar_list_birthday_today_name);
            age = (TextView) view.findViewById(R.id.item_calendar_list_birthday_today_age);
            userTag = (TextView) view.findViewById(R.id.item_calendar_list_birthday_today);
            head = (ImageView) view.findViewById(R.id.item_calendar_list_birthday_today_head);
            itemLayout = view.findViewById(R.id.item_calendar_list_birthday_today_item);
        }
    }

    /**
     * Holder for a policy card, with a day count and a built sentence that names the product.
     */
    public class PolicyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView days;
        TextView userTag;
        TextView policyText;
        ImageView head;
        View itemLayout;

        public PolicyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_calendar_list_policy_name);
            days = (TextView) view.findViewById(R.id.item_calendar_list_policy_days);
            userTag = (TextView) view.findViewById(R.id.item_calendar_list_policy_today);
            policyText = (TextView)view.findViewById(R.id.item_calendar_list_policy_policy_name);
            head = (ImageView)view.findViewById(R.id.item_calendar_list_policy_head);
            itemLayout = view.findViewById(R.id.item_calendar_list_policy_item);
        }
    }

    /**
     * Binds a plain card: name, head image, content and date text, then the right-only margin,
     * which panel is visible, and the two tap handlers.
     */
    private void bindNormal(NormalViewHolder holder, int position) {
        holder.name.setText(items.get(position).getCustomerName());
        ImageLoader.getInstance().load(context, items.get(position).getCustomerImg(), holder.head, R.mipmap.customer_dy_head_icon, new jp.wasabeef.glide.transformations.d(context));
        holder.content.setText(items.get(position).getContent());
        holder.time.setText(items.get(position).getDate());

        // The existing params are typed as ViewGroup.LayoutParams, so the new
        // RelativeLayout.LayoutParams keeps only width and height. The margins are then set to 0,
        // 0, 10dp, 0, with the dimension converted to pixels. Every bind method repeats this on
        // its card layout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.itemLayout.getLayoutParams());
        lp.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp), 0);
        holder.itemLayout.setLayoutParams(lp);

        // Item type 1 shows the add panel with the normal card background instead of the content
        // panel. Any other value shows the content with the reminder background. Both branches set
        // all three views, so a recycled holder is fully reset.
        if (items.get(position).getType() == 1) {
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.background.setImageResource(R.mipmap.customer_normal_card_bg);
        } else {
            holder.addLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.background.setImageResource(R.mipmap.customer_remind_card_bg);
        }
        // Only items with event type "1" get the delete button; plain cards built from unknown
        // event types hide it.
        if("1".equals(items.get(position).getEventType())){
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        // The handler passes the item's seqId, read at the position captured at bind time, to the
        // listener.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteClick(items.get(position).getSeqId());
                }
            }
        });

        // The add tap carries no item data.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });


    }

    /**
     * Binds a policy card: name, head image, days count and user tag, then a sentence built from
     * month, day and product name, then the right-only margin.
     */
    private void bindPolicy(PolicyViewHolder holder, int position) {
        holder.name.setText(items.get(position).getCustomerName());
        ImageLoader.getInstance().load(context,
                items.get(position).getCustomerImg(),
                holder.head, R.mipmap.customer_dy_head_icon,
                new jp.wasabeef.glide.transformations.d(context));
        holder.days.setText(items.get(position).getDaysNumber() + "");
        holder.userTag.setText("(" + userName + ")");
        String commodityName = items.get(position).getCommdityName();
        // A name longer than 17 characters keeps its first 17 and gets "..." appended, so a
        // 20-character name shows as 17 characters plus the ellipsis. A null or empty name becomes
        // an empty string.
        if(!TextUtils.isEmpty(commodityName)){
            if(commodityName.length()>17){
                commodityName = commodityName.substring(0,17) + "...";
            }
        } else {
            commodityName = "";
        }
        // For month 3, day 15 and product name P, the text reads 3月15日“P”的保单即将到期.
        String content = items.get(position).getMonth() + "月" + items.get(position).getDay() +"日" +
                "“" + commodityName + "”的保单即将到期";
        holder.policyText.setText(content);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.itemLayout.getLayoutParams());
        lp.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp), 0);
        holder.itemLayout.setLayoutParams(lp);
    }

    /**
     * Binds a birthday that is still days away: the days count, the month and day with their
     * suffixes, the age and the user tag.
     */
    private void bindBirthdayCountdown(BirthdayCountdownViewHolder holder, int position) {
        holder.name.setText(items.get(position).getCustomerName());
        ImageLoader.getInstance().load(context,
                items.get(position).getCustomerImg(),
                holder.head, R.mipmap.customer_dy_head_icon,
                new jp.wasabeef.glide.transformations.d(context));
        // Appending "" turns the count into a string, so setText shows the number instead of
        // treating it as a resource id.
        holder.days.setText(items.get(position).getDaysNumber() + "");
        holder.month.setText(items.get(position).getMonth() + "月");
        holder.day.setText(items.get(position).getDay() + "日");
        holder.age.setText(items.get(position).getAge());
        holder.userTag.setText("(" + userName + ")");

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.itemLayout.getLayoutParams());
        lp.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp), 0);
        holder.itemLayout.setLayoutParams(lp);
    }

    /**
     * Binds a birthday falling today. It shows the same name, head, age and user tag as the
     * countdown card, but no dates or day count.
     */
    private void bindBirthdayToday(BirthdayTodayViewHolder holder, int position) {
        holder.name.setText(items.get(position).getCustomerName());
        ImageLoader.getInstance().load(context,
                items.get(position).getCustomerImg(),
                holder.head, R.mipmap.customer_dy_head_icon,
                new jp.wasabeef.glide.transformations.d(context));
        holder.age.setText(items.get(position).getAge());
        holder.userTag.setText("(" + userName + ")");

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.itemLayout.getLayoutParams());
        lp.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp), 0);
        holder.itemLayout.setLayoutParams(lp);
    }

    /**
     * Binds the lunar card from the item's LunarBean. When that bean is null, the text fields keep
     * whatever they held before and only the margin is applied.
     */
    private void bindLunar(LunarViewHolder holder, int position) {
        LunarBean lunarBean = items.get(position).getLunarBean();
        if(lunarBean != null){
            holder.day.setText(lunarBean.getDay());
            holder.yearAndMonth.setText(lunarBean.getYearAndMonth());
            holder.lunarTime.setText(lunarBean.getLunarTime());
            holder.week.setText(lunarBean.getWeek());
            holder.lunarYear.setText(lunarBean.getLunarYear());
            // The zodiac value is wrapped in 【 】 brackets before display.
            holder.zodiac.setText("【" + lunarBean.getShengxiao() + "】");
            holder.lunarMonth.setText(lunarBean.getLunarMonth());
            holder.lunarDay.setText(lunarBean.getLunarDay());
            holder.yi.setText(lunarBean.getYi());
            holder.ji.setText(lunarBean.getJi());
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.lunarLayout.getLayoutParams());
        lp.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp), 0);
        holder.lunarLayout.setLayoutParams(lp);
    }

    /**
     * Callback for actions on plain cards: onDeleteClick receives the item's seqId, and onAddClick
     * receives nothing.
     */
    public interface CalendarActionListener {
        void onDeleteClick(String seqId);

        void onAddClick();
    }


}
