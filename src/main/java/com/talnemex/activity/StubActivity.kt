package com.talnemex.activity

import android.os.Bundle
import com.talnemex.smartphone.R

/**
 * The page shown in place of a section that is not available (Page.STUB_PAGE).
 */
class StubActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is the whole page; nothing is bound to it.
        setContentView(R.layout.page_stub)
    }
}
