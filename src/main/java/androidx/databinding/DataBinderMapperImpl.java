/*
 * Maps binding layouts to binding classes by name, using reflection. getLayoutId turns a root
 * view's tag into a layout id by reading the matching field of R.layout. getDataBinder turns that
 * layout's entry name into a class name and builds the class through its (DataBindingComponent,
 * View) constructor.
 */
package androidx.databinding;

import android.view.View;

import com.garrilix.walk.R;

/** Hand-written stand-in for the mapper the data-binding processor generates: layout "dialog_x_y" binds to the hand-written class DialogXYBinding of the app's databinding packages. */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The packages are searched in this order, so when both hold a class of the same name, the
     * first package wins.
     */
    private static final String[] PACKAGES = {"com.garrilix.walk.databinding.", "com.common.withdraw.databinding."};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        StringBuilder name = new StringBuilder();
        // Builds the class name in CamelCase: "dialog_withdraw_success_new" becomes
        // "DialogWithdrawSuccessNew". Empty pieces left by doubled underscores are skipped.
        for (String part : view.getResources().getResourceEntryName(layoutId).split("_")) {
            if (!part.isEmpty()) name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        for (String pkg : PACKAGES) {
            try {
                // getConstructor finds only a public (DataBindingComponent, View) constructor. A
                // missing class moves on to the next package; any other reflective failure is
                // rethrown as unchecked.
                return (ViewDataBinding) Class.forName(pkg + name + "Binding")
                        .getConstructor(DataBindingComponent.class, View.class).newInstance(component, view);
            } catch (ClassNotFoundException ignored) {
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        // Reached when neither package holds the class.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/")) return 0;
        try {
            // Drops "layout/" and everything from the last underscore on:
            // "layout/dialog_withdraw_tip_0" gives the field name "dialog_withdraw_tip". A name
            // with no field gives 0.
            return R.layout.class.getField(tag.substring(7, tag.lastIndexOf('_'))).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
