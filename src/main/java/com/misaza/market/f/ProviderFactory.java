/*
 * Creates a tracker for a ProviderType by calling its class's public constructor that takes a
 * Context, then runs initialize with the given params.
 */
package com.misaza.market.f;

import android.content.Context;

import com.misaza.market.f.k.EventTracker;

import java.lang.reflect.Constructor;
import java.util.Map;

public class ProviderFactory {

	public static EventTracker create(Context ctx, ProviderType pt, Map<String,Object> data) {
		BaseProvider p = null;
		try {
			Class<? extends BaseProvider> c = pt.getProviderClass();
			// Disabled or unavailable types give null.
			if (c == null) return null;
			Constructor<? extends BaseProvider> cons = c.getConstructor(Context.class);
			p = cons.newInstance(ctx);
			// If initialize throws, the exception is printed and the constructed but uninitialized
			// provider is still returned.
			p.initialize(data);
		} catch (Exception e) {
            e.printStackTrace();

		}
		// The result is null only when there is no class or construction failed.
		return p;
	}
}
