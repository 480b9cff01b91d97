/*
 * Builds one of several producers depending on kind, and kind also decides how source and target
 * are cast. Kind 2 runs a stored permission-request function on an activity with request code 101
 * and returns Unit. Kinds 3 and 4 yield CreationExtras. Kind 5 yields a view model provider
 * factory. Any other kind builds a GestureDetector whose listener is the floating view in target.
 */
package com.pelsavio.tmmssuite.consumer.main.ui

import android.content.Context
import android.view.GestureDetector
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity
import com.pelsavio.tmmssuite.debug.ActivityNameFloatingView
import kotlin.jvm.internal.Lambda

// Producers for gesture detectors, permission requests and view model factories/extras; kind selects which one runs.
class ComponentLambda : Lambda<Any?>, () -> Any? {
    /**
     * Chooses the branch in invoke; if source or target does not fit that branch's casts, a
     * ClassCastException is thrown.
     */
    @JvmField val kind: Int
    @JvmField val source: Any?
    @JvmField val target: Any?

    constructor(kind: Int, source: Any?, target: Any?) : super(0) {
        this.kind = kind
        this.source = source
        this.target = target
    }

    /**
     * Fixes kind 2 and stores the activity as source and the request function as target, which is
     * the order branch 2 of invoke casts them in.
     */
    constructor(p: (ComboPermissionsActivity, Int) -> Any?, activity: ComboPermissionsActivity) : super(0) {
        this.kind = 2
        this.source = activity
        this.target = p
    }

    @Suppress("UNCHECKED_CAST")
    fun creationExtras(): CreationExtras {
        // Both branches first call the optional producer in source; a null producer or a null
        // result falls through. Kind 3 then uses the activity's default extras. Other kinds use
        // the lazily resolved owner's extras, or CreationExtras.Empty if that owner has no default
        // factory.
        return when (this.kind) {
            3 -> {
                val result = (this.source as (() -> CreationExtras?)?)?.invoke()
                if (result != null) {
                    return result
                }
                (this.target as ComponentActivity).defaultViewModelCreationExtras
            }
            else -> {
                val result = (this.source as (() -> CreationExtras?)?)?.invoke()
                if (result != null) {
                    return result
                }
                // Reading value forces the Lazy, so the owner is resolved at this point if it was
                // not already.
                val owner = (this.target as Lazy<*>).value as ViewModelStoreOwner
                (if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else null)
                    ?: CreationExtras.Empty
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (this.kind) {
            2 -> {
                // 101 is the request code handed to the permission request
                (this.target as (ComboPermissionsActivity, Int) -> Any?).invoke(this.source as ComboPermissionsActivity, 101)
                // The branch yields Unit whatever the request function returned.
                Unit
            }
            3 -> creationExtras()
            4 -> creationExtras()
            // Uses the owner's default factory when it has one, otherwise the default factory of
            // the Fragment held in source.
            5 -> {
                val owner = (this.target as Lazy<*>).value as ViewModelStoreOwner
                (if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null)
                    ?: (this.source as Fragment).defaultViewModelProviderFactory
            }
            else -> GestureDetector(this.source as Context, this.target as ActivityNameFloatingView)
        }
    }
}
