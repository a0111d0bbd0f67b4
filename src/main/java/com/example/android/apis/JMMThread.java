package com.example.android.apis;

/**
 * Runs the listener's OnRun on a worker thread again and again until it returns false or the
 * thread is stopped.
 */
public class JMMThread {
	public interface JMMThreadListen {
		public boolean JMMThreadListen_OnRun(JMMThread inThread);
	}

	private final JMMThreadListen _mListen;
	private volatile boolean _mIsStop = false;
	private volatile boolean _mIsRun = false;
	private Thread _mThread = null;

	public JMMThread(JMMThreadListen inListen) {
		_mListen = inListen;
	}

	public void BeginThread() {
		_mIsRun = true;
		_mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (!_mIsStop && _mListen.JMMThreadListen_OnRun(JMMThread.this)) {
					}
				} finally {
					_mIsRun = false;
				}
			}
		});
		_mThread.start();
	}

	public boolean IsRun() {
		return _mIsRun;
	}

	public static void Stop(JMMThread inThread) {
		if (inThread != null) {
			inThread._mIsStop = true;
		}
	}

	/** Stops the thread and waits for it, unless called from that thread itself. */
	public static void EndThread(JMMThread inThread) {
		Stop(inThread);
		if (inThread == null || inThread._mThread == null || inThread._mThread == Thread.currentThread()) {
			return;
		}
		try {
			inThread._mThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
