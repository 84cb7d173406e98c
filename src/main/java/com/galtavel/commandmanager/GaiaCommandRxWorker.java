/*
 * Runs one stored command whose work is an RxJava Single as a WorkManager job, and turns the
 * Single's outcome into the job's future. startWork creates resultAdapter and hands executeCommand
 * to the background executor. executeCommand loads the CommandSpec named in the input data, marks
 * it RUNNING, builds the command and its input, and merges the outputs of prerequisite commands
 * into that input. It then subscribes the Single through ResultTransformer into resultAdapter, and
 * ResultMapper calls back into handleCommandResult to store the new state. resultAdapter must
 * exist before executeCommand runs, because most of its exits complete that adapter's future.
 */
package com.galtavel.commandmanager;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.futures.SettableFuture;

import gaia.command.ClassFactory;
import gaia.command.CommandChain;
import gaia.command.CommandManager;
import gaia.command.RxCommand;
import app.command.dao.CommandSpec;
import gaia.commandmanager.log.Logger;

import com.google.common.util.concurrent.ListenableFuture;

import data.CommandOutput;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Executor;

public class GaiaCommandRxWorker extends ListenableWorker {

    /**
     * Every adapter uses this as its listener executor, so the cancel check in
     * SingleFutureAdapter.run runs directly on the thread that completes or cancels the future.
     */
    @SuppressLint("RestrictedApi")
    public static final Executor synchronousExecutor = new SynchronousExecutor();
    /**
     * Recreated on each startWork call. It is both the future handed to WorkManager and the
     * subscriber of the command's Single, so when the Single finishes, the job finishes.
     */
    public SingleFutureAdapter<ListenableWorker.Result> resultAdapter;

    /**
     * These four fields come from the CommandManager singleton and stay null when there is no
     * instance. startWork checks them before doing any work.
     */
    public CommandManager gaiaComponent;
    public CommandDatabase database;
    public Logger logger;
    public Executor executor;

