package com.example.android.apis;

import android.view.ViewGroup;

/**
 * An ads engine: puts a banner into a container and follows the activity's life cycle.
 */
public abstract class JAdsEngine {
	/**
	 * Creates the banner inside inContainer. inKey null uses the engine's banner key; inType
	 * picks the banner size, inCount and inSeconds how often it refreshes.
	 */
	public abstract void BCreate(ViewGroup inContainer, String inKey, int inType, int inCount, int inSeconds);
	public abstract void BShow(boolean inIsShow);
	public abstract void OnResume();
	public abstract void OnPause();
	public abstract void OnDestroy();
}
