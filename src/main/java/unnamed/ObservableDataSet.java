/*
 * Keeps a list of DataSetObservers for subclasses to notify. Registering an observer twice keeps
 * one entry, and removing an absent one does nothing.
 */
package unnamed;

import android.database.DataSetObserver;

import java.util.ArrayList;

public abstract class ObservableDataSet {
    protected final ArrayList<DataSetObserver> observers = new ArrayList<>();

    public final void registerObserver(DataSetObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public final void unregisterObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
