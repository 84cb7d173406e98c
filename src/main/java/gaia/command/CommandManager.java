/*
 * Process-wide entry point that wires the command system together and accepts new work. init()
 * creates one manager under a lock; its constructor builds the database, task executor, handler,
 * the worker factory handed to WorkManager, a priority queue of specs, a started dispatcher and
 * the output manager, then seeds work either from a generated auto-command class or from the
 * handler's defaults. The enqueue methods wrap a lookup in a CommandRequest and pass it to the
 * executor, while the beginWith methods return chain builders that the caller enqueues. Most other
 * methods just expose the shared components to collaborators.
 */
package gaia.command;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.command.manager.CommandDispatcher;

import com.galtavel.commandmanager.CommandDatabase;
import com.galtavel.commandmanager.R;

import androidx.annotation.NonNull;
import app.command.dao.CommandSpec;
import gaia.commandmanager.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.PriorityBlockingQueue;

public class CommandManager {

    public static final String TAG = "GaiaCommandManager";
    /**
     * instance and fallbackInstance end up as the same object after init(); both are read and
     * written only while holding lock.
     */
    public static CommandManager instance;
    public static CommandManager fallbackInstance;
    public static final Object lock = new Object();
    public CommandDatabase database;
    public TaskExecutor executor;
    public Context context;
    public CommandHandler handler;
    public CommandDispatcher2 factory;
    /**
     * Reads logEnabled at each call, so logging can be switched on or off at run time; it is
     * replaced entirely by setLogger.
     */
    public Logger logger = new Logger() {
        @SuppressLint("RestrictedApi")
        @Override
        public void log(String tag, String msg) {
            if (logEnabled) {
                Log.i(tag, msg);
            }
        }
    };
    public PriorityBlockingQueue<CommandSpec> queue;
    public CommandDispatcher dispatcher;
    public OutManager outManager;
    public boolean logEnabled;


