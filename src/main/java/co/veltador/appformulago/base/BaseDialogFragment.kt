/*
 * Data-binding base for dialog fragments with the same split as BaseFragment: onCreateView
 * inflates layoutResourceId, binds it to the view lifecycle and calls onBindData, then
 * onViewCreated calls initView, initActionView and onInitLiveData in that order.
 */
package co.veltador.appformulago.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment<DB : ViewDataBinding> : DialogFragment() {

    protected lateinit var mBinding: DB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // A layoutResourceId of 0 is rejected before inflation with an IllegalArgumentException.
        if (layoutResourceId == 0) {
            throw IllegalArgumentException("layout resource cannot be null")
        }

        // The last argument is false because the fragment attaches the returned root itself;
        // attaching here as well would add it twice.
        mBinding = DataBindingUtil.inflate(inflater, layoutResourceId, container, false)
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

    abstract val layoutResourceId: Int

    open fun onBindData(binding: DB) {}

    open fun initView() {}

    open fun initActionView() {}

    open fun onInitLiveData() {}
}
