/*
 * Holds the worker and spec so that compose can attach a ResultMapper to the command's Single,
 * turning each CommandChain into a WorkManager Result after the spec is updated.
 */
package com.galtavel.commandmanager;

import androidx.work.ListenableWorker;

import gaia.command.CommandChain;
import app.command.dao.CommandSpec;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public class ResultTransformer implements SingleTransformer<CommandChain, ListenableWorker.Result> {
    public final GaiaCommandRxWorker worker;
    public final CommandSpec spec;

    public ResultTransformer(GaiaCommandRxWorker worker, CommandSpec spec) {
        this.worker = worker;
        this.spec = spec;
    }

    @Override
    public SingleSource<ListenableWorker.Result> apply(Single<CommandChain> upstream) {
        return upstream.map(new ResultMapper(this));
    }

}
