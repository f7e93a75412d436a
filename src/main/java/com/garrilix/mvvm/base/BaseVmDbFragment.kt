/*
 * Base classes read the generic type arguments of the concrete class: argument 0 picks the
 * ViewModel class and argument 1 the binding class. The binding is made in onCreateView; the
 * lifecycle owner, the ViewModel and the three hooks follow in onViewCreated. Subclasses can
 * therefore use mViewModel from initView onward, but not before.
 */
package com.garrilix.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lxj.xpopup.XPopup
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * Fragment base: builds the VM and binds the DB named by the subclass's type arguments, then runs
 * initView, createObserver and initData.
 */
abstract class BaseVmDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    lateinit var mViewModel: VM

    lateinit var mDatabind: DB

    lateinit var mActivity: AppCompatActivity

    /** The layout to inflate; 0 takes the binding class's own inflate. */
    open fun layoutId(): Int = 0

    abstract fun initView(savedInstanceState: Bundle?)

    open fun createObserver() {}

    open fun initData() {}

    fun createPopupBuilder() = XPopup.Builder(requireContext())

    /** The page is gone or going: its views must not be touched. */
    fun isPageDestroyed() = !isAdded || view == null || requireActivity().isFinishing

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The host must be an AppCompatActivity, or this cast throws.
        mActivity = requireActivity() as AppCompatActivity
        mDatabind = inflateBinding(this, layoutId(), inflater, container)
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view's lifecycle is used rather than the fragment's, so bound LiveData stops with
        // the view.
        mDatabind.lifecycleOwner = viewLifecycleOwner
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so it is not shared with
        // the activity.
        mViewModel = createViewModel(this, ViewModelProvider(this))
        initView(savedInstanceState)
        // Observers are set up before initData starts any requests.
        createObserver()
        initData()
    }
}

/**
 * Adds nothing; its type arguments are still found by walking up the superclasses.
 */
abstract class BaseDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>()

private fun typeArgument(owner: Any, index: Int): Class<*> {
    /**
     * Walks up to the first parameterized superclass. Example: for ToolHomeFragment that is
     * BaseVmDbFragment<ToolHomeViewModel, FragmentToolHomeBinding>, so index 0 is
     * ToolHomeViewModel. Each argument must be a concrete class, or the cast throws.
     */
    var type = owner.javaClass.genericSuperclass
    while (type !is ParameterizedType) {
        type = (type as Class<*>).genericSuperclass
    }
    return type.actualTypeArguments[index] as Class<*>
}

/**
 * The provider returns the instance it already stores for this owner, or creates one if it has
 * none.
 */
@Suppress("UNCHECKED_CAST")
internal fun <VM : BaseViewModel> createViewModel(owner: Any, provider: ViewModelProvider): VM =
    provider[typeArgument(owner, 0) as Class<VM>]

@Suppress("UNCHECKED_CAST")
internal fun <DB : ViewDataBinding> inflateBinding(owner: Any, layoutId: Int, inflater: LayoutInflater, parent: ViewGroup?): DB =
    if (layoutId != 0) {
        DataBindingUtil.inflate(inflater, layoutId, parent, false)
    } else {
        // Otherwise calls the binding class's static inflate(LayoutInflater, ViewGroup, boolean)
        // by reflection. This only works for bindings that declare such a method.
        typeArgument(owner, 1).getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, parent, false) as DB
    }
