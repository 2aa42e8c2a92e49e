package ru.pelraro.march.viewmodel

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Makes a screen's view models: each is built from the fragment's application context and the
 * view it reports to, and lives as long as its scope (the owner's lifecycle when no scope is given);
 * a view model that observes a lifecycle is told when that scope ends.
 */
class ViewModelObtainer(
    private val fragment: Fragment,
    private val owner: LifecycleOwner,
    private val scope: LifecycleOwner?
) {

    fun <T> obtain(type: Class<T>, view: Any): T {
        val constructor = type.constructors.first {
            it.parameterTypes.size == 2 && it.parameterTypes[0] == Context::class.java &&
                it.parameterTypes[1].isInstance(view)
        }
        val viewModel = type.cast(constructor.newInstance(fragment.requireContext().applicationContext, view))
        if (viewModel is DefaultLifecycleObserver) {
            (scope ?: owner).lifecycle.addObserver(viewModel)
        }
        return viewModel
    }
}

fun <T> obtainViewModel(fragment: Fragment, type: Class<T>, view: Any, scope: LifecycleOwner?): T =
    ViewModelObtainer(fragment, fragment, scope).obtain(type, view)

fun getObtainer(fragment: Fragment): ViewModelObtainer = ViewModelObtainer(fragment, fragment, null)
