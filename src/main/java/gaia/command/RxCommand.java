package gaia.command;

import android.content.Context;

import data.CommandOutput;
import io.reactivex.Single;

/**
 * A command whose run is a Single; GaiaCommandRxWorker subscribes to create() on the command
 * manager's background executor.
 */
public abstract class RxCommand<I extends CommandOutput> extends GaiaCommand<I> {

    public abstract Single<CommandChain> create(Context context, I input);

    @Override
    public CommandChain execute(Context context, I input) {
        return create(context, input).blockingGet();
    }
}
