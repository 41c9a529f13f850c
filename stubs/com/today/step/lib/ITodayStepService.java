// Stand-in for the TodayStep library's AIDL interface of TodayStepService (in-process binder): today's steps, the last 7 days as JSON.
package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITodayStepService extends IInterface {
    int getTodaySteps() throws RemoteException;

    String getLastSevenDaysJson() throws RemoteException;

    abstract class Stub extends Binder implements ITodayStepService {
        private static final String DESCRIPTOR = "com.today.step.lib.ITodayStepService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static ITodayStepService asInterface(IBinder binder) {
            return binder == null ? TodayStepService.binder : (ITodayStepService) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