    public CommandManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
        // Must be set before the first log call below, since the boolean defaults to false and
        // earlier messages would be dropped.
        logEnabled = this.context.getResources().getBoolean(R.bool.command_log);
        logger.log(TAG, TAG + " 开始初始化");
        // The second resource flag picks the database mode passed to buildDatabase.
        database = CommandDatabase.buildDatabase(this.context, this.context.getResources().getBoolean(R.bool.command_db_test));
        logger.log(TAG, TAG + "  CommandDatabase 初始化完成");
        executor = new DefaultTaskExecutor();
        logger.log(TAG, TAG + "  TaskExecutor 初始化完成");
        handler = new CommandHandler(this);
        logger.log(TAG, TAG + "  HandleCommand 初始化完成");
        factory = new CommandDispatcher2();
        // Registers the dispatcher as WorkManager's worker factory; WorkManager allows this custom
        // initialization only once per process, which is one reason the manager is created only
        // through init().
        WorkManager.initialize(this.context, new Configuration.Builder().setWorkerFactory(factory).build());
        logger.log(TAG, TAG + "  WorkerCreateFactory 初始化完成");
        // The queue orders specs by their natural ordering, so CommandSpec has to be comparable.
        queue = new PriorityBlockingQueue<>();
        logger.log(TAG, TAG + "  BlockingQueue 初始化完成");
        dispatcher = new CommandDispatcher(this);
        // The dispatcher is started before any commands are seeded below, so work enqueued during
        // construction already has a consumer.
        dispatcher.start();
        logger.log(TAG, TAG + "  CommandDispatcher 初始化完成");
        outManager = new OutManager(this);
        logger.log(TAG, TAG + "  OutManager 初始化完成");
        AutoCommands autoCommands = null;
        try {
            logger.log(TAG, TAG + " AutoCommand 自动指令开始");
            // Looked up by name so the generated class is optional; a missing class or failing
            // constructor is only logged and leaves autoCommands null.
            autoCommands = (AutoCommands) Class.forName("com.galtavel.commandmanager.AutoCommandsImpl").getConstructor().newInstance();
        } catch (Exception e) {
            logger.log(TAG, TAG + "  auto commands exception " + e);
        } finally {
            logger.log(TAG, TAG + " AutoCommand 自动指令结束");
        }
        // Either defaults or the generated commands are used, never both; generated commands and
        // chains skip annotation config when built.
        if (autoCommands == null) {
            handler.registerDefaults();
        } else {
            enqueueCommands(autoCommands.getCommands());
            enqueueChains(autoCommands.getChains());
        }
        logger.log(TAG, TAG + " 初始化结束");
    }

    /**
     * Returns null before init() has run.
     */
    public static CommandManager getInstance() {
        synchronized (lock) {
            return instance != null ? instance : fallbackInstance;
        }
    }

    public CommandDatabase getDatabase() {
        return database;
    }

    public CommandDispatcher2 getFactory() {
        return factory;
    }

    public CommandHandler getCommandHandler() {
        return handler;
    }

    public Logger getLogger() {
        return logger;
    }


    public OutManager getOutManager() {
        return outManager;
    }

    public PriorityBlockingQueue<CommandSpec> getCommandQueue() {
        return queue;
    }

    public TaskExecutor getExecutor() {
        return executor;
    }

    public SuccessOutput getSuccessOutput() {
        return outManager.getSuccessOutput();
    }

    public FailureOutput getFailureOutput() {
        return outManager.getFailureOutput();
    }

    public CancelOutput getCancelOutput() {
        return outManager.getCancelOutput();
    }

    /**
     * Only the first call creates the manager; a second call finds both fields set and throws
     * IllegalStateException.
     */
    public static void init(@NonNull Context context) {
        synchronized (lock) {
            if (instance != null && fallbackInstance != null) {
                throw new IllegalStateException(TAG + " initialized error");
            }
            if (instance == null) {
                Context applicationContext = context.getApplicationContext();
                if (fallbackInstance == null) {
                    fallbackInstance = new CommandManager(applicationContext);
                }
                instance = fallbackInstance;
            }
        }
    }

    @NonNull
    public CommandHandle enqueueByKey(@NonNull String key) {
        // The same pattern serves byKey, byId, byName and of: build the request, give it to the
        // executor, and return its handle without the caller touching the request.
        CommandRequest request = CommandRequest.byKey(key, this);
        executor.execute(request);
        return request.getHandle();
    }

    /**
     * Each inner list becomes one chain: the first builder starts it and the rest are appended
     * with then, for example [[A, B], [C]] enqueues the chain A then B and a separate chain
     * holding only C.
     */
    public void enqueueChains(@NonNull List<ArrayList<GaiaCommand.Builder>> chainBuilders) {
        logger.log(TAG, "enqueueCommandChainBuilder " + " List<ArrayList<GaiaCommand.Builder>> " + chainBuilders);
        for (List<GaiaCommand.Builder> list : chainBuilders) {
            CommandChainBuilder commandChainBuilder = null;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    commandChainBuilder = beginWithBuilder(list.get(i).setSkipAnnotations(true));
                } else {
                    commandChainBuilder = commandChainBuilder.then(list.get(i).setSkipAnnotations(true));
                }
            }
            commandChainBuilder.enqueue();
        }


    }

    @NonNull
    public CommandChainBuilder beginWith(@NonNull Class<? extends GaiaCommand> gaiaCommand) {
        logger.log(TAG, "beginWith command " + gaiaCommand);
        // The command's simple class name becomes the chain name.
        return beginWithBuilders(gaiaCommand.getSimpleName(), Collections.singletonList(GaiaCommand.builderOf(gaiaCommand)));
    }

    @NonNull
    public CommandChainBuilder beginWithName(String name, @NonNull Class<? extends GaiaCommand> gaiaCommand) {
        logger.log(TAG, "beginWith name " + name + " GaiaCommand " + gaiaCommand);
        return beginWithBuilders(name, Collections.singletonList(GaiaCommand.builderOf(gaiaCommand)));
    }

    @NonNull
    public CommandChainBuilder beginWithBuilder(@NonNull GaiaCommand.Builder gaiaCommand) {
        // Passes a null chain name; the named variants below differ only in the name they forward.
        return beginWithBuilders(null, Collections.singletonList(gaiaCommand));
    }

    @NonNull
    public CommandChainBuilder beginWithNamedBuilder(String name, @NonNull GaiaCommand.Builder gaiaCommand) {
        return beginWithBuilders(name, Collections.singletonList(gaiaCommand));
    }

    @NonNull
    public CommandChainBuilder beginWithBuilders(String name, @NonNull List<GaiaCommand.Builder> gaiaCommands) {
        logger.log(TAG, "beginWith name " + name + " List<Builder> " + gaiaCommands);
        // Every beginWith variant ends here and only creates the builder, so nothing runs until
        // the caller enqueues it.
        return new CommandChainBuilderImpl(this, name, gaiaCommands);
    }

    @NonNull
    public CommandHandle beginWithTime(@NonNull Class<? extends GaiaCommand> gaiaCommand, long time) {
        logger.log(TAG, "beginWithTime GaiaCommand " + gaiaCommand + " time " + time);
        // A delay needs no explicit chain name, so null is passed and the chain is enqueued at
        // once.
        return beginWithNamedTime(null, GaiaCommand.builderOf(gaiaCommand), time);
    }

    @NonNull
    public CommandHandle beginWithTimeBuilder(@NonNull GaiaCommand.Builder gaiaCommand, long time) {
        return beginWithNamedTime(null, gaiaCommand, time);
    }

    @NonNull
    public CommandHandle beginWithNamedTime(String name, @NonNull GaiaCommand.Builder gaiaCommand, long time) {
        logger.log(TAG, "beginWithTime name " + name + " GaiaCommand.builder " + gaiaCommand + " time" + time);
        // Mutates the given builder's timing config, so reusing the same builder keeps this delay.
        gaiaCommand.setDelay(time);
        return new CommandChainBuilderImpl(this, name, Collections.singletonList(gaiaCommand)).enqueue();
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    @NonNull
    public CommandHandle enqueueById(@NonNull UUID id) {
        CommandRequest request = CommandRequest.byId(id, this);
        executor.execute(request);
        return request.getHandle();
    }

    @NonNull
    public CommandHandle enqueueByName(@NonNull String name) {
        CommandRequest request = CommandRequest.byName(name, this);
        executor.execute(request);
        return request.getHandle();
    }

    @NonNull
    public CommandHandle enqueue() {
        CommandRequest request = CommandRequest.of(this);
        executor.execute(request);
        return request.getHandle();
    }

    /**
     * Each builder becomes its own single-command chain and is enqueued immediately, with
     * annotation config skipped.
     */
    public void enqueueCommands(@NonNull List<GaiaCommand.Builder> gaiaCommands) {
        logger.log(TAG, "enqueueCommand List<GaiaCommand.Builder> " + gaiaCommands);
        for (GaiaCommand.Builder builder : gaiaCommands) {
            beginWithBuilder(builder.setSkipAnnotations(true)).enqueue();
        }
    }
}
