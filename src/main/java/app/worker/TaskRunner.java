/*
 * Runs a Task on a worker thread and returns whatever its execute call yields.
 */
package app.worker;

import androidx.annotation.WorkerThread;

@WorkerThread
public interface TaskRunner {

    interface Task<T> {

        T execute();
    }

    <T> T runTask(Task<T> task);
}
