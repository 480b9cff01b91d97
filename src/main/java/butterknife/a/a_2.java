package butterknife.a;

import android.view.View;

/**
 * Click listener of the generated *_ViewBinding classes: one click is handled per frame, so a
 * double tap does not run the bound method twice. a(View) is the bound method.
 */
public abstract class a_2 implements View.OnClickListener {
	private static boolean enabled = true;
	private static final Runnable ENABLE_AGAIN = new Runnable() {
		@Override
		public void run() {
			enabled = true;
		}
	};

	@Override
	public final void onClick(View v) {
		if (enabled) {
			enabled = false;
			v.post(ENABLE_AGAIN);
			a(v);
		}
	}

	public abstract void a(View v);
}
