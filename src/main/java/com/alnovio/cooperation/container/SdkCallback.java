/*
 * A result callback with a chain of other callbacks that may intercept each result.
 */
package com.alnovio.cooperation.container;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 回调
 *
 * @param <T>
 */
public abstract class SdkCallback<T> {

	private List<SdkCallback<T>> callbacks = new ArrayList<SdkCallback<T>>();

	public void setCallback(SdkCallback<T> callback) {
		callbacks.add(callback);
	}

	/**
	 * 回调结果
	 * @param code 返回结果, 0 表示成功
	 * @param result 其它附加
	 */
	public final void onCallback(int code, T result) {
		// With A then B added, B is asked first; a true return stops there, otherwise this
		// callback's own onResult runs last.
		for (int i = callbacks.size() - 1; i >= 0; i--) {
			if (callbacks.get(i).onResult(code, result)) {
				return;
			}
		}
		onResult(code, result);
	}

	protected abstract boolean onResult(int result, T arg);

}
