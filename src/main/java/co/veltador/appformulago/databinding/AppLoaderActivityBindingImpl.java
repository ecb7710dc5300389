/*
 * Concrete binding for app_loader_activity, with no variables and no expressions. A static
 * SparseIntArray maps fifteen view ids to slots 1 through 15. mapBindings walks the root with that
 * map to fill a 16-slot array, with slot 0 as the root RelativeLayout, and the constructor casts
 * each slot into its field. After that, only mDirtyFlags bookkeeping runs: invalidateAll sets it
 * and executeBindings clears it.
 */
package co.veltador.appformulago.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import co.veltador.appformulago.R;

public class AppLoaderActivityBindingImpl extends AppLoaderActivityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are R.id values and values are slot indexes. Numbering starts at 1 because slot 0
        // holds the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.reactViewContainer, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.layoutDownloading, 3);
        sViewsWithIds.put(R.id.tvDownloadingMsg, 4);
        sViewsWithIds.put(R.id.tvDownloadProgress, 5);
        sViewsWithIds.put(R.id.downloadProgressbar, 6);
        sViewsWithIds.put(R.id.layoutError, 7);
        sViewsWithIds.put(R.id.tvTitleError, 8);
        sViewsWithIds.put(R.id.tvErrorMsg, 9);
        sViewsWithIds.put(R.id.btnRetry, 10);
        sViewsWithIds.put(R.id.dividerView, 11);
        sViewsWithIds.put(R.id.bottomAction, 12);
        sViewsWithIds.put(R.id.imvClose, 13);
        sViewsWithIds.put(R.id.imvIconApp, 14);
        sViewsWithIds.put(R.id.tvPreviewModeEnabled, 15);
    }
    private final android.widget.RelativeLayout mboundView0;

    /**
     * -1 keeps every bit dirty until invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public AppLoaderActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 16 is the root plus the fifteen mapped views. A smaller count would leave slot 15
        // outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AppLoaderActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the parent constructor's alphabetical parameters; for
        // example, bottomAction comes from slot 12, btnRetry from slot 10 and dividerView from
        // slot 11.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.view.View) bindings[11]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        // The root is kept only here, and its tag is cleared; setRootTag then tags the root with
        // this binding.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        boolean variableSet = true;
            // Accepts any id and stores nothing, since this binding has no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole bind pass, because nothing is copied into the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
