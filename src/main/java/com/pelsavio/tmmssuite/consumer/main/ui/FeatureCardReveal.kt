package com.pelsavio.tmmssuite.consumer.main.ui

import android.view.View

/** One feature card to reveal on the main screen: its view, its adapter, and whether it is the last. */
class FeatureCardReveal(
    @JvmField val cardView: View,
    @JvmField val adapter: FeatureCardAdapter,
    @JvmField val isLast: Boolean
)
