/*
 * Moves command specs from the manager's queue into WorkManager. start runs a daemon thread that
 * blocks on the queue and hands each spec to dispatch, which picks one of three enqueue paths:
 * periodic when the timing interval is nonzero, unique when the spec has at least one name row,
 * one-time otherwise. Each path builds a request for the worker class chosen by command type,
 * copies the spec's constraint fields into WorkManager Constraints and passes the spec id as input
 * under CommandSpec.TABLE_NAME. When WorkManager's enqueue result completes, a listener on the
 * manager's background executor stores the request id and the IN_WORK state for the spec.
 */
package app.command.manager;

import android.annotation.SuppressLint;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.command.dao.CommandSpec;

import com.galtavel.commandmanager.CommandInfo;
import com.galtavel.commandmanager.GaiaCommandRxWorker;
import com.galtavel.commandmanager.GaiaCommandWorker;

import gaia.command.CommandManager;

import java.util.concurrent.TimeUnit;

public class CommandDispatcher {

    /**
     * Supplies the queue, database, logger and executor for every path; the field is public and
     * read again on each use, so it must be set before start.
     */
    public CommandManager manager;

    public CommandDispatcher(CommandManager manager) {
        this.manager = manager;
    }

    /**
     * Starts the thread that takes scheduled specs from the manager's queue, highest priority
     * first, and hands each to WorkManager: periodic specs as periodic work, specs stored under a
     * name as unique work, the rest as one-time work.
     */
    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // take() blocks until a spec is available, so the loop is idle while the
                        // queue is empty.
                        dispatch(manager.getCommandQueue().take());
                    } catch (InterruptedException e) {
                        // An interrupt while waiting is the only way the loop ends.
                        return;
                    } catch (RuntimeException e) {
                        // The spec that failed is only logged, not put back on the queue, and the
                        // loop goes on with the next one; errors that are not RuntimeException
                        // still end the thread.
                        manager.getLogger().log("GaiaCommandManager", "CommandDispatcher error " + e);
                    }
                }
            }
        }, "GaiaCommandDispatcher");
        // As a daemon the thread does not by itself keep the process's JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    public void dispatch(CommandSpec spec) {
        // The order of checks matters: a periodic spec goes periodic even if it has a name row.
        // Example: interval 900000 goes periodic; interval 0 with one name row goes unique;
        // interval 0 and no name row goes one-time.
        if (spec.isPeriodic()) {
            enqueuePeriodic(manager, spec);
        } else if (!manager.getDatabase().getSingleNameDao().hasNoSingleName(spec.id)) {
            enqueueUnique(manager, spec);
        } else {
            enqueueOneTime(manager, spec);
        }
    }

    /**
     * WorkManager's Constraints constructor and setters used below are restricted API, which is
     * why lint is suppressed here and on the other two enqueue methods.
     */
    @SuppressLint("RestrictedApi")
    public void enqueueOneTime(CommandManager commandManager, CommandSpec spec) {
        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> requestBuilder = null;

        // RXCOMMAND uses GaiaCommandRxWorker; COMMAND and the default branch use
        // GaiaCommandWorker.
        switch (spec.commandType) {
            case RXCOMMAND:
                requestBuilder = new OneTimeWorkRequest.Builder(GaiaCommandRxWorker.class);
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建 rx command "+spec.commandClassName);
                break;
            case COROUTINE:
                break;
            case COMMAND:
            default:
                requestBuilder = new OneTimeWorkRequest.Builder(GaiaCommandWorker.class);
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建 command "+spec.commandClassName);
                break;
        }


        // 设置约束
        Constraints constraints = new Constraints();
        // Each field of the spec's constraints is copied one to one; the two trigger delays are
        // milliseconds as stored by ConstraintsBuilder, with -1 as the spec default.
        constraints.setRequiredNetworkType(spec.constraintsStrategy.requiredNetworkType);
        constraints.setRequiresCharging(spec.constraintsStrategy.requiresCharging);
        constraints.setRequiresDeviceIdle(spec.constraintsStrategy.requiresDeviceIdle);
        constraints.setRequiresBatteryNotLow(spec.constraintsStrategy.requiresBatteryNotLow);
        constraints.setRequiresStorageNotLow(spec.constraintsStrategy.requiresStorageNotLow);
        constraints.setTriggerContentUpdateDelay(spec.constraintsStrategy.triggerContentUpdateDelay);
        constraints.setTriggerMaxContentDelay(spec.constraintsStrategy.triggerContentMaxDelay);
        requestBuilder.setConstraints(constraints);

        Data.Builder inputBuilder = new Data.Builder();
        // Only the spec id goes into the request's input; the spec's input payload stays in the
        // database.
        inputBuilder.putString(CommandSpec.TABLE_NAME, spec.id);
        requestBuilder.setInputData(inputBuilder.build());

        final OneTimeWorkRequest request = requestBuilder.build();
        // The listener runs once the enqueue future completes, whether it succeeded or failed, and
        // only then writes the request id and IN_WORK state for this spec. It runs on the
        // background executor, so those rows change after dispatch has already returned.
        WorkManager.getInstance().beginWith(request).enqueue().getResult().addListener(new Runnable() {
            @Override public void run() {
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建重复任务完成 "+spec.commandClassName);
                commandManager.getDatabase().getCommandTagDao().updateWorkId(request.getStringId(), new String[]{spec.id});
                commandManager.getDatabase().getCommandTagDao().updateStates(CommandInfo.State.IN_WORK, spec.id);
            }
        }, commandManager.getExecutor().getBackgroundExecutor());
    }

    @SuppressLint("RestrictedApi")
    public void enqueuePeriodic(CommandManager commandManager, CommandSpec spec) {

        WorkRequest.Builder<PeriodicWorkRequest.Builder, PeriodicWorkRequest> requestBuilder = null;
        switch (spec.commandType) {
            case RXCOMMAND:
                // The interval is taken as milliseconds. WorkManager enforces its own minimum
                // period, so an interval that passes TimingStrategy's one-minute check can still
                // be raised.
                requestBuilder = new PeriodicWorkRequest.Builder(GaiaCommandRxWorker.class,
                    spec.timingStrategy.getInterval(), TimeUnit.MILLISECONDS);
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建 rx command "+spec.commandClassName);
                break;
            case COROUTINE:
                break;
            case COMMAND:
            default:
                requestBuilder = new PeriodicWorkRequest.Builder(GaiaCommandWorker.class,
                    spec.timingStrategy.getInterval(), TimeUnit.MILLISECONDS);
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建 command "+spec.commandClassName);
                break;
        }

        // 设置约束
        Constraints constraints = new Constraints();
        constraints.setRequiredNetworkType(spec.constraintsStrategy.requiredNetworkType);
        constraints.setRequiresCharging(spec.constraintsStrategy.requiresCharging);
        constraints.setRequiresDeviceIdle(spec.constraintsStrategy.requiresDeviceIdle);
        constraints.setRequiresBatteryNotLow(spec.constraintsStrategy.requiresBatteryNotLow);
        constraints.setRequiresStorageNotLow(spec.constraintsStrategy.requiresStorageNotLow);
        constraints.setTriggerContentUpdateDelay(spec.constraintsStrategy.triggerContentUpdateDelay);
        constraints.setTriggerMaxContentDelay(spec.constraintsStrategy.triggerContentMaxDelay);
        requestBuilder.setConstraints(constraints);


        Data.Builder inputBuilder = new Data.Builder();
        inputBuilder.putString(CommandSpec.TABLE_NAME, spec.id);
        requestBuilder.setInputData(inputBuilder.build());

        final PeriodicWorkRequest request = requestBuilder.build();


        // KEEP and ADDEND both map to KEEP, under which an unfinished periodic work with the same
        // unique name stays and this request is not enqueued; REPLACE cancels that work and
        // enqueues this one; any other value keeps the initial KEEP.
        ExistingPeriodicWorkPolicy policy = ExistingPeriodicWorkPolicy.KEEP;// [keep] default value
        switch (spec.repetitionStrategy) {
            case KEEP:
            case ADDEND:
                policy = ExistingPeriodicWorkPolicy.KEEP;
                break;
            case REPLACE:
                policy = ExistingPeriodicWorkPolicy.REPLACE;
                break;
        }

        // The unique name is the command class name, not the spec id, so specs of the same command
        // class share one periodic slot.
        WorkManager.getInstance().enqueueUniquePeriodicWork(spec.commandClassName, policy, request).getResult().addListener(new Runnable() {
            @Override public void run() {
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建唯一定时任务完成 "+spec.commandClassName);
                commandManager.getDatabase().getCommandTagDao().updateWorkId(request.getStringId(), new String[]{spec.id});
                commandManager.getDatabase().getCommandTagDao().updateStates(CommandInfo.State.IN_WORK, spec.id);
            }
        }, commandManager.getExecutor().getBackgroundExecutor());
    }

    @SuppressLint("RestrictedApi")
    public void enqueueUnique(CommandManager commandManager, CommandSpec spec) {

        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> requestBuilder = null;

        switch (spec.commandType) {
            case RXCOMMAND:
                requestBuilder = new OneTimeWorkRequest.Builder(GaiaCommandRxWorker.class);
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建 rx command "+spec.commandClassName);
                break;
            case COROUTINE:
                break;
            case COMMAND:
            default:
                requestBuilder = new OneTimeWorkRequest.Builder(GaiaCommandWorker.class);
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建 command "+spec.commandClassName);
                break;
        }


        // 设置约束
        Constraints constraints = new Constraints();
        constraints.setRequiredNetworkType(spec.constraintsStrategy.requiredNetworkType);
        constraints.setRequiresCharging(spec.constraintsStrategy.requiresCharging);
        constraints.setRequiresDeviceIdle(spec.constraintsStrategy.requiresDeviceIdle);
        constraints.setRequiresBatteryNotLow(spec.constraintsStrategy.requiresBatteryNotLow);
        constraints.setRequiresStorageNotLow(spec.constraintsStrategy.requiresStorageNotLow);
        constraints.setTriggerContentUpdateDelay(spec.constraintsStrategy.triggerContentUpdateDelay);
        constraints.setTriggerMaxContentDelay(spec.constraintsStrategy.triggerContentMaxDelay);
        requestBuilder.setConstraints(constraints);

        Data.Builder inputBuilder = new Data.Builder();
        inputBuilder.putString(CommandSpec.TABLE_NAME, spec.id);
        requestBuilder.setInputData(inputBuilder.build());

        final OneTimeWorkRequest request = requestBuilder.build();
        // Always ExistingWorkPolicy.REPLACE, whatever the spec's repetitionStrategy: an unfinished
        // unique work named after the same command class is cancelled and replaced by this
        // request.
        WorkManager.getInstance().beginUniqueWork(spec.commandClassName, ExistingWorkPolicy.REPLACE, request).enqueue().getResult().addListener(new Runnable() {
            @SuppressLint("RestrictedApi") @Override public void run() {
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建唯一任务完成 "+spec.commandClassName);
                commandManager.getDatabase().getCommandTagDao().updateWorkId(request.getStringId(), new String[]{spec.id});
                commandManager.getDatabase().getCommandTagDao().updateStates(CommandInfo.State.IN_WORK, spec.id);
            }
        }, commandManager.getExecutor().getBackgroundExecutor());
    }


}
