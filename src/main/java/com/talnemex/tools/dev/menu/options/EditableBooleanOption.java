/*
 * Base for boolean options that can be changed; it reports type code 3 and leaves reading and
 * writing the value to subclasses.
 */
package com.talnemex.tools.dev.menu.options;

import com.talnemex.tools.dev.menu.DevOption;

public abstract class EditableBooleanOption extends DevOption {
  public EditableBooleanOption(int titleId) {
    super(titleId);
  }

  @Override
  public int getType() {
    return 3;
  }

  public abstract boolean getValue();

  public abstract void setValue(boolean value);
}
