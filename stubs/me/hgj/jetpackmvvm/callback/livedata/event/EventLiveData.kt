/*
 * Stand-in for JetpackMvvm (me.hgj.jetpackmvvm), which no registry here serves: app-wide LiveData
 * that pages observe for as long as their views live.
 */
package me.hgj.jetpackmvvm.callback.livedata.event

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class EventLiveData<T> : MutableLiveData<T>() {

    fun observeInFragment(fragment: Fragment, observer: Observer<T>) {
        observe(fragment.viewLifecycleOwner, observer)
    }
}
