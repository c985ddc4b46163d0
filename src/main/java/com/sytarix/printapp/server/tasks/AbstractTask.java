/*
 * Holds a periodic job's interval and the two counters that SchedulerTask reads and updates on
 * each tick, while subclasses supply execute(). timeElapsed counts enabled ticks since the last
 * run, and lastExecutionTime records when the scheduler last started it.
 */
package com.sytarix.printapp.server.tasks;

import android.content.Context;

import com.sytarix.printapp.application.SystemVariables;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.util.PollingStatus;

/**
 * A job that SchedulerTask runs every executeAfterSecs seconds while polling is enabled.
 */
public abstract class AbstractTask {

    protected final Context ctx;
    private final int executeAfterSecs;
    /**
     * Ticks counted since the last run; it starts at 0 and the scheduler sets it back to 0 on each
     * run.
     */
    private int timeElapsed;
    private long lastExecutionTime;

    public AbstractTask(Context ctx, int executeAfterSecs) {
        this.ctx = ctx;
        this.executeAfterSecs = executeAfterSecs;
        // The clock starts at construction, so before the first run this holds the creation time.
        this.lastExecutionTime = System.currentTimeMillis();
    }

    protected abstract void execute();

    /**
     * Follows the ORDERS_POLLING_STATUS setting.
     */
    public boolean enabled() {
        // The setting is read afresh on every call, and equals is called on the enum's string, so
        // a missing setting (null) gives false rather than an exception.
        return PollingStatus.ENABLED.getValue().equals(SystemVariables.getInstance().getValue(VariableKeys.ORDERS_POLLING_STATUS));
    }

    public int getExecuteAfterSecs() {
        return executeAfterSecs;
    }

    public int getTimeElapsed() {
        return timeElapsed;
    }

    public void setTimeElapsed(int timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public long getLastExecutionTime() {
        return lastExecutionTime;
    }

    public void setLastExecutionTime(long lastExecutionTime) {
        this.lastExecutionTime = lastExecutionTime;
    }
}
