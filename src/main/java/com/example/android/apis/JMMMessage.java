/*
 * Carries a code, an object and two ints from any thread to the main thread: SendMessage queues
 * them on a Handler bound to the main looper, and handleMessage passes them there to the listener
 * in the order sent.
 */
package com.example.android.apis;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Posts messages from any thread to the main looper, where the listener receives them.
 */
public class JMMMessage {
	public interface JMMMessageListen {
		public void JMMMessageListen_OnMsg(int inWhat, Object inObj, int inArg1, int inArg2);
	}

	private final JMMMessageListen _mListen;
	private final Handler _mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message inMsg) {
			_mListen.JMMMessageListen_OnMsg(inMsg.what, inMsg.obj, inMsg.arg1, inMsg.arg2);
		}
	};

	public JMMMessage(JMMMessageListen inListen) {
		_mListen = inListen;
	}

	public void SendMessage(int inWhat, Object inObj, int inArg1, int inArg2) {
		// obtainMessage takes the ints before the object, unlike SendMessage.
		_mHandler.sendMessage(_mHandler.obtainMessage(inWhat, inArg1, inArg2, inObj));
	}
}
