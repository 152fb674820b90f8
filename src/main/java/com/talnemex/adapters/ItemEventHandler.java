/*
 * Mutable pair of a binding variable id and the object to bind to it. A selector fills it for each
 * item before the adapters call setVariable. A value of 0 means nothing is bound. The fields are
 * package-visible, so the adapters read them directly.
 */
package com.talnemex.adapters;

public class ItemEventHandler {
    public static final int BINDING_VARIABLE_NONE = 0;

    int mBindingVariable;
    Object mHandler;

    public ItemEventHandler() {
        mBindingVariable = BINDING_VARIABLE_NONE;
    }

    private ItemEventHandler(int bindingVariable, Object handler) {
        mBindingVariable = bindingVariable;
        mHandler = handler;
    }

    public static ItemEventHandler of(int bindingVariable, Object handler) {
        return new ItemEventHandler(bindingVariable, handler);
    }

    public void set(int bindingVariable, Object handler) {
        mBindingVariable = bindingVariable;
        mHandler = handler;
    }

    public void setHandler(Object handler) {
        mHandler = handler;
    }

    public void setBindingVariable(int bindingVariable) {
        mBindingVariable = bindingVariable;
    }
}
