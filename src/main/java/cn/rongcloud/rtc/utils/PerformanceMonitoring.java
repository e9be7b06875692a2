/*
 * Computes CPU percentages by taking the difference of the cumulative jiffy counters between two
 * successive countCpuData calls. Both rates stay -1 until two readable samples exist, and relase
 * returns everything to that state. On Android O and above countCpuData returns at once, so the
 * rates stay -1 and only getKHz gives a reading there.
 */
package cn.rongcloud.rtc.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU use of the app for the stats reports, from /proc: countCpuData samples the process's and the
 * whole CPU's jiffies, and the rates are the shares of the last interval in percent. From Android
 * O on /proc/stat can't be read by apps, so the CPU clock is reported instead.
 */
public class PerformanceMonitoring {

    private final int pid;
    private long lastApp;
    private long lastTotal;
    private long lastIdle;
    private int appRate = -1;
    private int procRate = -1;

    public PerformanceMonitoring(int pid) {
        this.pid = pid;
    }

    public boolean isAboveAndroidO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public void countCpuData() {
        if (isAboveAndroidO()) {
            return;
        }
        String[] cpu = firstLine("/proc/stat");
        String[] app = firstLine("/proc/" + pid + "/stat");
        if (cpu == null || app == null || cpu.length < 5 || app.length < 15) {
            return;
        }
        long total = 0;
        // Sums every field after the "cpu" label, so total counts all jiffies spent in any state
        // since boot; index 4 is the idle field.
        for (int i = 1; i < cpu.length; i++) {
            total += parse(cpu[i]);
        }
        long idle = parse(cpu[4]);
        // Fields 13 and 14 of the process stat line are its user and system jiffies.
        long appTime = parse(app[13]) + parse(app[14]);
        // The first sample only stores the baseline. For example, total going from 1000 to 1200,
        // app from 50 to 80 and idle from 600 to 700 gives appRate 100*30/200 = 15 and procRate
        // 100*(200-100)/200 = 50.
        if (lastTotal > 0 && total > lastTotal) {
            appRate = (int) (100 * (appTime - lastApp) / (total - lastTotal));
            procRate = (int) (100 * ((total - lastTotal) - (idle - lastIdle)) / (total - lastTotal));
        }
        lastApp = appTime;
        lastTotal = total;
        lastIdle = idle;
    }

    public int getAppRate() {
        return appRate;
    }

    public int getProcRate() {
        return procRate;
    }

    /** The current clock of CPU 0 in kHz, -1 when it can't be read. */
    public long getKHz() {
        String[] line = firstLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
        return line == null ? -1 : parse(line[0]);
    }

    public void relase() {
        lastApp = lastTotal = lastIdle = 0;
        appRate = procRate = -1;
    }

    private static String[] firstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            // A read failure or an empty file gives null, which countCpuData and getKHz treat as
            // no sample.
            return line == null ? null : line.trim().split("\\s+");
        } catch (IOException e) {
            return null;
        }
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
