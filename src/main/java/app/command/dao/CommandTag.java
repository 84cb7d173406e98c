package app.command.dao;

import d.a0.a_2;
import d.a0.h_2;
import d.a0.k_2;
import d.a0.q_2;
import androidx.annotation.NonNull;

/**
 * 给指令添加一个或者多个标签,便于定向操作
 */
@h_2(primaryKeys = {"tag","command_spec_id"},
        foreignKeys = @k_2(entity = CommandSpec.class,childColumns = "command_spec_id", parentColumns = "id",onDelete = 5,
                onUpdate = 5),
        indices = {@q_2("command_spec_id")})
public class CommandTag {
    // The key is the (tag, command_spec_id) pair, so the same tag twice on one spec is rejected.
    // The command_spec_id index serves lookups by spec.
    @NonNull
    @a_2(name = "tag")
    public final String tag;
    @NonNull
    @a_2(name = "command_spec_id")
    public final String commandSpecId;

    public CommandTag(@NonNull String tag, @NonNull String commandSpecId) {
        this.tag = tag;
        this.commandSpecId = commandSpecId;
    }
}
