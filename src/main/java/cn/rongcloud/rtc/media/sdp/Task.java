/*
 * Base class for work run by the consumer thread. A sync task lets the consumer move on as soon as
 * run() returns; an async task holds the consumer until taskDone() is called. taskDone decides by
 * the calling thread: on the consumer itself it turns the task sync, and from any other thread it
 * wakes the waiting consumer.
 */
package cn.rongcloud.rtc.media.sdp;

public abstract class Task implements Runnable{

    private TaskCustomerThread mCustomerThread;
    private boolean isSync;

    public Task() {
        this(false);
    }

    public Task(boolean isSync) {
        this.isSync = isSync;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setCustomer(TaskCustomerThread customerThread) {
        mCustomerThread = customerThread;
    }

    public void taskDone() {

        // A task that was never offered to the manager has no consumer, so taskDone does nothing
        // for it.
        if (mCustomerThread == null) {
            return;
        }

        // Completed on the consumer thread itself: mark as sync so it does not wait
        if (mCustomerThread == Thread.currentThread()) {
            isSync = true;
        } else {
            if (mCustomerThread != null) {
                mCustomerThread.notifyTask();
            }
        }
    }

}
