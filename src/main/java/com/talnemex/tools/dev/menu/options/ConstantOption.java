/*
 * Read-only text option whose text is the fixed string given at construction.
 */
package com.talnemex.tools.dev.menu.options;

public class ConstantOption extends TextOption {
  private final String mConstant;

  public ConstantOption(int titleId, String constant) {
    super(titleId);
    mConstant = constant;
  }

  @Override
  public String getText() {
    return mConstant;
  }
}
