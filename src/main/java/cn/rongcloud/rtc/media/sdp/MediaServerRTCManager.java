/*
 * Keeps a bounded queue of at most ten tasks and one consumer thread, which is started by the
 * constructor. offerTask stamps each task with that consumer before queueing it. The consumer then
 * blocks in takeTask until a task arrives. The single static instance is built when the class
 * loads, so the consumer thread starts then as well.
 */
package cn.rongcloud.rtc.media.sdp;

import java.util.concurrent.LinkedBlockingQueue;

public class MediaServerRTCManager {
    private static final String TAG = "MediaServerRTCManager";

    private static final int MAX_TASK = 10;

    private LinkedBlockingQueue<Task> mTasks;
    private TaskCustomerThread mTaskCustomer;

    private static MediaServerRTCManager instance = new MediaServerRTCManager();

    public MediaServerRTCManager() {

        mTasks = new LinkedBlockingQueue<>(MAX_TASK);
        mTaskCustomer = new TaskCustomerThread();
        mTaskCustomer.start();
    }

    public static MediaServerRTCManager getInstance() {
        return instance;
    }

    public void init() {

    }

    public void clearTask() {
        mTasks.clear();
        // Waking the consumer lets it leave a wait on an unfinished asynchronous task once the
        // pending queue has been emptied.
        mTaskCustomer.notifyTask();
    }

    public void offerTask(Task task) {
        task.setCustomer(mTaskCustomer);
        // offer does not block: with ten tasks already waiting it returns false and this task is
        // not queued.
        mTasks.offer(task);
    }

    public Task takeTask() {
        Task task = null;
        try {
            task = mTasks.take();
        } catch (InterruptedException e) {
            // An interrupt ends the wait with task still null, and that null is returned.
            e.printStackTrace();
        }

        return task;
    }

}
