/*
 * Binding base that only holds view references. It registers itself on the root view, but it has
 * no variables or observed fields, so each binding hook below does nothing or reports nothing
 * pending.
 */
package androidx.databinding;

import android.view.View;

/** Base of the hand-written binding classes: what the data-binding processor generates around their views. */
public abstract class LayoutBinding extends ViewDataBinding {
    protected LayoutBinding(DataBindingComponent component, View root) {
        // Passes zero local fields, so onFieldChange never has anything to watch.
        super(component, root, 0);
        // Clears the root's plain tag, which in a binding layout is the "layout/…" string
        // getLayoutId reads. setRootTag then stores this binding on the root.
        root.setTag(null);
        setRootTag(root);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
