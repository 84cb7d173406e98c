/*
 * Maps the Rx worker's CommandChain to a job result. It stores the chain through the worker's
 * handleCommandResult and then always returns Result.success.
 */
package com.galtavel.commandmanager;

import androidx.work.ListenableWorker;

import gaia.command.CommandChain;

import io.reactivex.functions.Function;

public class ResultMapper implements Function<CommandChain, ListenableWorker.Result> {
    public final ResultTransformer transformer;

    public ResultMapper(ResultTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public ListenableWorker.Result apply(CommandChain commandChain) {
        transformer.worker.logger.log("GaiaCommandManager", "CommandRxWorker 指令 " + transformer.spec.commandClassName + " exe rx command compose result " + commandChain);
        // Runs on the observeOn scheduler, and a throw here reaches the adapter's onError.
        GaiaCommandRxWorker.handleResult(transformer.worker, commandChain, transformer.spec);
        return ListenableWorker.Result.success();
    }
}
