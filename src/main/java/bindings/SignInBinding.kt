package bindings

import android.view.View

/** The views of the things-to-fix sign-in page: its root and the sign-in link. */
class SignInBinding(@JvmField val kind: Int, @JvmField val root: View, @JvmField val link: View)
