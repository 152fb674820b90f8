package com.talnemex.curllog;

public final class R {

}
