/*
 * Pushes the two row values onto the views. A setter stores its value, sets its dirty bit,
 * notifies property observers and asks for a rebind. executeBindings later takes and clears the
 * flags under the lock and applies only what changed: the checked state of btnSelected and the
 * text of the name TextView. setVariable routes the ids isTeamSelected and teamName to those
 * setters.
 */
package co.veltador.appformulago.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import co.veltador.appformulago.BR;
import co.veltador.appformulago.R;

/**
 * Dirty bits: 0x1 isTeamSelected, 0x2 teamName, 0x4 invalidate all.
 */
public class ItemTeamBindingImpl extends ItemTeamBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with expressions carry the tags binding_1 and binding_2; imvLogo has only its id.
        sViewsWithIds = new android.util.SparseIntArray();
        // The logo takes slot 3; it has no expression, so it is only looked up.
        sViewsWithIds.put(R.id.imvLogo, 3);
    }
    private final android.widget.TextView mboundView1;

    private long mDirtyFlags = -1L;

    public ItemTeamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemTeamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.btnSelected.setTag(null);
        this.layoutTeamItem.setTag(null);
        // The name TextView has no public field, so the impl keeps it here.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is in both masks in executeBindings, so it forces both the checked state and the
            // text to be set.
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        if (BR.isTeamSelected == variableId) {
            setIsTeamSelected((java.lang.Boolean) variable);
        }
        else if (BR.teamName == variableId) {
            setTeamName((java.lang.String) variable);
        }
        else {
            // Any other id returns false, which tells the caller the variable was not taken.
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsTeamSelected(java.lang.Boolean IsTeamSelected) {
        this.mIsTeamSelected = IsTeamSelected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isTeamSelected);
        super.requestRebind();
    }

    public void setTeamName(java.lang.String TeamName) {
        this.mTeamName = TeamName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.teamName);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and resetting under one lock means a setter that runs during this pass sets
            // bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isTeamSelected = mIsTeamSelected;
        java.lang.String teamName = mTeamName;

        // 0x5 covers isTeamSelected or invalidate-all. After only setTeamName, the flags are 0x2:
        // 0x2&0x5 is 0, so the radio is left alone, and 0x2&0x6 is 2, so the text is set.
        if ((dirtyFlags & 0x5L) != 0) {
            // safeUnbox turns null into false, so an unset value shows as unchecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.btnSelected, ViewDataBinding.safeUnbox(isTeamSelected));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, teamName);
        }
    }
}
