/*
 * Stand-in for okhttpfinal's HttpCycleContext (not served): a screen whose requests share one task key.
 */
package cn.finalteam.okhttpfinal;

public interface HttpCycleContext {
    String getHttpTaskKey();
}
