/*
 * Declares the binding surface for the sign-in page layout: four views (password, phone, toolbar,
 * vk) and a SignInDefaultView model. A concrete subclass supplies the located views to the
 * constructor and implements setModel. The static helpers inflate or bind through DataBindingUtil,
 * which picks the implementation registered for the layout.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnemex.kanape.R;

public abstract class ActivityPageSignInBinding extends ViewDataBinding {

  // views
  @NonNull
  public final android.widget.EditText password;
  @NonNull
  public final android.widget.EditText phone;
  @NonNull
  public final android.support.v7.widget.Toolbar toolbar;
  @NonNull
  public final android.widget.FrameLayout vk;
  // variables
  protected com.talnemex.v3.view.SignInDefaultView mModel;

  /**
   * Views arrive already located by the subclass. localFieldCount is passed on as the number of
   * observer slots the subclass will use.
   */
  protected ActivityPageSignInBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
    , android.widget.EditText password
    , android.widget.EditText phone
    , android.support.v7.widget.Toolbar toolbar
    , android.widget.FrameLayout vk
  ) {
    super(bindingComponent, root, localFieldCount);
    this.password = password;
    this.phone = phone;
    this.toolbar = toolbar;
    this.vk = vk;
  }
  /**
   * Left abstract so the layout-specific subclass decides how the model is stored and observed.
   * mModel is protected, so only subclasses can set what getModel returns.
   */
  public abstract void setModel(@Nullable com.talnemex.v3.view.SignInDefaultView Model);
  @Nullable
  public com.talnemex.v3.view.SignInDefaultView getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityPageSignInBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityPageSignInBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityPageSignInBinding bind(@NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityPageSignInBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityPageSignInBinding>inflate(inflater, R.layout.activity_page_sign_in, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityPageSignInBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the root to a view
    // hierarchy itself.
    return DataBindingUtil.<ActivityPageSignInBinding>inflate(inflater, R.layout.activity_page_sign_in, null, false, bindingComponent);
  }
  @NonNull
  public static ActivityPageSignInBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
    // Delegates to the base class's bind with the layout id, which selects the binding class
    // registered for that layout.
    return (ActivityPageSignInBinding)bind(bindingComponent, view, R.layout.activity_page_sign_in);
  }
}
