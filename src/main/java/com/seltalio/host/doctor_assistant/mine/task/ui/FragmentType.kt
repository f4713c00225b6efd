package com.seltalio.host.doctor_assistant.mine.task.ui

/**
 * The pages of TaskDetailsActivity; each tag is the fragment tag in fragment_root.
 */
enum class FragmentType(var tag: String) {
    /**
     * Tags must stay distinct, because each one finds its page among the fragments of
     * fragment_root.
     */
    LISTPAGE("list_page"),
    DETAIL("detail"),
    SELECT("select")
}
