/*
 * Receives a finished Task, chosen by its isSuccess flag in Task.run.
 */
package com.rallevel.vxin.utils.executorservice;

interface TaskListen {
    void doFailure(Task task);

    void doSuccess(Task task);
}
