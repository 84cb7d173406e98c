package app.command.dao;

import d.a0.r_2;
import d.a0.y_2;

@d.a0.b
public interface CommandSingleNameDao {

    @r_2
    void insert(CommandSingleName commandSingleName);

    /**
     * True when the spec has no name row. A null id also gives true.
     */
    @y_2(value = "SELECT COUNT(*)=0 FROM CommandSingleName WHERE command_spec_id =:id")
    boolean hasNoSingleName(String id);
}
