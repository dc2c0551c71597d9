/*
 * Pager adapter that shows one card per TeacherListBean. Each card is inflated from item_teacher,
 * filled with the teacher's head image, level icon, name, level and specialty, and then added to
 * the pager by hand. setTeachers replaces the list and addTeachers appends to it, and both notify
 * the pager. Because getItemPosition returns POSITION_NONE, every notify rebuilds the visible
 * cards from the current list.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.TeacherListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.view.ViewPagerFixed;

import java.util.ArrayList;

public class HelpTeacherPagerAdapter extends PagerAdapter {

    ArrayList<TeacherListBean> teachers = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;

    public HelpTeacherPagerAdapter(Activity activity, ArrayList<TeacherListBean> teachers) {
        this.activity = activity;
        // The caller's list replaces the empty default by reference, so addTeachers later appends
        // to that same list and the caller sees the added items.
        this.teachers = teachers;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return teachers.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    public View createItemView(ViewGroup container, int position) {
        TeacherListBean teacherListBean = teachers.get(position);
        // Inflated without attaching to the container, so the card can be added by hand once it is
        // filled.
        View view = inflater.inflate(R.layout.item_teacher, container, false);
        TextView tTopName = (TextView) view.findViewById(R.id.item_teacher_top_name);
        TextView tBottomName = (TextView) view.findViewById(R.id.item_teacher_bottom_name);
        TextView tGoodAt = (TextView) view.findViewById(R.id.item_teacher_good_at);
        ImageView iHead = (ImageView) view.findViewById(R.id.item_teacher_head);
        ImageView iLevelIcon = (ImageView) view.findViewById(R.id.item_teacher_level_icon);
        TextView tLevel = (TextView) view.findViewById(R.id.item_teacher_level);
        // The head image is loaded with its own placeholder and a transformation. The level icon
        // is scaled with FitCenter and has a separate placeholder.
        ImageLoader.getInstance().loadForActivity(activity, teacherListBean.getHeadImg(), iHead, R.mipmap.ask_for_help_head_icon, new jp.wasabeef.glide.transformations.d(activity));
        ImageLoader.getInstance().loadForActivity(activity, teacherListBean.getLevelIcon(), iLevelIcon, R.mipmap.agent_self_level_bg, new com.bumptech.glide.load.resource.bitmap.FitCenter(activity));
        tTopName.setText(teacherListBean.getName());
        tLevel.setText(teacherListBean.getLevel());
        // For a teacher named X, the bottom line reads 提问题给X and the specialty line reads 专长：
        // followed by the abstract text.
        tBottomName.setText("提问题给" + teacherListBean.getName());
        tGoodAt.setText("专长：" + teacherListBean.getAbstractText());

        ((ViewPagerFixed) container).addView(view);
        // The container is cast to ViewPagerFixed before the add, so it must be one. The returned
        // view is the page key checked by isViewFromObject.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    public void setTeachers(ArrayList<TeacherListBean> teachers) {
        this.teachers = teachers;
        notifyDataSetChanged();
    }

    public void addTeachers(ArrayList<TeacherListBean> teachers) {
        this.teachers.addAll(teachers);
        notifyDataSetChanged();
    }

    public ArrayList<TeacherListBean> getTeachers() {
        return teachers;
    }

}
