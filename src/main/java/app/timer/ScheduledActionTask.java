/*
 * TimerTask that calls a() on the wrapped target each time the timer runs it.
 */
package app.timer;

import java.util.TimerTask;

public final class ScheduledActionTask extends TimerTask {
    public final com.ironsource.mediationsdk.b.a_2 target;

    public ScheduledActionTask(com.ironsource.mediationsdk.b.a_2 overallTask) {
        this.target = overallTask;
    }

    @Override
    public final void run() {
        this.target.a();
    }
}
