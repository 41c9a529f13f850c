// Stand-in for the TodayStep library's AIDL interface of TodayStepService (in-process binder): Ϛ today's steps, च last 7 days as JSON.
package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface u13a6 extends IInterface {
    int Ϛ() throws RemoteException;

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
