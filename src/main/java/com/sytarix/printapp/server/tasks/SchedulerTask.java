/*
 * Drives each registered AbstractTask from one once-a-second Timer tick, leaving the decision to
 * run to the task's own counters. The copy-on-write set lets tasks be added or removed while a
 * tick iterates, and that tick sees the set as it was when it began.
 */
package com.sytarix.printapp.server.tasks;

import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Ticks once a second on the Timer: each enabled task counts the second and runs once its
 * seconds have elapsed.
 */
public class SchedulerTask extends TimerTask {

    private final Set<AbstractTask> tasks = new CopyOnWriteArraySet<>();

    @Override
    public void run() {
        for (AbstractTask task : tasks) {
            if (!task.enabled()) {
                continue;
            }
            // Disabled ticks are not counted, so a task with executeAfterSecs 5 runs on its fifth
            // enabled tick and then counts from 0 again.
            task.setTimeElapsed(task.getTimeElapsed() + 1);
            if (task.getTimeElapsed() >= task.getExecuteAfterSecs()) {
                task.setTimeElapsed(0);
                // Stamped before execute(), so it marks when the run began.
                task.setLastExecutionTime(System.currentTimeMillis());
                task.execute();
            }
        }
    }

    public void registerTask(AbstractTask task) {
        tasks.add(task);
    }

    public void deleteTask(AbstractTask task) {
        tasks.remove(task);
    }

    public Set<AbstractTask> getAllTasks() {
        return tasks;
    }

    public void clearTasks() {
        tasks.clear();
    }
}
