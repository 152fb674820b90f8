/*
 * Text option that can be edited, reporting type code 2; getValue returns the same string as
 * getText.
 */
package com.talnemex.tools.dev.menu.options;

public abstract class EditableTextOption extends TextOption {

  public EditableTextOption(int titleId) {
    super(titleId);
  }

  public String getValue() {
    return getText();
  }

  public abstract void setValue(String value);

  @Override
  public int getType() {
    return 2;
  }
}
