/*
 * Declares the Room insert for name rows and a query that is true when a spec id has no name row
 * at all.
 */
package app.command.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface CommandSingleNameDao {

    @Insert
    void insert(CommandSingleName commandSingleName);

    @Query(value = "SELECT COUNT(*)=0 FROM CommandSingleName WHERE command_spec_id =:id")
    boolean hasNoSingleName(String id);
}
