/*
 * Applies one page of the recommended-project response to ProjectListFragment, replacing the list
 * on refresh and appending to it on load-more, and restores the fragment's page counter when the
 * request fails.
 */
package com.seltalio.host.doctor_assistant.projectx.search.ui.main

import com.seltalio.host.doctor_assistant.model.project_list.ProjectList
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

class RecommendProjectCallback internal constructor(
    private val refresh: Boolean,
    private val fragment: ProjectListFragment,
    private val previousPage: Int
) : SimpleCallback<ProjectList>() {
    override fun onResponse(response: SimpleResponse<ProjectList, String>?) {
        if (response!!.isSucceed) {
            if (response.succeed().data.list.isEmpty() && refresh)
                fragment.projectList = mutableListOf()
            // An empty load-more page undoes the increment: requesting page 3 after page 2 and
            // getting nothing sets TJ_PAGE back to 2.
            if (response.succeed().data.list.isEmpty() && !refresh) {
                fragment.TJ_PAGE--
            }
            if (!response.succeed().data.list.isEmpty() && refresh) {
                fragment.projectList = mutableListOf()
                fragment.projectList.addAll(response.succeed().data.list)
            }
            if (!response.succeed().data.list.isEmpty() && !refresh)
                fragment.projectList.addAll(response.succeed().data.list)
            // The item adapter gets the same list object, while nullList is rebuilt as a separate
            // copy each time.
            fragment.projectItemAdapter.listBean = fragment.projectList
            fragment.projectItemAdapter.notifyDataSetChanged()
            fragment.nullList = mutableListOf()
            fragment.nullList.addAll(fragment.projectList)
            fragment.nullViewAdapter.list = fragment.nullList
            fragment.nullViewAdapter.notifyDataSetChanged()
        } else
            fragment.TJ_PAGE = previousPage
    }

    /**
     * Network or parsing errors also restore the page from before the request.
     */
    override fun onException(e: Exception?) {
        super.onException(e)
        fragment.TJ_PAGE = previousPage
    }

    override fun onStart() {
        super.onStart()
        fragment.callback.showProgress()
    }

    override fun onEnd() {
        super.onEnd()
        // Stops whichever indicator this request belongs to, then hides the progress shown in
        // onStart.
        if (refresh)
            fragment.smart_view.finishRefresh()
        else
            fragment.smart_view.finishLoadMore()
        fragment.callback.closeProgress()
    }
}
