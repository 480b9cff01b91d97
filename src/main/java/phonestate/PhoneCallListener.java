package phonestate;

import android.telephony.PhoneStateListener;

import com.pelsavio.callblock.receiver.CallIncomingReceiver;

/**
 * Hands every call state change (0 idle, 1 ringing, 2 off-hook) with its number to the receiver.
 */
public final class PhoneCallListener extends PhoneStateListener {

	@Override
	public final void onCallStateChanged(int state, String phoneNumber) {
		super.onCallStateChanged(state, phoneNumber);
		CallIncomingReceiver.handleCallState(state, phoneNumber);
	}
}
