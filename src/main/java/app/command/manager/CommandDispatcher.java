package app.command.manager;

import android.annotation.SuppressLint;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;

import app.command.dao.CommandSpec;

import com.galtavel.commandmanager.CommandInfo;
import com.galtavel.commandmanager.GaiaCommandRxWorker;
import com.galtavel.commandmanager.GaiaCommandWorker;

import java.util.concurrent.TimeUnit;

/**
 * Turns a stored CommandSpec into a queued request in one of three ways: one-time, periodic, or
 * one-time under a unique name. Each way then records the request on the spec and marks the spec
 * IN_WORK.
 */
public class CommandDispatcher {

    /**
     * Plain one-time request. The worker class follows commandType, and COMMAND or any type not
     * listed falls to GaiaCommandWorker.
     */
    @SuppressLint("RestrictedApi")
    public void enqueueOneTime(CommandManager commandManager, CommandSpec spec) {
        d.j0.s_2.a_2<d.j0.k_2.a_2, d.j0.k_2> requestBuilder = null;

        switch (spec.commandType) {
            case RXCOMMAND:
                requestBuilder = new d.j0.k_2.a_2(GaiaCommandRxWorker.class);
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建 rx command "+spec.commandClassName);
                break;
            case COROUTINE:
                break;
            case COMMAND:
            default:
                requestBuilder = new d.j0.k_2.a_2(GaiaCommandWorker.class);
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建 command "+spec.commandClassName);
                break;
        }


        // 设置约束
        d.j0.b constraints = new d.j0.b();
        // Every constraint field is copied on each call, so a spec left on Constraints.DEFAULT
        // passes NOT_REQUIRED network, all flags false and both delays at -1.
        constraints.a(spec.constraintsStrategy.requiredNetworkType);
        constraints.b(spec.constraintsStrategy.requiresCharging);
        constraints.c(spec.constraintsStrategy.requiresDeviceIdle);
        constraints.a(spec.constraintsStrategy.requiresBatteryNotLow);
        constraints.d(spec.constraintsStrategy.requiresStorageNotLow);
        constraints.a(spec.constraintsStrategy.triggerContentUpdateDelay);
        constraints.b(spec.constraintsStrategy.triggerContentMaxDelay);
        requestBuilder.a(constraints);

        d.j0.d_2.a_2 inputBuilder = new d.j0.d_2.a_2();
        // Only the spec id goes in as input, under the key CommandSpec.TABLE_NAME. The rest of the
        // spec has to be read back by that id.
        inputBuilder.a(CommandSpec.TABLE_NAME, spec.id);
        requestBuilder.a(inputBuilder.a());

        final d.j0.k_2 request = requestBuilder.a();
        // The database writes run later, from a Runnable handed to the background executor. Until
        // it runs, the spec keeps its previous state and work id.
        d.j0.q_2.e().a(request).a().b().a(new Runnable() {
            @Override public void run() {
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建重复任务完成 "+spec.commandClassName);
                // These are two separate writes, so a reader in between can see the new work id
                // with the old state.
                commandManager.getDatabase().commandSpecDao().setWorkId(request.b(), new String[]{spec.id});
                commandManager.getDatabase().commandSpecDao().setState(CommandInfo.State.IN_WORK, spec.id);
            }
        }, commandManager.getExecutor().getBackgroundExecutor());
    }

