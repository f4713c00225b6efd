/*
 * Search screen that puts either the history fragment or the result list fragment in
 * fl_search_view. The search button, the keyboard search action and the doSercheKey callback all
 * lead to initProjectListView. That method writes the key into the activity-scoped
 * ProjectSearchModel and shows the list fragment on top of the back stack. Whenever historyShow
 * emits, the input field is cleared.
 */
package com.seltalio.host.doctor_assistant.projectx.search

import android.os.Bundle
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.projectx.search.callback.SearchProjectCallback
import com.seltalio.host.doctor_assistant.projectx.search.ui.main.ProjectListFragment
import com.seltalio.host.doctor_assistant.projectx.search.ui.main.ProjectSearchHistoryFragment
import com.seltalio.host.doctor_assistant.projectx.search.ui.main.ProjectSearchModel
import com.seltalio.plugin.afinal.alert.EToast
import kotlinx.android.synthetic.main.activity_search_project.*

class SearchProjectActivity : EaseActivity(),SearchProjectCallback {
    var fragmentList:ProjectListFragment ?=null
    private lateinit var viewmodel : ProjectSearchModel

    override fun getLayoutId(): Int? {
        return R.layout.activity_search_project

    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
             viewmodel = ViewModelProviders.of(this).get(ProjectSearchModel::class.java)

        initView()
        // On recreation the fragment manager restores the fragment that was showing, so the
        // history fragment is only added on a fresh start.
        if (savedInstanceState==null){
            initProjectSearchHistory()
        }

        // The emitted value is ignored, and any emission clears the text.
        viewmodel.historyShow.observe(this,  Observer {
            search_input.setText("")
        })


    }
    fun initProjectSearchHistory(){
        supportFragmentManager.beginTransaction().replace(R.id.fl_search_view,
            ProjectSearchHistoryFragment.newInstance(this))
            .commitAllowingStateLoss()

    }

     // The key is published before the fragment is attached, and a LiveData observer attached
     // later still gets this latest value.
     fun initProjectListView(key:String) {
        viewmodel.searchKeyData.value=key
         if (fragmentList == null){
            fragmentList = ProjectListFragment.newInstance(this)
         }

         // Later searches only update searchKeyData. Just one back-stack entry is ever pushed, so
         // Back returns to the history fragment.
         if (!(fragmentList!!.isAdded)){
             val transction =  supportFragmentManager.beginTransaction()
             transction.replace(R.id.fl_search_view,fragmentList!!)
                 .addToBackStack(null)
                 .commitAllowingStateLoss()
         }

    }


    fun  initView(){
        search_project_toolbar_left.setOnClickListener {
            onBackPressed()
        }
        search_project_toolbar_title.text="项目"
        search_tv.setOnClickListener {
            val key = search_input.text.toString().trim()
            // The button rejects a blank key with a toast. The keyboard path below instead passes
            // "" through, so "  " trims to "" and triggers a search with an empty key.
            if (key.isBlank()){
                EToast.showToast("请输入项目名称")
                return@setOnClickListener
            }
            initProjectListView(key)
        }

        search_input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = search_input.text.toString().trim()
                if (key.isNotEmpty()){
                    search_input.clearFocus()
                    initProjectListView(key)
                } else{
                    initProjectListView("")
                }

                // Returning true consumes the search action, while other IME actions return false
                // and keep their default handling.
                true

            } else false

        }


    }
    override fun doSercheKey(key: String) {
        initProjectListView(key)
    }

    override fun showProgress() {
       showProgressDialog()
    }

    override fun closeProgress() {
        closeProgressDialog()
    }
}
