/*
 * Dev menu option with no value of its own; subclasses supply run() and it reports type code 0.
 */
package com.talnemex.tools.dev.menu.options;

import com.talnemex.tools.dev.menu.DevOption;

public abstract class ActionOption extends DevOption {
  public ActionOption(int titleId) {
    super(titleId);
  }

  @Override
  public int getType() {
    return 0;
  }

  public abstract void run();
}
