package com.pelsavio.tmmssuite.debug.scantest

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.clicks.ClickHandler
import app.scan.entry.VirusEntry
import app.scan3.ScanSettings
import app.scanner2.SettingToggleListener
import scan.ui.ScanTestSession
import scan.ui.ScanTestTimer
import scan.ui.ScanTestViews

/**
 * Debug screen that runs a manual scan and a pattern update and shows their progress, time and
 * results (the views are built in code).
 */
class ScanTestActivity : Activity() {
    lateinit var session: ScanTestSession
    lateinit var timer: ScanTestTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val views = ScanTestViews()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        fun text(): TextView = TextView(this).also { root.addView(it) }
        val sdCard = CheckBox(this)
        sdCard.text = "Scan SD card"
        sdCard.isChecked = ScanSettings.isSdCardScan()
        root.addView(sdCard)
        views.sdCardToggle = sdCard
        val scanButton = Button(this)
        scanButton.text = "Scan"
        root.addView(scanButton)
        views.scanStatus = text()
        views.scanProgress = text()
        views.progressLabel = text()
        views.statusLabel = text()
        val updateButton = Button(this)
        updateButton.text = "Update pattern"
        root.addView(updateButton)
        views.updateStatus = text()
        views.updateProgress = text()
        views.statusText = text()
        views.resultText = text()
        session = ScanTestSession(this, views)
        timer = ScanTestTimer(views)
        scanButton.setOnClickListener(ClickHandler(session, 10))
        updateButton.setOnClickListener(ClickHandler(timer, 11))
        sdCard.setOnCheckedChangeListener(SettingToggleListener(session, 3))
        val scroll = ScrollView(this)
        scroll.addView(root)
        setContentView(scroll)
    }

    companion object {
        /** One detection as the test screen lists it: threat, result detail and behaviours. */
        @JvmStatic
        fun describe(entry: VirusEntry): String =
            "${entry.virusInfo ?: ""} (type ${entry.scanFileType})" +
                (if (entry.scanResultDetail.isNullOrEmpty()) "" else "\n" + entry.scanResultDetail) +
                (if (entry.behaviorBitmap.isNullOrEmpty()) "" else "\nbehavior: " + entry.behaviorBitmap)
    }
}
