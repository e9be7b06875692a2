/*
 * Runs queued tasks one at a time on a dedicated thread, taking each one from the manager's shared
 * queue. The thread holds its own monitor while a task runs. After an async task's run() returns,
 * the thread waits on that monitor until notifyTask wakes it, so the next task starts only after
 * the previous one has reported done.
 */
package cn.rongcloud.rtc.media.sdp;

import cn.rongcloud.rtc.utils.FinLog;

public class TaskCustomerThread extends Thread {

    private static final String TAG = "TaskCustomerThread";

    public TaskCustomerThread() {
        super("TaskCustomerThread");
    }

    public void notifyTask() {
        FinLog.v(TAG, "notifyTask()");
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void run() {
        while (true) {
            FinLog.v(TAG, "run()");
            Task task = MediaServerRTCManager.getInstance().takeTask();

            // The lock is held from task.run() until wait(). A notifyTask from another thread
            // therefore blocks until wait releases the lock, so a completion signalled during
            // run() is not lost.
            synchronized (this) {
                try {
                    task.run();
                    FinLog.v(TAG, "lockTask wait()");
                    if (!task.isSync()) {
                        wait();
                    }
                } catch (InterruptedException e) {
                    FinLog.v(TAG, "lockTask InterruptedException " + e.getMessage());
                }
            }
        }
    }

}
