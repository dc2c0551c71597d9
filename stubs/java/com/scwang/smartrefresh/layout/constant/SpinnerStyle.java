/*
 * Stand-in for the smart-refresh library's SpinnerStyle (not served). The layout stand-in moves
 * its header with the content, which is the only style the code names.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
