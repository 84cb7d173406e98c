/*
 * Offers a one-shot query. Subscribing fetches the tag's LiveData summaries and observes them on
 * the main looper until the first value arrives. The converted CommandInfo list is then filtered
 * down to the state the subclass chose.
 */
package gaia.command;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.galtavel.commandmanager.CommandInfo;

import app.command.dao.CommandSpec;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored commands of one tag that ended in one state, read once from the database.
 */
public abstract class StateOutput {

    public final CommandManager manager;
    public final CommandInfo.State state;

    public StateOutput(CommandManager manager, CommandInfo.State state) {
        this.manager = manager;
        this.state = state;
    }

    public Single<List<CommandInfo>> query(final String tag) {
        return Single.create(new SingleOnSubscribe<List<CommandSpec.CommandSpecRecord>>() {
            @Override
            public void subscribe(final SingleEmitter<List<CommandSpec.CommandSpecRecord>> emitter) {
                // The LiveData is obtained on the subscribing thread; only the observing moves to
                // the main thread.
                final LiveData<List<CommandSpec.CommandSpecRecord>> live =
                        manager.getDatabase().getCommandTagDao().observeSummariesByTag(tag);
                // LiveData is observed on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        live.observeForever(new Observer<List<CommandSpec.CommandSpecRecord>>() {
                            @Override
                            public void onChanged(List<CommandSpec.CommandSpecRecord> records) {
                                // Removing the observer on the first value makes this a single
                                // read, so the Single emits once. Later changes to the tag's
                                // commands are not delivered.
                                live.removeObserver(this);
                                emitter.onSuccess(records);
                            }
                        });
                    }
                });
            }
        }).map(new io.reactivex.functions.Function<List<CommandSpec.CommandSpecRecord>, List<CommandInfo>>() {
            @Override
            public List<CommandInfo> apply(List<CommandSpec.CommandSpecRecord> records) {
                List<CommandInfo> infos = new ArrayList<>();
                for (CommandInfo info : CommandSpec.COMMAND_INFO_CONVERTER.apply(records)) {
                    // Commands not yet in a final state match none of the views. For a tag with
                    // one SUCCEEDED, one FAILED and one ENQUEUED command, SuccessOutput returns
                    // only the first.
                    if (info.getState() == state) {
                        infos.add(info);
                    }
                }
                return infos;
            }
        });
    }
}
