/*
 * Room entity for one submitted command: id, class name, times, WorkManager work id, scheduling
 * strategies, input and output payloads, state and command type. Every column except the id and
 * the times has a default, so the two-argument constructor gives a complete spec. compareTo orders
 * specs by priority-strategy ordinal and then by add time, and isPeriodic picks the periodic path
 * in CommandDispatcher. The nested record types carry subsets of columns, and
 * COMMAND_INFO_CONVERTER turns lists of records into CommandInfo lists.
 */
package app.command.dao;

import android.annotation.SuppressLint;

import androidx.arch.core.util.Function;
import androidx.work.Logger;

import gaia.commandmanager.strategy.Constraints;
import gaia.commandmanager.strategy.ExecutionStrategy;
import gaia.commandmanager.strategy.TimingStrategy;

import com.galtavel.commandmanager.CommandInfo;
import com.galtavel.commandmanager.CommandType;
import com.galtavel.commandmanager.config.GaiaPriorityStrategy;
import com.galtavel.commandmanager.config.GaiaRepetitionStrategy;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.annotation.NonNull;

import data.CommandOutput;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@Entity
public class CommandSpec implements Comparable<CommandSpec> {
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NonNull
    public String id;

    /**
     * Only id and class name are set here; addTime and endExeTime stay 0 and workId stays null
     * until assigned.
     */
    public CommandSpec(String id, String name) {
        this.id = id;
        this.commandClassName = name;
    }

    /**
     * 提交时间
     */
    @ColumnInfo(name = "add_time")
    public long addTime;


    /**
     * CommandDispatcher passes the WorkManager request's string id to updateWorkId for this spec
     * once its enqueue result arrives.
     */
    @ColumnInfo(name = "work_id")
    public String workId;

    /**
     * 最后执行时间
     */
    @ColumnInfo(name = "end_exe_time")
    public long endExeTime;

    /**
     * 类名
     */
    @NonNull
    @ColumnInfo(name = "command_class_name")
    public String commandClassName;

    @ColumnInfo(name = "priority_strategy")
    @NonNull
    public GaiaPriorityStrategy priorityStrategy = GaiaPriorityStrategy.ORDINARY;

    @ColumnInfo(name = "execution_strategy")
    @NonNull
    public ExecutionStrategy executionStrategy = ExecutionStrategy.DEFAULT;

    @ColumnInfo(name = "repetition_strategy")
    @NonNull
    public GaiaRepetitionStrategy repetitionStrategy = GaiaRepetitionStrategy.NONE;

    @ColumnInfo(name = "timing_strategy")
    @NonNull
    public TimingStrategy timingStrategy = TimingStrategy.DEFAULT;

    @ColumnInfo(name = "constraints_strategy")
    @NonNull
    public Constraints constraintsStrategy = Constraints.DEFAULT;

    /**
     * Defaults to the runtime class name of CommandOutput.EMPTY, matching the default input.
     */
    @ColumnInfo(name = "input_class_name")
    @NonNull
    public String inputClassName = CommandOutput.EMPTY.getClass().getName();

    @ColumnInfo(name = "input")
    @NonNull
    public CommandOutput input = CommandOutput.EMPTY;

    @ColumnInfo(name = "output")
    @NonNull
    public CommandOutput output = CommandOutput.EMPTY;

    @ColumnInfo(name = "state")
    @NonNull
    public CommandInfo.State state = CommandInfo.State.ENQUEUED;

    @ColumnInfo(name = "command_type")
    @NonNull
    public CommandType commandType = CommandType.COMMAND;

    /**
      return < 0 when this < command
      return 0 when this == command
      return > 0 when this > command
      */
    // 先比较优先级策略，相同时比较添加时间
    @Override
    public int compareTo(CommandSpec command) {

        // A smaller result sorts first. Example: with equal strategies, a spec added at 100
        // compares below one added at 200 because Long.compare gives -1; with different strategies
        // the ordinal difference decides whatever the add times, so ordinal 0 sorts before ordinal
        // 1.
        if (this.priorityStrategy == command.priorityStrategy) {
            return Long.compare(this.addTime, command.addTime); // 进入时间越老，优先级越高
        } else {
            return this.priorityStrategy.ordinal() -command.priorityStrategy.ordinal();
        }

    }

    /**
     * Only an interval of exactly 0 means one-time; any other value, including a negative one set
     * through TimingStrategy.setInterval, counts as periodic. The default TimingStrategy has
     * interval 0.
     */
    public boolean isPeriodic() {
        return timingStrategy.getInterval() != 0;
    }


    /**
     * Projection with only id and state, for queries that need nothing else from the row.
     */
    public static class CommandSpecIdState {
        @ColumnInfo(name = "id")
        public String id;

        @ColumnInfo(name = "state")
        public CommandInfo.State state;
    }

    public static class CommandSpecRecord {
        @ColumnInfo(name = "id")
        public String id;
        @ColumnInfo(name = "state")
        public CommandInfo.State state;
        @ColumnInfo(name = "command_class_name")
        public String commandClassName;
        @ColumnInfo(name = "output")
        public CommandOutput output;

        /**
         * id must be a UUID string, otherwise UUID.fromString throws IllegalArgumentException and
         * the conversion fails.
         */
        public CommandInfo toCommandInfo() {
            return new CommandInfo(
                UUID.fromString(id),
                commandClassName,
                state,
                output);
        }
    }


    public final static Function<List<CommandSpecRecord>, List<CommandInfo>>
        COMMAND_INFO_CONVERTER =
        new Function<List<CommandSpecRecord>, List<CommandInfo>>() {
            @Override
            public List<CommandInfo> apply(List<CommandSpecRecord> recordList) {
                // A null list maps to null rather than to an empty list; otherwise each record
                // becomes exactly one CommandInfo, in the same order.
                if (recordList == null) {
                    return null;
                }
                List<CommandInfo> commandInfoList = new ArrayList<>(recordList.size());
                for (CommandSpecRecord workSpecRecord : recordList) {
                    commandInfoList.add(workSpecRecord.toCommandInfo());
                }
                return commandInfoList;
            }
        };


    /**
     * The key under which CommandDispatcher passes the spec id as request input. Its value comes
     * from Logger.tagWithPrefix("CommandSpec").
     */
    @SuppressLint("RestrictedApi") public static final String TABLE_NAME =
        Logger.tagWithPrefix("CommandSpec");
}
