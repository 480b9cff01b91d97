/*
 * Builds and shows a permission explanation dialog for an Activity, choosing its content by the
 * variant fixed at construction. invoke passes the activity and only its first callback on to
 * showPermissionDialog, and the second callback is ignored. Variant 0 inflates the accessibility
 * layout, bolds the app name inside two formatted guide lines, wires up a help link and two
 * buttons, and restyles the buttons after showing the dialog. Other variants check the coarse
 * location permission. They then show either a detailed location explanation, with wording that
 * depends on SDK level 31, or a short request-again message. Each branch runs inside a try/catch,
 * so failures do not reach the caller.
 */
package app.permissions2

import com.pelsavio.tmmssuite.oemnttw.jp.R

// Shows the accessibility (variant 0) or the location (other variants) permission dialog.
class PermissionDialogLambda(private val variant: Int) : kotlin.jvm.internal.Lambda<Unit>(3),
    (android.app.Activity, (() -> Unit)?, (() -> Unit)?) -> Unit {

    /**
     * The callback is invoked only when variant 0 fails, or it is handed to the OK-button listener
     * in the location branch.
     */
    fun showPermissionDialog(activity: android.app.Activity, callback: (() -> Unit)?) {
        when (variant) {
            0 -> {
                try {
                    val view = android.view.LayoutInflater.from(activity)
                        .inflate(R.layout.dialog_a11y_permission, null)
                    // With no app context, this throws. The catch below then runs the callback and
                    // shows the toast.
                    val ctx = app.core2.AppGlobals.appContext!!

                    // The app name fills both placeholders of the intro template.
                    view.findViewById<android.widget.TextView>(R.id.a11y_intro_text)
                        .text = ctx.getString(
                        R.string.turn_on_a11y_desc,
                        ctx.getString(com.pelsavio.trendvpn.R.string.app_name),
                        ctx.getString(com.pelsavio.trendvpn.R.string.app_name)
                    )

                    val appName = ctx.getString(com.pelsavio.trendvpn.R.string.app_name)
                    val banner1Template = ctx.getString(R.string.turn_on_a11y_guide_2_1)
                    // Formatting puts the name where the placeholder began, so the bold span
                    // starts at the same index. For example, "Open %1$s now" with the name "Foo"
                    // gives "Open Foo now", and characters 5 to 8 are bolded.
                    val boldStartIdx = banner1Template.indexOf("%1\$s")
                    val boldEndIdx = boldStartIdx + appName.length
                    // A template without the placeholder gives index -1. setSpan then throws, and
                    // the catch handles it.
                    val line1Text = String.format(banner1Template, appName)
                    val fragment1 = android.text.SpannableStringBuilder(line1Text).apply {
                        setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), boldStartIdx, boldEndIdx, android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    val banner2Template = ctx.getString(R.string.turn_on_a11y_guide_2_2)
                    val boldStartIdx2 = banner2Template.indexOf("%1\$s")
                    val boldEndIdx2 = boldStartIdx2 + appName.length
                    val line2Text = String.format(banner2Template, appName)
                    val fragment2 = android.text.SpannableStringBuilder(line2Text).apply {
                        setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), boldStartIdx2, boldEndIdx2, android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    // The list holds two entries with the name bolded and one plain entry, all
                    // rendered by setListItems.
                    val bannerList = java.util.ArrayList<CharSequence>()
                    bannerList.add(fragment1)
                    bannerList.add(fragment2)
                    val plainText = ctx.getString(R.string.turn_on_a11y_guide_2_3)
                    bannerList.add(android.text.SpannableStringBuilder(plainText))

                    val detailItemsView = view.findViewById<android.widget.TextView>(R.id.a11y_detail_items)
                    app.widget.TextViewUtils.setListItems(detailItemsView, bannerList)

                    // The "show me how" link runs PermissionClickAction with argument 1 through
                    // the click wrapper.
                    view.findViewById<android.widget.TextView>(R.id.a11y_show_me_how).setOnClickListener(
                        app.expandlist.ClickListenerWrapper(
                            com.pelsavio.tmmssuite.consumer.main.ui.permission.PermissionClickAction(ctx, 1)
                        )
                    )

                    val alertBuilder = dialog.AlertDialogBuilder(activity).apply {
                        title = null
                        customView = view
                        setNegativeButton(R.string.not_now, com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener(27))
                        setPositiveButton(R.string.ok, app.antitheft.ui.DialogButtonListener(ctx, 2))
                    }
                    val dialog = alertBuilder.create()
                    // The buttons exist once the dialog is shown, so they are styled after show().
                    dialog.show()
                    val okBtn = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                    val cancelBtn = dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE)
                    okBtn.setText(R.string.next)
                    okBtn.setTextColor(ctx.resources.getColor(com.pelsavio.landedor_sdk.R.color.white))
                    // This is a second lookup of the same positive button, used to set its red
                    // background.
                    dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                        .setBackground(ctx.resources.getDrawable(R.drawable.btn_common_red))
                    cancelBtn.setText(R.string.cancel)
                } catch (e: Throwable) {
                    // Any failure while building or showing the dialog prints the trace, runs the
                    // callback and shows a long toast.
                    e.printStackTrace()
                    callback?.invoke()
                    android.widget.Toast.makeText(activity.applicationContext, activity.getString(R.string.permission_toast_2), android.widget.Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                try {
                    val hasLocationPerm = app.icon.PermissionUtils2.hasPermission(
                        activity,
                        "android.permission.ACCESS_COARSE_LOCATION"
                    )
                    // Without coarse location, the full explanation is shown. With it already
                    // granted, only the request-again message is shown.
                    if (!hasLocationPerm) {
                        val view = android.view.LayoutInflater.from(activity)
                            .inflate(R.layout.dialog_location_permission, null)
                        val tv0 = view.findViewById<android.widget.TextView>(R.id.location_permission_dialog_content_0)
                        val tv1 = view.findViewById<android.widget.TextView>(R.id.location_permission_dialog_content_1)
                        val tv2 = view.findViewById<android.widget.TextView>(R.id.location_permission_dialog_content_2)
                        val checkerDesc = activity.getString(R.string.location_wifi_checker_desc_1,
                            activity.getString(com.pelsavio.trendvpn.R.string.app_name))

                        var useBackgroundVariant = false
                        if (android.os.Build.VERSION.SDK_INT >= 31) {
                            // If applicationInfo is missing, the target is treated as 0, so the
                            // older layout is used.
                            val targetSdk = activity.applicationInfo?.targetSdkVersion ?: 0
                            useBackgroundVariant = targetSdk >= 31
                        }

                        if (useBackgroundVariant) {
                            tv0.setVisibility(android.view.View.VISIBLE)
                            // In this layout the app-name text is set without bold.
                            tv1.text = checkerDesc
                            val preciseDesc = activity.getString(R.string.precise_location_popup_desc)
                            val frag1Idx = preciseDesc.indexOf("%1\$s")
                            // This counts the characters after the 4-character "%1$s" placeholder.
                            // For example, "Use %1$s now" has length 12, placeholder index 4, and
                            // 12 - 4 - 4 = 4 trailing characters. With "precise" substituted, the
                            // string has length 15, and the span covers 4 to 11, exactly the
                            // inserted word.
                            val frag2Idx = preciseDesc.length - frag1Idx - 4
                            val formattedDesc = activity.getString(
                                R.string.precise_location_popup_desc,
                                activity.getString(R.string.precise_location)
                            )
                            val sb = android.text.SpannableString(formattedDesc).apply {
                                setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), frag1Idx, formattedDesc.length - frag2Idx, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                setSpan(android.text.style.ForegroundColorSpan(android.graphics.Color.parseColor("#222222")), frag1Idx, formattedDesc.length - frag2Idx, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            tv0.text = sb
                        } else {
                            tv0.setVisibility(android.view.View.GONE)
                            // In the older layout, the top text view is hidden and the app-name
                            // text is bolded instead.
                            val plainDesc = activity.getString(R.string.location_wifi_checker_desc_1)
                            val frag1Idx = plainDesc.indexOf("%s")
                            // The placeholder here is the 2-character "%s". For example, "Allow %s
                            // access" has length 15, index 6 and 7 trailing characters. Formatted
                            // with "Foo", it has length 16, and the span covers 6 to 9.
                            val frag2Idx = plainDesc.length - frag1Idx - 2
                            val formattedDesc = android.text.SpannableString(checkerDesc).apply {
                                setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), frag1Idx, length - frag2Idx, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                setSpan(android.text.style.ForegroundColorSpan(android.graphics.Color.parseColor("#222222")), frag1Idx, length - frag2Idx, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            tv1.text = formattedDesc
                        }

                        tv2.setText(R.string.location_wifi_checker_desc_2)
                        // The privacy link runs DispatchClickListener with argument 20.
                        view.findViewById<android.view.View>(R.id.location_permission_dialog_privacy).setOnClickListener(
                            app.expandlist.ClickListenerWrapper(
                                app.apkmanager.DispatchClickListener(activity, 20)
                            )
                        )
                        dialog.AlertDialogBuilder(activity).apply {
                            title = null
                            customView = view
                            // OK sits in the negative-button slot. Its listener (0) receives the
                            // callback.
                            setNegativeButton(R.string.ok,
                                app.permissions2.DialogCallbackClickListener(0, callback))
                        }.show()
                    } else {
                        // When the permission is already granted, only a message asking again for
                        // precise location is shown, with the callback passed to listener 1.
                        dialog.AlertDialogBuilder(activity).apply {
                            title = null
                            message = android.text.SpannableStringBuilder(
                                activity.getString(R.string.precise_location_request_again,
                                    activity.getString(R.string.precise_location)))
                            setNegativeButton(R.string.ok,
                                app.permissions2.DialogCallbackClickListener(1, callback))
                        }.show()
                    }
                } catch (e: Throwable) {
                    // Failures here are only printed. Unlike variant 0, neither the callback nor a
                    // toast follows.
                    e.printStackTrace()
                }
            }
        }
    }

    override fun invoke(activity: android.app.Activity, callback1: (() -> Unit)?, callback2: (() -> Unit)?) {
        // The second callback is never used.
        showPermissionDialog(activity, callback1)
    }

    companion object {
        /**
         * These are shared instances for the two dialog kinds.
         */
        val A11Y_DIALOG = PermissionDialogLambda(0)
        val LOCATION_DIALOG = PermissionDialogLambda(1)
    }
}
