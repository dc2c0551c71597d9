/*
 * Stand-in for the irecyclerview library's refresh header callbacks under the short name `f`
 * (com.aspsine.irecyclerview, not served). IRecyclerView calls them on its refresh header view.
 */
package com.aspsine.irecyclerview;

public interface f {
    /** A pull starts. */
    void a(boolean pull, boolean refreshing, int headHeight);

    /** The refresh starts. */
    void a();

    /** The header moved to currentPos. */
    void a(boolean pull, int currentPos, int headHeight);

    /** The finger was lifted. */
    void b();

    /** The refresh ended. */
    void c();

    /** The header is back to rest. */
    void d();
}
