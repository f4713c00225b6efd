package com.seltalio.host.doctor_assistant.user.certification.ui.main

/**
 * `condition.yes { … }.otherWise { … }`: runs the first block when true, the second when false.
 * Inline, so a `return` inside a block leaves the calling function.
 */
inline fun Boolean.yes(block: () -> Unit): Boolean {
    if (this) block()
    // Returns the receiver so that otherWise tests the same condition.
    return this
}

inline fun Boolean.otherWise(block: () -> Unit) {
    if (!this) block()
}
