/*
 * Base for bottom-sheet fragments that inflate a data-binding layout the subclass names.
 * onCreateView inflates the layout, ties the binding to the view lifecycle and hands it to
 * onBindData. onViewCreated then calls initView, initActionView and onInitLiveData in that order,
 * so mBinding is already set in each of them.
 */
package co.veltador.appformulago.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * BaseDialogFragment's binding and hooks on a bottom sheet.
 */
abstract class BaseBottomSheetFragment<DB : ViewDataBinding> : BottomSheetDialogFragment() {

    protected lateinit var mBinding: DB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A subclass that returns 0 gets an IllegalArgumentException instead of an inflate with no
        // layout.
        if (getLayoutResourceId() == 0) {
            throw IllegalArgumentException("layout resource cannot be null")
        }
        mBinding = DataBindingUtil.inflate(inflater, getLayoutResourceId(), container, false)
        // The view's owner, not the fragment, so LiveData bound in the layout stops with the view.
        mBinding.lifecycleOwner = viewLifecycleOwner
        onBindData(mBinding)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initActionView()
        onInitLiveData()
    }

    abstract fun getLayoutResourceId(): Int

    open fun onBindData(binding: DB) {}

    open fun initView() {}

    open fun initActionView() {}

    open fun onInitLiveData() {}
}
