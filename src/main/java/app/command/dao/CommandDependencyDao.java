package app.command.dao;

import d.a0.r_2;
import d.a0.y_2;

import java.util.List;

@d.a0.b
public interface CommandDependencyDao {

    @r_2
    void insert(CommandDependency dependency);

    /**
     * Ready means no prerequisite has a state other than 2. A spec with no edges at all is
     * therefore ready.
     */
    @y_2(value = "SELECT COUNT(*)=0 FROM commanddependency WHERE "
        + "command_spec_id=:id AND prerequisite_id IN "
        + "(SELECT id FROM CommandSpec WHERE state!=2)")
    boolean isReady(String id);

    /**
     * True when at least one row names this id as its prerequisite.
     */
    @y_2(value = "SELECT COUNT(*)>0 FROM commanddependency WHERE "
        + "prerequisite_id=:id")
    boolean hasDependents(String id);

    @y_2(value = "SELECT prerequisite_id FROM commanddependency "
        + "WHERE command_spec_id=:id")
    List<String> getPrerequisiteIds(String id);

    @y_2(value = "SELECT command_spec_id FROM commanddependency "
        + "WHERE prerequisite_id=:id")
    List<String> getDependentIds(String id);
}
