/*
 * Hands out one lazily created single-thread executor, so tasks submitted through it run one at a
 * time in submission order.
 */
package com.dorvonor.gz.http_wmmp.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务管理器
 *
 */
public class TaskManager_httpwmmp {

    private static ExecutorService mTaskManager = null;

    /**
     * 获取任务管理器对象
     */
    public static ExecutorService getInstance() {
        if (mTaskManager == null) {
            mTaskManager = Executors.newSingleThreadExecutor();
        }
        return mTaskManager;
    }
}
