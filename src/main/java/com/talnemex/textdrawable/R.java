package com.talnemex.textdrawable;

// auto-generated R file for com.talnemex.textdrawable
public final class R {
}
