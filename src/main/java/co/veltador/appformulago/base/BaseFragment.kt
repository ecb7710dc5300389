/*
 * Data-binding base for fragments: onCreateView inflates the subclass's layoutResourceId, binds it
 * to the view lifecycle and runs onBindData before the view is returned, and onViewCreated then
 * runs initView, initActionView and onInitLiveData.
 */
package co.veltador.appformulago.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

abstract class BaseFragment<DB : ViewDataBinding> : Fragment() {

    protected lateinit var mBinding: DB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        if (layoutResourceId == 0) {
            throw IllegalArgumentException("layout resource cannot be null")
        }

        mBinding = DataBindingUtil.inflate(inflater, layoutResourceId, container, false)
        // The view lifecycle owner is used rather than the fragment, so bound LiveData stops
        // updating when the view is destroyed, even while the fragment stays alive on the back
        // stack.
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
