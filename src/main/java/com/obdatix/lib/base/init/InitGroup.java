/*
 * Collects a subclass's tasks once and runs the matching ones in two phases: at application create
 * and after permissions are granted. Each phase picks tasks by their permission flag and process.
 * It runs init, doInit and the start and finish hooks task by task on the caller's thread, then
 * every lateInit. Last, it hands all doSecondaryInit calls to the executor as one job.
 */
package com.obdatix.lib.base.init;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * An ordered list of init tasks. The tasks run on the calling (main) thread in the order they were
 * added; their doSecondaryInit hooks run afterwards on the group's executor.
 */
public abstract class InitGroup {

    private static final String TAG = "InitGroup";
    private final Executor asyncExecutor;
    private final boolean debug;
    private final List<InitTask> tasks = new ArrayList<>();
    /**
     * Guards addTasks so a second initOnApplicationCreate does not add the tasks twice; the tasks
     * still run again.
     */
    private boolean tasksAdded;

    public InitGroup(Executor asyncExecutor, boolean debug) {
        this.asyncExecutor = asyncExecutor;
        this.debug = debug;
    }

    protected abstract void addTasks(Application application);

    protected void add(InitTask task) {
        tasks.add(task);
    }

    protected void onTaskStart(InitTask task) {
    }

    protected void onTaskFinish(InitTask task) {
    }

    /** Runs every task that does not wait for permissions. */
    public void initOnApplicationCreate(Application application) {
        if (!tasksAdded) {
            tasksAdded = true;
            addTasks(application);
        }
        run(application, false);
    }

    /** Runs the tasks that waited for permissions. */
    public void initOnPermissionGranted(Application application) {
        // Adds no tasks itself, so calling it before initOnApplicationCreate finds none.
        run(application, true);
    }

    private void run(final Application application, boolean permissionTasks) {
        boolean mainProcess = isMainProcess(application);
        final List<InitTask> selected = new ArrayList<>();
        for (InitTask task : tasks) {
            // Example: outside the main process, a task whose process is PROCESS_MAIN is skipped;
            // in the main process every task of the phase runs.
            if (task.needPermission() == permissionTasks
                    && (mainProcess || task.process() != InitTask.PROCESS_MAIN)) {
                selected.add(task);
            }
        }
        for (InitTask task : selected) {
            long start = System.currentTimeMillis();
            onTaskStart(task);
            task.init(application);
            task.doInit(application);
            onTaskFinish(task);
            if (debug) {
                // The time covers the start and finish hooks as well as init and doInit.
                Log.d(TAG, this + " " + task.tag() + " " + (System.currentTimeMillis() - start) + "ms");
            }
        }
        for (InitTask task : selected) {
            task.lateInit(application);
        }
        // Runs after all lateInit calls return; the secondary inits share one job, so they run in
        // order.
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (InitTask task : selected) {
                    task.doSecondaryInit(application);
                }
            }
        });
    }

    private static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            // When the process cannot be identified it is taken as the main one, so main-process
            // tasks still run.
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
