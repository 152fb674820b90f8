/*
 * Base for options shown as text, reporting type code 1; subclasses decide where getText gets its
 * string.
 */
package com.talnemex.tools.dev.menu.options;

import com.talnemex.tools.dev.menu.DevOption;

public abstract class TextOption extends DevOption {

  public TextOption(int titleId) {
    super(titleId);
  }

  public abstract String getText();

  @Override
  public int getType() {
    return 1;
  }
}
