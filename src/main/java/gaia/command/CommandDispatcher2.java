/*
 * Lets WorkManager build the two command worker classes, matching each one by its fully qualified
 * class name.
 */
package gaia.command;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.galtavel.commandmanager.GaiaCommandRxWorker;
import com.galtavel.commandmanager.GaiaCommandWorker;

/**
 * WorkManager's worker factory for the command workers; other worker classes are left to the
 * default factory (null).
 */
public class CommandDispatcher2 extends WorkerFactory {

    @Override
    public ListenableWorker createWorker(@NonNull Context appContext, @NonNull String workerClassName,
                                         @NonNull WorkerParameters workerParameters) {
        // Both workers receive the application context and the parameters WorkManager passes in,
        // unchanged.
        if (GaiaCommandWorker.class.getName().equals(workerClassName)) {
            return new GaiaCommandWorker(appContext, workerParameters);
        }
        if (GaiaCommandRxWorker.class.getName().equals(workerClassName)) {
            return new GaiaCommandRxWorker(appContext, workerParameters);
        }
        return null;
    }
}
