/*
 * Gives fragments a generic base that inflates the data-binding layout whose resource id the
 * subclass passes to the constructor. Subclasses read binding once onCreateView has run, and they
 * can gather Rx subscriptions in disposables.
 */
package no.calnovan.pro.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment<DB : ViewDataBinding>(
    @LayoutRes private val resId: Int
) : Fragment() {

    lateinit var binding: DB
        protected set

    protected val disposables = CompositeDisposable()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false for attach leaves adding the view to the container to the fragment
        // manager.
        binding = DataBindingUtil.inflate(inflater, resId, container, false)
        binding.apply {
            // Binding to the view lifecycle, not the fragment, stops LiveData observers in the
            // layout when the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

}
