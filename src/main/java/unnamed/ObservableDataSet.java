package unnamed;

import android.database.DataSetObserver;

/**
 * Register and unregister are final, so subclasses cannot replace them.
 */
public abstract class ObservableDataSet {
    public final void registerObserver(DataSetObserver observer) {
        throw null;
    }

    public final void unregisterObserver(DataSetObserver observer) {
        throw null;
    }
}
