/*
 * Stand-in for the smart-refresh library's layout kernel under its short name `a.i` (not served):
 * what the layout hands its header when it is set up. The code calls nothing on it.
 */
package com.scwang.smartrefresh.layout.a;

public interface i {
}