    /**
     * Periodic request repeating every timingStrategy.getInterval() milliseconds.
     * TimingStrategyBuilder refuses anything under 60 000 ms, but TimingStrategy.setInterval has
     * no such check.
     */
    @SuppressLint("RestrictedApi")
    public void enqueuePeriodic(CommandManager commandManager, CommandSpec spec) {

        d.j0.s_2.a_2<d.j0.m_2.a_2, d.j0.m_2> requestBuilder = null;
        switch (spec.commandType) {
            case RXCOMMAND:
                requestBuilder = new d.j0.m_2.a_2(GaiaCommandRxWorker.class,
                    spec.timingStrategy.getInterval(), TimeUnit.MILLISECONDS);
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建 rx command "+spec.commandClassName);
                break;
            case COROUTINE:
                break;
            case COMMAND:
            default:
                requestBuilder = new d.j0.m_2.a_2(GaiaCommandWorker.class,
                    spec.timingStrategy.getInterval(), TimeUnit.MILLISECONDS);
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建 command "+spec.commandClassName);
                break;
        }

        // 设置约束
        d.j0.b constraints = new d.j0.b();
        constraints.a(spec.constraintsStrategy.requiredNetworkType);
        constraints.b(spec.constraintsStrategy.requiresCharging);
        constraints.c(spec.constraintsStrategy.requiresDeviceIdle);
        constraints.a(spec.constraintsStrategy.requiresBatteryNotLow);
        constraints.d(spec.constraintsStrategy.requiresStorageNotLow);
        constraints.a(spec.constraintsStrategy.triggerContentUpdateDelay);
        constraints.b(spec.constraintsStrategy.triggerContentMaxDelay);
        requestBuilder.a(constraints);


        d.j0.d_2.a_2 inputBuilder = new d.j0.d_2.a_2();
        inputBuilder.a(CommandSpec.TABLE_NAME, spec.id);
        requestBuilder.a(inputBuilder.a());

        final d.j0.m_2 request = requestBuilder.a();


        // ADDEND maps to KEEP too. NONE, the CommandSpec default, matches no case and stays on
        // KEEP.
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

        // commandClassName is the unique name, so specs of the same class share one periodic slot.
        // With KEEP a later spec does not displace existing work; with REPLACE it supersedes it.
        d.j0.q_2.e().a(spec.commandClassName, policy, request).b().a(new Runnable() {
            @Override public void run() {
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建唯一定时任务完成 "+spec.commandClassName);
                commandManager.getDatabase().commandSpecDao().setWorkId(request.b(), new String[]{spec.id});
                commandManager.getDatabase().commandSpecDao().setState(CommandInfo.State.IN_WORK, spec.id);
            }
        }, commandManager.getExecutor().getBackgroundExecutor());
    }

    /**
     * One-time request under a unique name, always with REPLACE. Enqueuing a spec whose
     * commandClassName already has pending work replaces that work.
     */
    @SuppressLint("RestrictedApi")
    public void enqueueUnique(CommandManager commandManager, CommandSpec spec) {

        d.j0.s_2.a_2<d.j0.k_2.a_2, d.j0.k_2> requestBuilder = null;

        switch (spec.commandType) {
            case RXCOMMAND:
                requestBuilder = new d.j0.k_2.a_2(GaiaCommandRxWorker.class);
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建 rx command "+spec.commandClassName);
                break;
            case COROUTINE:
                break;
            case COMMAND:
            default:
                requestBuilder = new d.j0.k_2.a_2(GaiaCommandWorker.class);
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建 command "+spec.commandClassName);
                break;
        }


        // 设置约束
        d.j0.b constraints = new d.j0.b();
        constraints.a(spec.constraintsStrategy.requiredNetworkType);
        constraints.b(spec.constraintsStrategy.requiresCharging);
        constraints.c(spec.constraintsStrategy.requiresDeviceIdle);
        constraints.a(spec.constraintsStrategy.requiresBatteryNotLow);
        constraints.d(spec.constraintsStrategy.requiresStorageNotLow);
        constraints.a(spec.constraintsStrategy.triggerContentUpdateDelay);
        constraints.b(spec.constraintsStrategy.triggerContentMaxDelay);
        requestBuilder.a(constraints);

        d.j0.d_2.a_2 inputBuilder = new d.j0.d_2.a_2();
        inputBuilder.a(CommandSpec.TABLE_NAME, spec.id);
        requestBuilder.a(inputBuilder.a());

        final d.j0.k_2 request = requestBuilder.a();
        d.j0.q_2.e().a(spec.commandClassName, ExistingWorkPolicy.REPLACE, request).a().b().a(new Runnable() {
            @SuppressLint("RestrictedApi") @Override public void run() {
                commandManager.getLogger().log("GaiaCommandManager","CommandDispatcher 创建唯一任务完成 "+spec.commandClassName);
                commandManager.getDatabase().commandSpecDao().setWorkId(request.b(), new String[]{spec.id});
                commandManager.getDatabase().commandSpecDao().setState(CommandInfo.State.IN_WORK, spec.id);
            }
        }, commandManager.getExecutor().getBackgroundExecutor());
    }


}
