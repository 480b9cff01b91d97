/*
 * Activity that has Dagger fill in its ViewModel factory, then gets a SampleViewModel from that
 * factory and starts it, logging each step under the tag below.
 */
package com.pelsavio.sample

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.pelsavio.android.base.log.Logger
import dagger.android.AndroidInjection
import javax.inject.Inject

class SampleActivity : FragmentActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first because the lateinit factory is read just below, and reading it
        // while unset throws UninitializedPropertyAccessException.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        Logger.logWithTag(TAG, "viewModelFactory : $viewModelFactory")

        // The provider keeps one instance per activity across configuration changes, so start()
        // can run again on the same ViewModel after recreation.
        val vm = ViewModelProviders.of(this, viewModelFactory)
                .get(SampleViewModel::class.java)

        Logger.logWithTag(TAG, "vm created")

        vm.start()
    }

    companion object {
        const val TAG = "sample-x"
    }
}
