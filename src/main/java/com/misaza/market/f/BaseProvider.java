/*
 * Common base for the trackers. It keeps the context passed in by ProviderFactory and declares the
 * package-private initialize that the factory calls right after construction.
 */
package com.misaza.market.f;

import android.content.Context;
import android.os.Handler;

import com.misaza.market.f.k.EventTracker;

import java.util.Map;

public abstract class BaseProvider implements EventTracker {
	protected Context context;

	/**
	 * base must be non-null, since getMainLooper is called on it.
	 */
	public BaseProvider(Context base) {
		//App context
		this.context = base;
		Handler handler = new Handler(base.getMainLooper());
	}

	protected Context getContext(){
		return context;
	}

	/**
	 * 初始化
	 */
	abstract void initialize(Map<String,Object> params);
}
