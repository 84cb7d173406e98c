/*
 * Records a name attached to a command spec; the composite key over (name, command_spec_id) lets
 * one spec hold several names but never the same pair twice. CommandDispatcher treats any row for
 * a spec as the signal to enqueue it as unique work.
 */
package app.command.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.annotation.NonNull;

@Entity(foreignKeys = {
    @ForeignKey(entity = CommandSpec.class,
        parentColumns = "id",
        childColumns = "command_spec_id",
        onDelete = 5,
        onUpdate = 5)
},
    indices = {
        @Index(value = "command_spec_id")
    },
    primaryKeys = { "name", "command_spec_id" }
)
public class CommandSingleName {

    @ColumnInfo(name = "name")
    @NonNull
    public final String name;


    @ColumnInfo(name = "command_spec_id")
    @NonNull
    public final String commandSpecId;

    public CommandSingleName(@NonNull String name, @NonNull String commandSpecId) {
        this.name = name;
        this.commandSpecId = commandSpecId;
    }
}
