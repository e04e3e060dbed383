/*
 * Builds result objects by reflection from the stored class through its no-argument constructor.
 * It yields null when that fails, and subclasses supply the rest of BeanCallback.
 */
package com.misaza.global.http;

import com.misaza.global.domain.NotifyOrderResult;

public abstract class InstanceFactory<T extends NotifyOrderResult> implements BeanCallback<T> {
    private Class<T> type;

    public InstanceFactory(Class<T> type) {
        this.type = type;
    }

    @Override
    public T create() {
        T t;
        try {
            t = type.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            t = null;
        }
        return t;
    }
}
