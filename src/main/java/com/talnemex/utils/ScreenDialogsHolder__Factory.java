/*
 * Toothpick factory that builds ScreenDialogsHolder from the Context and LifecycleOwner bound in
 * the MvpViewSingleton parent scope. It reports a scope annotation but no provides-singleton
 * annotation.
 */
package com.talnemex.utils;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.talnemex.mvp.di.annotations.MvpViewSingleton;

import toothpick.Factory;
import toothpick.Scope;

public final class ScreenDialogsHolder__Factory implements Factory<ScreenDialogsHolder> {

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public ScreenDialogsHolder createInstance(Scope scope) {
    // Both dependencies come from the target scope, not the scope passed in, so they resolve in
    // the MvpViewSingleton scope.
    Scope targetScope = (toothpick.Scope) getTargetScope(scope);
    com.talnemex.utils.ScreenDialogsHolder instance_ScreenDialogsHolder = new com.talnemex.utils.ScreenDialogsHolder(targetScope.getInstance(android.content.Context.class), targetScope.getInstance(androidx.lifecycle.LifecycleOwner.class));
    return instance_ScreenDialogsHolder;
  }

  @Override
  public toothpick.Scope getTargetScope(Scope scope) {
    // Finds the parent scope tied to the MvpViewSingleton annotation.
    return (toothpick.Scope)scope.getParentScope(MvpViewSingleton.class);
  }

}
