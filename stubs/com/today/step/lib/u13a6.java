// Stand-in for the TodayStep library's AIDL interface of TodayStepService (in-process binder).
package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface u13a6 extends IInterface {
    /** Today's step count. */
    int Ϛ() throws RemoteException;

    /** JSON array of TodayStepData for the last seven days, newest first. */
    String च() throws RemoteException;

    abstract class Stub extends Binder implements u13a6 {
        private static final String DESCRIPTOR = "com.today.step.lib.u13a6";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The service runs in the app's process; a host that hands over no binder (Robolectric) gets the service's own. */
        public static u13a6 asInterface(IBinder binder) {
            return binder == null ? TodayStepService.binder : (u13a6) binder.queryLocalInterface(DESCRIPTOR);
        }
    }

    final class u3da {
        public static u13a6 ᅅ(IBinder binder) {
            return Stub.asInterface(binder);
        }
    }
}
