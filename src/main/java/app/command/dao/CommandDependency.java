/*
 * Stores one link between two command specs: the row says the spec in command_spec_id has the spec
 * in prerequisite_id as a prerequisite, and both columns refer to the id column of CommandSpec.
 * The composite primary key allows each pair only once, and each column has its own index so
 * lookups from either side avoid a full scan.
 */
package app.command.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.annotation.NonNull;

@Entity(
    foreignKeys = {
        @ForeignKey(entity = CommandSpec.class,
            parentColumns = "id",
            childColumns = "command_spec_id",
            onDelete = 5,
            onUpdate = 5),
        @ForeignKey(entity = CommandSpec.class,
            parentColumns = "id",
            childColumns = "prerequisite_id",
            onDelete = 5,
            onUpdate = 5)
    },
    indices = {
        @Index(value = "command_spec_id"),
        @Index(value = "prerequisite_id")
    },
    primaryKeys = { "command_spec_id", "prerequisite_id" }
)
public class CommandDependency {

    @ColumnInfo(name = "command_spec_id")
    @NonNull
    public final String commandSpecId;

    @ColumnInfo(name = "prerequisite_id")
    @NonNull
    public final String prerequisiteId;

    // Neither id is checked here; a repeated pair is only rejected when the row is inserted.
    public CommandDependency(
        @NonNull String commandSpecId,
        @NonNull String prerequisiteId) {
        this.commandSpecId = commandSpecId;
        this.prerequisiteId = prerequisiteId;
    }
}
