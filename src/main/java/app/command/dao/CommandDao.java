/*
 * Room data access for command records: inserts and tags them, updates state, work id, output and
 * end time, and reads ids, full rows or id/state/output/class summaries. Lookups by tag or name go
 * through the commandtag and CommandSingleName link tables, and prerequisites through
 * commanddependency.
 */
package app.command.dao;

import androidx.lifecycle.LiveData;

import com.galtavel.commandmanager.CommandInfo;

import androidx.room.Insert;
import androidx.room.Query;
import androidx.annotation.NonNull;
import androidx.room.Dao;

import data.CommandOutput;

import java.util.List;

@Dao
public interface CommandDao {
	@Insert
	void insert(CommandSpec record);

	@Insert
	void insertTag(CommandTag tag);

	@Query("DELETE FROM CommandSpec WHERE id=:id")
	void deleteById(String id);

	/**
	 * Returns how many rows changed, so a count below ids.length means some ids matched no row.
	 */
	@Query("UPDATE CommandSpec SET state=:state WHERE id IN (:ids)")
	int updateStates(CommandInfo.State state, String... ids);

	@Query("UPDATE CommandSpec SET work_id=:work_id WHERE id IN (:ids)")
	int updateWorkId(String work_id, String... ids);

	/**
	 * Keeps ids whose state is none of 2, 3 or 5; getIdsByTag, getIdsByName and
	 * getRunnableCommands repeat this exclusion, so changing it means editing each query.
	 */
	@Query("SELECT id FROM commandspec WHERE state NOT IN (2, 3, 5)")
	List<String> getUnfinishedIds();

	@Query("SELECT * FROM CommandSpec WHERE id IN (:ids)")
	CommandSpec[] getByIds(List<String> ids);

	@Query("SELECT * FROM CommandSpec WHERE id=:id")
	CommandSpec getById(String id);

	@Query("SELECT state FROM commandspec WHERE id=:id")
	CommandInfo.State getStateById(String id);

	/**
	 * Room re-runs this and emits a fresh list whenever CommandSpec changes; only the four
	 * selected columns are filled in each record.
	 */
	@Query("SELECT id, state, output, command_class_name FROM commandspec WHERE id IN (:ids)")
	LiveData<List<CommandSpec.CommandSpecRecord>> observeSummariesByIds(List<String> ids);

	@Query("SELECT id, state, output, command_class_name FROM commandspec WHERE id IN (SELECT command_spec_id FROM commandtag WHERE tag=:tag)")
	LiveData<List<CommandSpec.CommandSpecRecord>> observeSummariesByTag(String tag);


	@Query("SELECT id FROM commandspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT command_spec_id FROM commandtag WHERE tag=:tag)")
	List<String> getIdsByTag(@NonNull String tag);

	@Query("SELECT id, state, output,command_class_name FROM commandspec WHERE id IN (SELECT command_spec_id FROM CommandSingleName WHERE name=:name)")
	LiveData<List<CommandSpec.CommandSpecRecord>> observeSummariesByName(String name);

	@Query("SELECT id FROM commandspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT command_spec_id FROM CommandSingleName WHERE name=:name)")
	List<String> getIdsByName(@NonNull String name);

	/**
	 * The limit is schedulerLimit minus the rows not in states 2, 3 or 5, which includes the
	 * state-0 rows themselves, floored at zero: with limit 4 and 3 such rows, at most 1 row is
	 * returned; with 5 such rows, none.
	 */
	@Query("SELECT * FROM CommandSpec WHERE state=0 LIMIT (SELECT MAX(:schedulerLimit-COUNT(*), 0) FROM CommandSpec WHERE state NOT IN (2, 3, 5))")
	List<CommandSpec> getRunnableCommands(int schedulerLimit);

	@Query("SELECT id, state FROM commandspec WHERE id IN (SELECT command_spec_id FROM CommandSingleName WHERE name=:name)")
	List<CommandSpec.CommandSpecIdState> getStatesByName(String name);

	/**
	 * Row order is not fixed by the query.
	 */
	@Query("SELECT output FROM commandspec WHERE id IN (SELECT prerequisite_id FROM commanddependency WHERE command_spec_id=:id)")
	List<CommandOutput> getPrerequisiteOutputs(String id);

	/**
	 * Writes the same output value to every listed id.
	 */
	@Query("UPDATE CommandSpec SET output=:gaiaData WHERE id IN (:ids)")
	int updateOutputs(CommandOutput gaiaData, String... ids);

	@Query("UPDATE commandspec SET end_exe_time=:endtime WHERE id=:id")
	int updateEndExeTime(@NonNull String id, long endtime);
}
