/*
 * Root activity that reports page views to analytics. onResume calls PageTracker, starts Umeng
 * page and session tracking, and makes both EventTracker start calls under the class's simple
 * name. onPause ends the Umeng and EventTracker calls under that same name, so each start made on
 * resume is paired with an end.
 */
package com.dranevex.xzbx.ui.activity.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.dranevex.xzbx.utils.common.EventTracker;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.umeng.analytics.MobclickAgent;

public class RootActivity extends AppCompatActivity{
    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackResume((Context) this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());  // 统计页面
        MobclickAgent.onResume(this);  // 统计时长
        //事件统计
        EventTracker.startTrack(this.getClass().getSimpleName());  // 手动统计页面
        EventTracker.startTrack(this, this.getClass().getSimpleName());  // 手动统计页面

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        EventTracker.endTrack(this.getClass().getSimpleName());
        EventTracker.endTrack(this, this.getClass().getSimpleName());
    }
}