    /**
     * Reads the database, logger and background executor from the singleton once. If there is no
     * instance, startWork later fails the job at once.
     */
    @SuppressLint("RestrictedApi")
    public GaiaCommandRxWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        gaiaComponent = CommandManager.getInstance();
        if (gaiaComponent != null) {
            database = CommandManager.getInstance().getDatabase();
            logger = CommandManager.getInstance().getLogger();
            executor = CommandManager.getInstance().getExecutor().getBackgroundExecutor();
        }
    }

    /**
     * Runs on the background executor. Each branch completes resultAdapter.future, either directly
     * or through the Rx subscription.
     */
    @SuppressLint("RestrictedApi")
    private void executeCommand() {
        try {
            final Context context = getApplicationContext();
            // The spec id arrives in the work input data under the key CommandSpec.TABLE_NAME.
            String stringId = getInputData().getString(CommandSpec.TABLE_NAME);
            final CommandSpec spec = database.getCommandTagDao().getById(stringId);
            // A spec that is gone ends the job as success, so WorkManager has nothing to re-run.
            if (spec == null) {
                logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + stringId + " 异常 " + String.format("Not find CommandSpec for id %s", stringId));
                resultAdapter.future.set(ListenableWorker.Result.success());
                return;
            }
            logger.log("GaiaCommandManager", "CommandRxWorker 开始执行指令 " + spec.commandClassName);
            // Only an IN_WORK spec is run. A spec already RUNNING or SUCCEEDED ends the job as
            // success and its row is left untouched.
            if (spec.state != CommandInfo.State.IN_WORK) {
                logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + " 异常 " + String.format("CommandSpec is not IN_WORK for id %s", stringId));
                resultAdapter.future.set(ListenableWorker.Result.success());
                return;
            }
            // The spec is marked RUNNING before the command is built. Because of this order, a
            // failure in any later step reaches the catch block and is recorded as FAILED, or as
            // ENQUEUED when the strategy allows.
            markRunning(spec);
            logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + " 切换 running 状态");
            RxCommand command = (RxCommand) ClassFactory.newInstance2(spec.commandClassName);
            // This compares references with the shared EMPTY instance. A spec stored without input
            // gets a fresh instance of the class the command declares, and inputClassName records
            // that class's name.
            if (spec.input == CommandOutput.EMPTY) {
                Class aClass = command.getCommandClass();
                CommandOutput commandInput = (CommandOutput) ClassFactory.newInstance2(aClass.getName());
                spec.input = commandInput;
                if (commandInput != null) {
                    commandInput.setInputAndOutPutClass(aClass.getName());
                    spec.inputClassName = aClass.getName();
                } else {
                    // 当 Class 的构造方法是有参数的，当 ClassFactory 尝试创建对象时会执行失败，返回为 null
                    logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + " input class " + aClass + " 构造函数有参数导致无法创建该类, " + "command.exe(input) 会为空~ ");
                }
            }
            logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + " create command " + command);
            // Each prerequisite output is put into the input under its own class name, so two
            // outputs with the same key leave only the later one. The merge is skipped when the
            // input could not be created.
            List<CommandOutput> outputs = database.getCommandTagDao().getPrerequisiteOutputs(spec.id);
            if (outputs != null && outputs.size() > 0 && spec.input != null) {
                for (CommandOutput output : outputs) {
                    logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + " merge put key " + output.getInputAndOutPutClass());
                    spec.input.put(output.getInputAndOutPutClass(), output);
                }
            }
            // create only builds the Single. The command does no work until the subscribe call
            // below.
            Single<CommandChain> commandChainSingle = command.create(context, spec.input == null ? null : spec.input);
            Scheduler scheduler = Schedulers.from(executor);
            logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + " exe rx command ");
            // subscribeOn and observeOn both use the background executor, so the command and the
            // mapping step run there. The mapping step stores the result through
            // handleCommandResult before the Result reaches resultAdapter.
            commandChainSingle
                    .subscribeOn(scheduler)
                    .observeOn(Schedulers.from(executor))
                    .compose(new ResultTransformer(this, spec))
                    .subscribe(resultAdapter);
        } catch (Throwable e) {
            // Any throw before the subscription is recorded as a failure. A bare TypedChainBuilder
            // sends handleCommandResult into its FAILED branch, where the output becomes EMPTY.
            logger.log("GaiaCommandManager", "CommandRxWorker 指令 run command error (" + e + ")");
            // This is a second try because the spec lookup or the database write can throw too.
            // The job still ends below either way.
            try {
                String stringId = getInputData().getString(CommandSpec.TABLE_NAME);
                CommandSpec spec = database.getCommandTagDao().getById(stringId);
                handleCommandResult(new CommandChain.TypedChainBuilder(), spec);
            } catch (Throwable t) {
                logger.log("GaiaCommandManager", "CommandRxWorker 指令 handle error (" + t + ")");
            }
            // The job ends as success even on error, so WorkManager does not re-run it. Whether
            // the command runs again is decided by the state just stored.
            resultAdapter.future.set(ListenableWorker.Result.success());
            // No subscription exists on this path, so the command handler is told here that the
            // command finished.
            if (CommandManager.getInstance() != null && CommandManager.getInstance().getCommandHandler() != null) {
                CommandManager.getInstance().getCommandHandler().onCommandFinished();
            }
        }
    }

    /**
     * Returns at once. When the singleton parts are missing, the future is already failed;
     * otherwise executeCommand completes it later on the background executor.
     */
    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        resultAdapter = new SingleFutureAdapter<>();
        if (gaiaComponent == null || database == null || executor == null || logger == null) {
            resultAdapter.future.set(ListenableWorker.Result.failure());
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    executeCommand();
                }
            });
        }
        return resultAdapter.future;
    }

    /**
     * ResultMapper calls this static entry to reach the private handleCommandResult.
     */
    public static void handleResult(GaiaCommandRxWorker worker, CommandChain gaiaResult, CommandSpec spec) {
        worker.handleCommandResult(gaiaResult, spec);
    }

    /**
     * IN_WORK is checked again inside the transaction, and both the in-memory spec and its row
     * change to RUNNING together.
     */
    private void markRunning(final CommandSpec spec) {
        database.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    if (spec.state == CommandInfo.State.IN_WORK) {
                        spec.state = CommandInfo.State.RUNNING;
                        database.getCommandTagDao().updateStates(CommandInfo.State.RUNNING, spec.id);
                    }
                }
            });
    }

    /**
     * Chooses the next state from the chain's type. ChainImpl gives SUCCEEDED with its output, and
     * ChainBuilder gives ENQUEUED for a retry. Anything else is cast to TypedChainBuilder and
     * gives FAILED, or ENQUEUED when the execution strategy allows. A periodic spec always ends
     * IN_WORK: for example, a periodic command that fails is stored as IN_WORK, not FAILED. A null
     * spec does nothing.
     */
    private void handleCommandResult(CommandChain gaiaResult, final CommandSpec spec) {
        if (spec == null) return;
        logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + "commandResultHandle() 开始");
        // 一条指令允许没有输入与输出
        if (spec.input == null) {
            spec.input = CommandOutput.EMPTY;
        }
        if (gaiaResult instanceof CommandChain.ChainImpl) {
            // 执行指令返回结果，考虑了输出为空的情况
            CommandOutput commandResult = ((CommandChain.ChainImpl) gaiaResult).getOutput();
            if (commandResult == null) {
                commandResult = CommandOutput.EMPTY;
            }
            spec.output = commandResult;
            // Records the runtime class name of the output, so an EMPTY output records EMPTY's own
            // class.
            spec.output.setInputAndOutPutClass(spec.output.getClass().getName());
            spec.state = CommandInfo.State.SUCCEEDED;
            logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + "commandResultHandle() 完成 SUCCEEDED");
        } else if (gaiaResult instanceof CommandChain.ChainBuilder) {
            // 重试
            spec.state = CommandInfo.State.ENQUEUED;
            logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + "commandResultHandle() 重试 Retry");
        } else {
            CommandOutput commandResult = ((CommandChain.TypedChainBuilder) gaiaResult).getOutput();
            if (commandResult == null) {
                commandResult = CommandOutput.EMPTY;
            }
            spec.output = commandResult;
            spec.output.setInputAndOutPutClass(spec.output.getClass().getName());
            spec.state = CommandInfo.State.FAILED;
            logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + "commandResultHandle() 重试 FAILED");
            if (spec.executionStrategy.isAllowed()) {
                logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + "commandResultHandle() 自动恢复 ENQUEUED");
                spec.state = CommandInfo.State.ENQUEUED;
            }
        }
        if (spec.isPeriodic()) {
            logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + "commandResultHandle() 定时任务 修改状态 IN_WORK");
            // 重复型任务，等待下一次发布
            spec.state = CommandInfo.State.IN_WORK;
        }
        // State, output and end time are written in one transaction, together with any unblocking
        // of dependents. On the retry branch, spec.output keeps the value loaded with the spec.
        database.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    database.getCommandTagDao().updateStates(spec.state, spec.id);
                    database.getCommandTagDao().updateOutputs(spec.output, spec.id);
                    database.getCommandTagDao().updateEndExeTime(spec.id, System.currentTimeMillis());
                    // Runs only when the stored state is SUCCEEDED, so a periodic success, which
                    // is now IN_WORK, unblocks nothing. Each dependent that is still BLOCKED and
                    // that isReady reports as ready moves to ENQUEUED; dependents in any other
                    // state are left alone.
                    if (spec.state == CommandInfo.State.SUCCEEDED) {
                        List<String> ids = database.getDependencyDao().getDependentIds(spec.id);
                        logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + "commandResultHandle() 恢复阻塞状态的指令 开始");
                        for (String id : ids) {
                            // 将当前指令所有被阻塞的指令，只要是依赖都满足了，那么阻塞将恢复
                            if (database.getCommandTagDao().getStateById(id) == CommandInfo.State.BLOCKED) {
                                if (database.getDependencyDao().isReady(id)) {
                                    logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + "commandResultHandle() 恢复阻塞状态的指令 command id " + id);
                                    database.getCommandTagDao().updateStates(CommandInfo.State.ENQUEUED, id);
                                }
                            }
                        }
                        logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + "commandResultHandle() 恢复阻塞状态的指令 完成");
                    }
                }
            });

        logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + spec.commandClassName + "commandResultHandle() 结束");
    }

    /**
     * Connects the Single to the future returned by startWork. It also listens on its own future
     * so that cancelling the future disposes the subscription.
     */
    @SuppressLint("RestrictedApi")
    public class SingleFutureAdapter<T> implements SingleObserver<T>, Runnable {
        public final SettableFuture<T> future = SettableFuture.create();
        @NonNull
        public Disposable disposable;

        public SingleFutureAdapter() {
            // The listener fires however the future completes, but run acts only on cancellation.
            future.addListener(this, synchronousExecutor);
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            disposable = d;
        }

        @Override
        public void onSuccess(T t) {
            // The value here is always Result.success from ResultMapper, whatever state the spec
            // was given.
            future.set(t);
            logger.log("GaiaCommandManager", "CommandRxWorker GaiaSingleFutureAdapter onSuccess()");
            if (CommandManager.getInstance() != null && CommandManager.getInstance().getCommandHandler() != null) {
                CommandManager.getInstance().getCommandHandler().onCommandFinished();
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // An error from the Single, or a throw in the mapping step, fails the future, so
            // WorkManager sees this job as failed.
            future.setException(e);
            logger.log("GaiaCommandManager", "CommandRxWorker GaiaSingleFutureAdapter onError(" + e + ")");
            if (CommandManager.getInstance() != null && CommandManager.getInstance().getCommandHandler() != null) {
                CommandManager.getInstance().getCommandHandler().onCommandFinished();
            }
        }

        @Override
        public void run() {
            // A cancelled future stops the Rx work. A set value or exception leaves the finished
            // subscription alone.
            if (future.isCancelled()) {
                disposeSubscription();
            }
        }

        public void disposeSubscription() {
            if (disposable != null) {
                disposable.dispose();
            }
        }

    }
}
