/*
 * Adds access to an Android Context to the okhttpfinal HTTP cycle context interface.
 */
package com.dranevex.xzbx.net.base;

import android.content.Context;

import cn.finalteam.okhttpfinal.HttpCycleContext;

public interface ApiContextCallback extends HttpCycleContext {
    public Context getContext();
}
