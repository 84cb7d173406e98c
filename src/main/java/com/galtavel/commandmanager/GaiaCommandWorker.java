/*
 * Runs one stored command synchronously as a WorkManager job. startWork hands executeCommand to
 * the background executor and completes resultFuture with its return value. executeCommand loads
 * the spec named in the input data, requires IN_WORK, marks it RUNNING, and builds the command and
 * its input with prerequisite outputs merged in. It then calls execute directly and passes the
 * returned chain to handleCommandResult. That method picks the next state and writes state, output
 * and end time in one transaction, and on success it moves ready BLOCKED dependents to ENQUEUED.
 * The command handler is told that a command finished after every executeCommand call.
 */
package com.galtavel.commandmanager;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import gaia.command.ClassFactory;
import gaia.command.CommandChain;
import gaia.command.CommandManager;
import gaia.command.GaiaCommand;
import app.command.dao.CommandSpec;
import gaia.commandmanager.log.Logger;

import com.google.common.util.concurrent.ListenableFuture;

import data.CommandOutput;

import java.util.List;
import java.util.concurrent.Executor;

public class GaiaCommandWorker extends ListenableWorker {

    /**
     * Recreated on each startWork call and returned to WorkManager.
     */
    public SettableFuture<ListenableWorker.Result> resultFuture;

    /**
     * These four fields come from the CommandManager singleton and stay null when there is no
     * instance. startWork checks them before doing any work.
     */
    public CommandManager gaiaComponent;
    public CommandDatabase database;
    public Logger logger;
    public Executor executor;

