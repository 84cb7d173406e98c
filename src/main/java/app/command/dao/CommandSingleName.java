package app.command.dao;

import d.a0.q_2;
import androidx.annotation.NonNull;

/**
 * Pairs a name with a spec. The (name, command_spec_id) key lets one name cover several specs and
 * one spec carry several names, but the same pair only once.
 */
@d.a0.h_2(foreignKeys = {
    @d.a0.k_2(entity = CommandSpec.class,
        parentColumns = "id",
        childColumns = "command_spec_id",
        onDelete = 5,
        onUpdate = 5)
},
    indices = {
        @q_2(value = "command_spec_id")
    },
    primaryKeys = { "name", "command_spec_id" }
)
public class CommandSingleName {

    @d.a0.a_2(name = "name")
    @NonNull
    public final String name;


    @d.a0.a_2(name = "command_spec_id")
    @NonNull
    public final String commandSpecId;

    public CommandSingleName(@NonNull String name, @NonNull String commandSpecId) {
        this.name = name;
        this.commandSpecId = commandSpecId;
    }
}
