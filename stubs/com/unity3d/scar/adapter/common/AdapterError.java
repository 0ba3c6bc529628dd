// Stand-in for the Unity Ads SCAR adapter's error base: code, message, arguments and domain.
package com.unity3d.scar.adapter.common;

public abstract class AdapterError {
    private final Enum code;
    private final String message;
    private final Object[] args;

    public AdapterError(Enum code, String message, Object[] args) {
        this.code = code;
        this.message = message;
        this.args = args;
    }

    public Enum getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object[] getArgs() {
        return args;
    }

    public abstract String getDomain();
}
