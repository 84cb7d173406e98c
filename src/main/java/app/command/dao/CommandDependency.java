package app.command.dao;

import d.a0.q_2;
import androidx.annotation.NonNull;

/**
 * One row per edge: command_spec_id waits on prerequisite_id. The composite key forbids duplicate
 * edges, and each column is indexed for lookups in either direction.
 */
@d.a0.h_2(
    foreignKeys = {
        @d.a0.k_2(entity = CommandSpec.class,
            parentColumns = "id",
            childColumns = "command_spec_id",
            onDelete = 5,
            onUpdate = 5),
        @d.a0.k_2(entity = CommandSpec.class,
            parentColumns = "id",
            childColumns = "prerequisite_id",
            onDelete = 5,
            onUpdate = 5)
    },
    indices = {
        @q_2(value = "command_spec_id"),
        @q_2(value = "prerequisite_id")
    },
    primaryKeys = { "command_spec_id", "prerequisite_id" }
)
public class CommandDependency {

    @d.a0.a_2(name = "command_spec_id")
    @NonNull
    public final String commandSpecId;

    @d.a0.a_2(name = "prerequisite_id")
    @NonNull
    public final String prerequisiteId;

    public CommandDependency(
        @NonNull String commandSpecId,
        @NonNull String prerequisiteId) {
        this.commandSpecId = commandSpecId;
        this.prerequisiteId = prerequisiteId;
    }
}
