package countdown;

import android.os.CountDownTimer;

import timer.CountdownController;

/**
 * A CountDownTimer that reports to its target; the type says what the target is
 * (7: a CountdownController). Other types keep the plain timer's behaviour.
 */
public final class TypedCountDownTimer extends CountDownTimer {

	public static final int TYPE_CONTROLLER = 7;

	public final Object target;
	public final int type;

	public TypedCountDownTimer(Object target, long millisInFuture, int type, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.target = target;
		this.type = type;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (type == TYPE_CONTROLLER && target instanceof CountdownController) {
			((CountdownController) target).onTick(millisUntilFinished);
		}
	}

	@Override
	public void onFinish() {
		if (type == TYPE_CONTROLLER && target instanceof CountdownController) {
			((CountdownController) target).onFinish();
		}
	}
}
