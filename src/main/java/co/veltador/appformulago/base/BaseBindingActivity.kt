/*
 * Gives activities a data-binding layout: onCreate sets the subclass's layoutResourceId as the
 * content view, ties the binding to the activity lifecycle, then calls the four hooks in a fixed
 * order.
 */
package co.veltador.appformulago.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseBindingActivity<DB : ViewDataBinding> : BaseActivity() {

    lateinit var mBinding: DB

    abstract val layoutResourceId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (layoutResourceId == 0) {
            throw IllegalArgumentException("layout resource id cannot be null")
        }

        mBinding = DataBindingUtil.setContentView(this, layoutResourceId)
        mBinding.lifecycleOwner = this

        // The hooks run only after mBinding is assigned, so overrides may read it; reading the
        // lateinit mBinding any earlier throws.
        onBindData(mBinding)
        initView()
        initActionView()
        onInitLiveData()

    }

    open fun onBindData(binding: DB) {}

    open fun initView() {}

    open fun initActionView() {}

    open fun onInitLiveData() {}

}
