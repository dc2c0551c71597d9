/*
 * Stand-in for the drop-down filter library's selection record under the short name
 * `com.baiiu.a.a.a_2` (not served): a() reads the shared SelectionState, and `c` is the column
 * of the last pick.
 */
package com.baiiu.a.a;

import com.baiiu.filter.app.selection.SelectionState;

public class a_2 {

    public int c;

    public static a_2 a() {
        a_2 state = new a_2();
        state.c = SelectionState.getInstance().groupPosition;
        return state;
    }
}
