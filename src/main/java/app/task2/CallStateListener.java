/*
 * After the base class handling, passes each call state change and the incoming number on to
 * CallIncomingReceiver.handleCallState.
 */
package app.task2;

import android.telephony.PhoneStateListener;

import com.pelsavio.callblock.receiver.CallIncomingReceiver;

public final class CallStateListener extends PhoneStateListener {
    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        CallIncomingReceiver.handleCallState(state, incomingNumber);
    }

}
