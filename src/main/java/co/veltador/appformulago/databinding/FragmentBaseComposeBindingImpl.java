/*
 * Concrete binding for fragment_base_compose, a layout with no variables or expressions. The
 * constructor maps the root into a one-slot array, hands slot 0 to the base class as the
 * ComposeView, and marks the binding dirty. executeBindings only clears that mark. mDirtyFlags is
 * read and written under the instance lock by invalidateAll, hasPendingBindings and
 * executeBindings.
 */
package co.veltador.appformulago.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FragmentBaseComposeBindingImpl extends FragmentBaseComposeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * All bits start set until the constructor's invalidateAll narrows them to the single 0x1 bit.
     */
    private long mDirtyFlags = -1L;

    public FragmentBaseComposeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // With one slot and no includes or id table, slot 0 holds the tagged root, so the cast
        // below takes the layout's root as the ComposeView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentBaseComposeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[0]
            );
        this.composeView.setTag(null);
        // Tags the root with this binding so that a later bind on the same view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The layout declares no variables, so every id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
