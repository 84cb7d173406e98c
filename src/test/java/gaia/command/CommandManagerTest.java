/*
 * Starts the CommandManager through its manifest initializer when no instance exists yet, enqueues
 * a two-step chain, and polls the manager's Room database until each step has finished.
 * GreetCommand writes a greeting that contains the package name. ReplyCommand reads the previous
 * output from its input by Greeting's class name and appends to it, so the second step's text
 * shows that the first step's output was passed on. Each step's stored spec supplies its state,
 * its output and its work id.
 */
package gaia.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.galtavel.commandmanager.CommandInfo;

import app.command.dao.CommandSpec;
import data.CommandOutput;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CommandManagerTest {

    public static class Greeting extends CommandOutput {
        public String text;
    }

    public static class GreetCommand extends GaiaCommand<Greeting> {
        @Override
        public CommandChain execute(Context context, Greeting input) {
            Greeting output = new Greeting();
            output.text = "hello from " + context.getPackageName();
            return new CommandChain.ChainImpl<>(output);
        }
    }

    public static class ReplyCommand extends GaiaCommand<Greeting> {
        @Override
        public CommandChain execute(Context context, Greeting input) {
            // The first step's output is looked up in the input under Greeting's class name. A
            // null here would throw on the next line.
            Greeting greeting = input.get(Greeting.class.getName());
            Greeting output = new Greeting();
            output.text = greeting.text + " and back";
            return new CommandChain.ChainImpl<>(output);
        }
    }

    private static CommandSpec awaitFinished(CommandManager manager, String id) throws Exception {
        // Up to 600 rounds of 50 ms, about 30 seconds, before failing with the command id.
        for (int i = 0; i < 600; i++) {
            // Idling first lets main-thread work scheduled by the manager run before each read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Room refuses the main thread
            CommandSpec spec = Executors.newSingleThreadExecutor()
                    .submit(() -> manager.getDatabase().getCommandTagDao().getById(id)).get();
            // Only a finished state ends the loop. A missing spec, or one still running, keeps it
            // polling.
            if (spec != null && (spec.state == CommandInfo.State.SUCCEEDED || spec.state == CommandInfo.State.FAILED)) {
                return spec;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("command " + id + " did not finish");
    }

    @Test
    public void chainRunsThroughWorkManagerAndPassesOutputOn() throws Exception {
        // the platform creates the manifest's GaiaCommandManagerInitializer, which starts the manager
        Context app = RuntimeEnvironment.getApplication();
        if (CommandManager.getInstance() == null) { // once per process: a test run shares it between tests
            // Acquiring a client for the initializer's authority makes the provider be created,
            // which starts the manager. The client is closed at once.
            app.getContentResolver().acquireContentProviderClient(Uri.parse("content://com.melvabex.prilezo.gaia-command-manager-init")).close();
        }
        CommandManager manager = CommandManager.getInstance();
        assertNotNull(manager);

        CommandHandle handle = manager.beginWithName("greeting", GreetCommand.class)
                .then(GaiaCommand.builderOf(ReplyCommand.class))
                .enqueue();

        // The ids come back in chain order: GreetCommand first, then ReplyCommand.
        CommandSpec first = awaitFinished(manager, handle.getIds().get(0));
        CommandSpec second = awaitFinished(manager, handle.getIds().get(1));
        assertEquals(CommandInfo.State.SUCCEEDED, first.state);
        assertEquals("hello from " + manager.context.getPackageName(), ((Greeting) first.output).text);
        assertEquals(CommandInfo.State.SUCCEEDED, second.state);
        assertEquals("hello from " + manager.context.getPackageName() + " and back", ((Greeting) second.output).text);
        // A work id stored on the second step's spec shows that the step ran as scheduled work.
        assertNotNull(second.workId);
    }
}
