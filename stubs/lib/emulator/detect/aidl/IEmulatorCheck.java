// Stand-in for the emulator-check library's AIDL interface (host SDK): not served by any registry; only the members the app calls, written from its callers.
package lib.emulator.detect.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the interface of the emulator-check service (com.snail.antifake.jni.SupportService):
 * whether this device is an emulator, and ending the service's process. The binder answers callers
 * in the same process (no parcel transactions).
 */
public interface IEmulatorCheck extends IInterface {
    String DESCRIPTOR = "lib.emulator.detect.aidl.IEmulatorCheck";

    boolean isEmulator() throws RemoteException;

    void killSelf() throws RemoteException;

    abstract class Stub extends Binder implements IEmulatorCheck {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
