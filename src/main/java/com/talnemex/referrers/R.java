package com.talnemex.referrers;

public final class R {
}
