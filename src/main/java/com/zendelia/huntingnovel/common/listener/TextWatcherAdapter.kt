package com.zendelia.huntingnovel.common.listener

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that does nothing; override the callbacks needed.
 */
open class TextWatcherAdapter : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * The parameters are nullable to match TextWatcher's platform types, so overrides must handle
     * null.
     */
    override fun afterTextChanged(editable: Editable?) {
    }
}
