/*
 * Stand-in for JetpackMvvm (me.hgj.jetpackmvvm), which no registry here serves: the view model
 * base that the pages and the network layer use.
 */
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