    @SuppressLint("RestrictedApi")
    public GaiaCommandWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        gaiaComponent = CommandManager.getInstance();
        if (gaiaComponent != null) {
            database = CommandManager.getInstance().getDatabase();
            logger = CommandManager.getInstance().getLogger();
            executor = CommandManager.getInstance().getExecutor().getBackgroundExecutor();
        }
    }

    /**
     * setException is reached only when executeCommand throws past its own catch, for example when
     * the spec lookup inside that catch fails.
     */
    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        resultFuture = SettableFuture.create();
        if (gaiaComponent == null || database == null || executor == null || logger == null) {
            resultFuture.set(ListenableWorker.Result.failure());
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ListenableWorker.Result result = executeCommand();
                        resultFuture.set(result);
                    } catch (Throwable t) {
                        resultFuture.setException(t);
                    }
                }
            });
        }
        return resultFuture;
    }

    /**
     * Every path that returns gives success: a missing spec, a wrong state, a finished command and
     * a thrown command alike. The real outcome lives in the spec's stored state.
     */
    private ListenableWorker.Result executeCommand() {
        try {
            final Context context = getApplicationContext();
            // The spec id arrives in the work input data under the key CommandSpec.TABLE_NAME.
            String stringId = getInputData().getString(CommandSpec.TABLE_NAME);
            final CommandSpec spec = database.getCommandTagDao().getById(stringId);

            if (spec == null) {
                logger.log("GaiaCommandManager", "CommandWorker 指令 " + stringId + " 异常 " + String.format("Not find CommandSpec for id %s", stringId));
                return ListenableWorker.Result.success();
            }
            logger.log("GaiaCommandManager", "CommandWorker 开始执行指令 " + spec.commandClassName);

            // Only an IN_WORK spec is run. Any other state ends the job without touching the row.
            if (spec.state != CommandInfo.State.IN_WORK) {
                logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + " 异常 " + String.format("CommandSpec is not IN_WORK for id %s", stringId));
                return ListenableWorker.Result.success();
            }
            // The spec is marked RUNNING before the command is built, so a later throw is recorded
            // through the catch block.
            markRunning(spec);
            logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + " 切换 running 状态");
            GaiaCommand command = (GaiaCommand) ClassFactory.newInstance2(spec.commandClassName);

            // This compares references with the shared EMPTY instance. A spec stored without input
            // gets a fresh instance of the class the command declares.
            if (spec.input == CommandOutput.EMPTY) {
                Class aClass = command.getCommandClass();
                CommandOutput commandInput = (CommandOutput) ClassFactory.newInstance2(aClass.getName());
                spec.input = commandInput;
                if (commandInput != null) {
                    commandInput.setInputAndOutPutClass(aClass.getName());
                    spec.inputClassName = aClass.getName();
                } else {
                    // 当 Class 的构造方法是有参数的，当 ClassFactory 尝试创建对象时会执行失败，返回为 null
                    logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + " input class " + aClass + " 构造函数有参数导致无法创建该类, " + "command.exe(input) 会为空~ ");
                }
            }
            logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + " create command " + command);
            // Each prerequisite output is put into the input under its own class name, so
            // duplicate keys keep only the later output. The merge is skipped when the input could
            // not be created.
            List<CommandOutput> outputs = database.getCommandTagDao().getPrerequisiteOutputs(spec.id);
            if (outputs != null && outputs.size() > 0 && spec.input != null) {
                for (CommandOutput output : outputs) {
                    logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + " merge put key " + output.getInputAndOutPutClass());
                    spec.input.put(output.getInputAndOutPutClass(), output);
                }
            }
            // execute runs on this background thread and blocks it until the chain is returned.
            CommandChain gaiaResult = command.execute(context, spec.input == null ? null : spec.input);
            logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + " exe command  gaiaResult" + gaiaResult);
            handleCommandResult(gaiaResult, spec);
            return ListenableWorker.Result.success();
        } catch (Throwable e) {
            // A bare TypedChainBuilder drives handleCommandResult to FAILED, or to ENQUEUED by
            // strategy. A throw in this block is not caught here and reaches startWork's
            // setException.
            String stringId = getInputData().getString(CommandSpec.TABLE_NAME);
            CommandSpec spec = database.getCommandTagDao().getById(stringId);
            handleCommandResult(new CommandChain.TypedChainBuilder(), spec);
            return ListenableWorker.Result.success();
        } finally {
            // finally runs after every return and throw, so the handler is notified even when a
            // missing spec or a wrong state ends the job early.
            if (CommandManager.getInstance() != null && CommandManager.getInstance().getCommandHandler() != null) {
                CommandManager.getInstance().getCommandHandler().onCommandFinished();
            }
        }
    }

    /**
     * IN_WORK is checked again inside the transaction, so the spec and its row change to RUNNING
     * together.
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
     * ChainImpl gives SUCCEEDED, and ChainBuilder gives ENQUEUED. Anything else is cast to
     * TypedChainBuilder and gives FAILED, or ENQUEUED when the strategy allows. A periodic spec
     * then always returns to IN_WORK. A null spec does nothing.
     */
    private void handleCommandResult(CommandChain gaiaResult, final CommandSpec spec) {
        if (spec == null) return;
        logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + "commandResultHandle() 开始");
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
            // Records the runtime class of the output, including EMPTY's own class when the output
            // was null.
            spec.output.setInputAndOutPutClass(spec.output.getClass().getName());
            spec.state = CommandInfo.State.SUCCEEDED;
            logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + "commandResultHandle() 完成 SUCCEEDED");
        } else if (gaiaResult instanceof CommandChain.ChainBuilder) {
            // 重试
            spec.state = CommandInfo.State.ENQUEUED;
            logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + "commandResultHandle() 重试 Retry");
        } else {
            CommandOutput commandResult = ((CommandChain.TypedChainBuilder) gaiaResult).getOutput();
            if (commandResult == null) {
                commandResult = CommandOutput.EMPTY;
            }
            spec.output = commandResult;
            spec.output.setInputAndOutPutClass(spec.output.getClass().getName());
            spec.state = CommandInfo.State.FAILED;
            logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + "commandResultHandle() 重试 FAILED");
            if (spec.executionStrategy.isAllowed()) {
                logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + "commandResultHandle() 自动恢复 ENQUEUED");
                spec.state = CommandInfo.State.ENQUEUED;
            }
        }
        if (spec.isPeriodic()) {
            logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + "commandResultHandle() 定时任务 修改状态 IN_WORK");
            // 重复型任务，等待下一次发布
            spec.state = CommandInfo.State.IN_WORK;
        }
        // The state, output and end time are written together in one transaction. On the retry
        // branch, the output stays as it was loaded.
        database.runInTransaction(new Runnable() {
            @Override
            public void run() {
                database.getCommandTagDao().updateStates(spec.state, spec.id);
                database.getCommandTagDao().updateOutputs(spec.output, spec.id);
                database.getCommandTagDao().updateEndExeTime(spec.id, System.currentTimeMillis());
                // Only a stored SUCCEEDED unblocks dependents: each one still BLOCKED that isReady
                // reports as ready becomes ENQUEUED.
                if (spec.state == CommandInfo.State.SUCCEEDED) {
                    List<String> ids = database.getDependencyDao().getDependentIds(spec.id);
                    logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + "commandResultHandle() 恢复阻塞状态的指令 开始");
                    for (String id : ids) {
                        // 将当前指令所有被阻塞的指令，只要是依赖都满足了，那么阻塞将恢复
                        if (database.getCommandTagDao().getStateById(id) == CommandInfo.State.BLOCKED) {
                            if (database.getDependencyDao().isReady(id)) {
                                logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + "commandResultHandle() 恢复阻塞状态的指令 command id " + id);
                                database.getCommandTagDao().updateStates(CommandInfo.State.ENQUEUED, id);
                            }
                        }
                    }
                    logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + "commandResultHandle() 恢复阻塞状态的指令 完成");
                }
            }
        });

        logger.log("GaiaCommandManager", "CommandWorker 指令 " + spec.commandClassName + "commandResultHandle() 结束");
    }
}
