/*
 * Declares the Room operations on the dependency table: adding one link, a readiness check, a test
 * for dependents, and the ids on either side of a spec's links.
 */
package app.command.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CommandDependencyDao {

    @Insert
    void insert(CommandDependency dependency);

    /**
     * True when none of the spec's prerequisites has a CommandSpec row whose state differs from 2,
     * so a spec with no dependency rows at all counts as ready.
     */
    @Query(value = "SELECT COUNT(*)=0 FROM commanddependency WHERE "
        + "command_spec_id=:id AND prerequisite_id IN "
        + "(SELECT id FROM CommandSpec WHERE state!=2)")
    boolean isReady(String id);

    @Query(value = "SELECT COUNT(*)>0 FROM commanddependency WHERE "
        + "prerequisite_id=:id")
    boolean hasDependents(String id);

    @Query(value = "SELECT prerequisite_id FROM commanddependency "
        + "WHERE command_spec_id=:id")
    List<String> getPrerequisiteIds(String id);

    @Query(value = "SELECT command_spec_id FROM commanddependency "
        + "WHERE prerequisite_id=:id")
    List<String> getDependentIds(String id);
}
