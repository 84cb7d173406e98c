/*
 * Holds one command's id, name, state and output in public, mutable fields that the getters simply
 * return.
 */
package com.galtavel.commandmanager;

import androidx.annotation.NonNull;

import data.CommandOutput;

import java.util.UUID;

public class CommandInfo {
    @NonNull
    public UUID commandId;

    /**
     * 该命令的名称。
     */
    @NonNull
    public String commandName;

    @NonNull
    public CommandOutput data;

    @NonNull
    public State state;

    /**
     * The constructor takes state before data, unlike the field order, so callers must pass
     * arguments in that order.
     */
    public CommandInfo(@NonNull UUID commandId, @NonNull String commandName, @NonNull State state,  @NonNull CommandOutput data) {
        this.commandId = commandId;
        this.commandName = commandName;
        this.state = state;

        this.data = data;
    }

    @NonNull
    public UUID getCommandId() {
        return commandId;
    }

    @NonNull
    public String getCommandName() {
        return commandName;
    }

    /**
     * 获取命令的数据。
     * @return CommandOutput: 命令的数据。
     */
    @NonNull
    public <D extends CommandOutput> D getData() {
        // The cast to D is unchecked and erased at run time, so asking for the wrong subtype does
        // not fail here but with a ClassCastException where the caller uses the result.
        return (D) data;
    }

    /**
     * 获取该命令的执行状态。
     */
    @NonNull
    public State getState() {
        return state;
    }

    public enum State {
        // 未开始执行
        ENQUEUED,
        // 正在执行中
        RUNNING,
        BLOCKED,

        // 执行成功
        SUCCEEDED,
        // 执行失败。
        FAILED,
        // 执行取消
        CANCELLED,


        // 该命令还未执行，待执行。
        COMING_WORK,

        // 命令正在执行。
        IN_WORK,
    }
}
