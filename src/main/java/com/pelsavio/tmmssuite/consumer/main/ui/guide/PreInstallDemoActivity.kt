package com.pelsavio.tmmssuite.consumer.main.ui.guide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pelsavio.tmmssuite.consumer.scanner.belroto.StartPreInstallActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.TrackedActivity

/**
 * The pre-install scan's demo (feature guide, first tips, the main screen's footer, scan
 * settings): it tells what the pre-install scan does, and its button goes on to switching it on
 * (StartPreInstallActivity).
 */
class PreInstallDemoActivity : TrackedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feature_demo)
        findViewById<TextView>(R.id.tv_demo_title).setText(R.string.demo_preinstall_title)
        findViewById<TextView>(R.id.tv_demo_desc).setText(R.string.demo_preinstall_desc)
        findViewById<View>(R.id.btn_demo_try).setOnClickListener {
            startActivity(Intent(this, StartPreInstallActivity::class.java))
            finish()
        }
        findViewById<View>(R.id.btn_demo_close).setOnClickListener { finish() }
    }

    /** Opens the demo; callers hold it as launcher or reach it through the companion. */
    class Launcher {
        fun start(context: Context) {
            val intent = Intent(context, PreInstallDemoActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun show(context: Context) = start(context)

        fun f(context: Context) = start(context)
    }

    companion object {
        @JvmField
        val launcher = Launcher()

        @JvmStatic
        fun start(context: Context) = launcher.start(context)

        @JvmStatic
        fun goPreInstallMalwareDetecter(context: Context) = launcher.start(context)
    }
}
