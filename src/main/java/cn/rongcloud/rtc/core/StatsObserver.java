/*
 * Receives an array of stats reports through a single completion callback.
 */
package cn.rongcloud.rtc.core;

public interface StatsObserver {

    public void onComplete(final StatsReport[] statsReports);
}
