/*
 * Exercises the command DAO and the dependency DAO on a database built for the test application. A
 * stored spec round-trips with its periodic timing, its state and the shared empty output.
 * getRunnableCommands subtracts unfinished rows from the requested slot count. In a priority queue
 * the returned specs come out by priority, then oldest addTime first. A dependency becomes ready
 * once the command it waits on succeeds.
 */
package app.command.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galtavel.commandmanager.CommandDatabase;
import com.galtavel.commandmanager.CommandInfo;
import com.galtavel.commandmanager.config.GaiaPriorityStrategy;

import data.CommandOutput;
import gaia.commandmanager.strategy.TimingStrategy;

import java.util.concurrent.PriorityBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandSpecDaoTest {

    /**
     * Every spec gets the same class name, and only id, priority and addTime vary. All other
     * fields keep the defaults CommandSpec gives them.
     */
    private static CommandSpec spec(String id, GaiaPriorityStrategy priority, long addTime) {
        CommandSpec spec = new CommandSpec(id, "demo.Command");
        spec.priorityStrategy = priority;
        spec.addTime = addTime;
        return spec;
    }

    @Test
    public void storesSpecsAndHandsRunnableOnesOutByPriorityThenAge() {
        CommandDatabase db = CommandDatabase.buildDatabase(RuntimeEnvironment.getApplication(), true);
        CommandDao dao = db.getCommandTagDao();
        dao.insert(spec("00000000-0000-0000-0000-000000000001", GaiaPriorityStrategy.ORDINARY, 100));
        dao.insert(spec("00000000-0000-0000-0000-000000000002", GaiaPriorityStrategy.ORDINARY, 50));
        dao.insert(spec("00000000-0000-0000-0000-000000000003", GaiaPriorityStrategy.EXTREMELY_HIGH, 300));
        CommandSpec periodic = spec("00000000-0000-0000-0000-000000000004", GaiaPriorityStrategy.LOW, 10);
        // A 60,000 ms interval on the timing strategy is what makes isPeriodic true after the spec
        // is stored and read back.
        periodic.timingStrategy = new TimingStrategy.TimingStrategyBuilder().setInterval(60_000).build();
        periodic.state = CommandInfo.State.IN_WORK;
        dao.insert(periodic);

        CommandSpec stored = dao.getById(periodic.id);
        assertTrue(stored.isPeriodic());
        // assertSame shows that a spec stored without output comes back holding the shared
        // CommandOutput.EMPTY instance.
        assertSame(CommandOutput.EMPTY, stored.output);
        assertEquals(CommandInfo.State.IN_WORK, dao.getStateById(periodic.id));

        // every unfinished row (3 waiting + 1 IN_WORK) takes a slot: 6 - 4 leaves 2
        assertEquals(2, dao.getRunnableCommands(6).size());
        // With 10 slots the limit no longer cuts the list. The spec ending 003 comes first at
        // EXTREMELY_HIGH. The two ORDINARY specs follow, lower addTime first, so 50 comes before
        // 100.
        PriorityBlockingQueue<CommandSpec> queue = new PriorityBlockingQueue<>(dao.getRunnableCommands(10));
        assertEquals("00000000-0000-0000-0000-000000000003", queue.poll().id);
        assertEquals("00000000-0000-0000-0000-000000000002", queue.poll().id);
        assertEquals("00000000-0000-0000-0000-000000000001", queue.poll().id);

        // This row makes the spec ending 001 wait on the one ending 002. Setting 002 to SUCCEEDED
        // is enough for isReady to turn true for 001, without changing 001 itself.
        db.getDependencyDao().insert(new CommandDependency("00000000-0000-0000-0000-000000000001", "00000000-0000-0000-0000-000000000002"));
        assertFalse(db.getDependencyDao().isReady("00000000-0000-0000-0000-000000000001"));
        dao.updateStates(CommandInfo.State.SUCCEEDED, "00000000-0000-0000-0000-000000000002");
        assertTrue(db.getDependencyDao().isReady("00000000-0000-0000-0000-000000000001"));
        db.close();
    }
}
