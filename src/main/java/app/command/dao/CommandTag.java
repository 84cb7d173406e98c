/*
 * Each row pairs a tag with a CommandSpec id; the foreign key ties command_spec_id to
 * CommandSpec.id, and its index serves lookups by spec.
 */
package app.command.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.annotation.NonNull;

/**
 * 给指令添加一个或者多个标签,便于定向操作
 */
@Entity(primaryKeys = {"tag","command_spec_id"},
        foreignKeys = @ForeignKey(entity = CommandSpec.class,childColumns = "command_spec_id", parentColumns = "id",onDelete = 5,
                onUpdate = 5),
        indices = {@Index("command_spec_id")})
public class CommandTag {
    // Together with commandSpecId it forms the composite primary key, so a tag appears once per
    // spec.
    @NonNull
    @ColumnInfo(name = "tag")
    public final String tag;
    @NonNull
    @ColumnInfo(name = "command_spec_id")
    public final String commandSpecId;

    public CommandTag(@NonNull String tag, @NonNull String commandSpecId) {
        this.tag = tag;
        this.commandSpecId = commandSpecId;
    }
}
