package app.worker;

import androidx.annotation.WorkerThread;

/**
 * Runs a {@link Task} and returns its result; called on a worker thread.
 */
@WorkerThread
public interface BackgroundRunner {

    /**
     * Executes the given task and returns its result.
     *
     * @param task The work to perform.
     * @param <T>  The task's result type.
     * @return The task's result.
     */
    <T> T execute(Task<T> task);

    /**
     * A unit of work producing a result of type {@code T}.
     *
     * @param <T> The result type.
     */
    interface Task<T> {
        /**
         * Performs the work and returns the result.
         *
         * @return The produced value.
         */
        T get();
    }
}
