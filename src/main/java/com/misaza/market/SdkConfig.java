/*
 * Holds the settings passed to MarketSdk.init: a test-mode flag, a production flag and a
 * string-keyed parameter map that providers read with ConfigKeys names.
 */
package com.misaza.market;

import java.util.HashMap;
import java.util.Map;

/**
 * sdk配置
 */
public class SdkConfig implements Cloneable {

    /**
     * 测试模式
     */
    private boolean testMode = false;

    /**
     * 正式环境
     */
    private boolean production = false;

    /**
     * 参数集合
     */
    private final Map<String,Object> params = new HashMap<>();


    /**
     * Returns the live map, so edits through it change this config.
     */
    public Map<String,Object> getParams(){
        return params;
    }

    public Object getParam(String key){
        return this.params.get(key);
    }

    /**
     * AdjustProvider uses the sandbox environment unless this is false.
     */
    public boolean isTestMode() {
        return testMode;
    }

    /**
     * Object.clone is shallow, so the copy shares the same params map, and putParam on either
     * object shows in both.
     */
    @Override
    protected Object clone() {
        SdkConfig clone = null;
        try {
            clone = (SdkConfig)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }


    public boolean isProduction() {
        return production;
    }

    /**
     * A second put with the same key replaces the earlier value. The returned value is the live
     * map.
     */
    public Map<String, Object> putParam(String key, Object param) {
        this.params.put(key, param);
        return this.params;
    }

    /**
     * Clears production and all params but leaves testMode unchanged.
     */
    public void reset() {
        production = false;
        params.clear();
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setProduction(boolean production) {
        this.production = production;
    }
}
