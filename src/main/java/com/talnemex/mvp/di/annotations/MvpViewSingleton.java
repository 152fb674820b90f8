/*
 * Declares a separate javax.inject scope annotation, documented and retained at runtime, for
 * bindings under its own scope.
 */
package com.talnemex.mvp.di.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface MvpViewSingleton {
}
