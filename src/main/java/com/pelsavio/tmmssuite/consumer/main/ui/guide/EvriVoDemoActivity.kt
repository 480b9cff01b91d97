package com.pelsavio.tmmssuite.consumer.main.ui.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.pelsavio.billingsecurity.ui.EvriVoActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.TrackedActivity

/**
 * The pay guard's demo from the feature guide: it tells what pay guard does, and its button goes
 * on to pay guard itself.
 */
class EvriVoDemoActivity : TrackedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feature_demo)
        findViewById<android.widget.TextView>(R.id.tv_demo_title).setText(R.string.demo_evrivo_title)
        findViewById<android.widget.TextView>(R.id.tv_demo_desc).setText(R.string.demo_evrivo_desc)
        findViewById<View>(R.id.btn_demo_try).setOnClickListener {
            startActivity(Intent(this, EvriVoActivity::class.java))
            finish()
        }
        findViewById<View>(R.id.btn_demo_close).setOnClickListener { finish() }
    }

    /** Opens the demo; callers hold it as launcher or reach it through the companion. */
    class Launcher {
        fun f(context: Context) {
            val intent = Intent(context, EvriVoDemoActivity::class.java)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    companion object {
        @JvmField
        val launcher = Launcher()

        fun f(context: Context) = launcher.f(context)

        @JvmStatic
        fun goPaymentVPN(context: Context) = launcher.f(context)
    }
}
