/*
 * Builds the Mine tab as one RecyclerView with a VirtualLayoutManager and DelegateAdapter, the
 * header adapter first and the entry rows after it. showList turns the current user and unread
 * text into rows and refreshes both adapters. It runs once at creation with no user, on each
 * resume, and again each time either network callback returns. With no stored token, resume resets
 * the page to the logged-out rows and sends no request. The fragment also watches the activity's
 * MainViewModel and opens OfflineTraActivity when the Lv8 flag turns true.
 */
package com.seltalio.host.doctor_assistant.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.listener.UserDetailInterface
import com.seltalio.host.doctor_assistant.listener.UserLastLoginDeviceCallback
import com.seltalio.host.doctor_assistant.mine.view.MineAdapter
import com.seltalio.host.doctor_assistant.mine.view.MineAdapterInter
import com.seltalio.host.doctor_assistant.mine.view.MineBeanEnum
import com.seltalio.host.doctor_assistant.mine.view.MineListEnum
import com.seltalio.host.doctor_assistant.mine.view.MineTitleAdapter
import com.seltalio.host.doctor_assistant.model.user.UserTypeEnum
import com.seltalio.host.doctor_assistant.model.user.userDetail
import com.seltalio.host.doctor_assistant.ui.main.MainViewModel
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.seltalio.plugin.wallet.offline.OfflineTraActivity
import com.evribex.app.config.AppConfig
import java.util.LinkedList

/**
 * The Mine tab of MainActivity: the user header (MineTitleAdapter) over the cards of entries
 * (MineAdapter). Every resume reloads the user and the unread message count.
 */
class MineFragment : BaseFragment(), MineAdapterInter, MineTitleAdapter.MineTitleAdapterCallback {

    private lateinit var titleAdapter: MineTitleAdapter
    private lateinit var mineAdapter: MineAdapter
    /**
     * The same instance is handed to MineAdapter at creation and is never reassigned, so showList
     * clears and refills it in place.
     */
    private val list: MutableList<MineListBean> = ArrayList()

    /**
     * Null while logged out or before getUserDetail answers; showList then leaves out the
     * individual business row and shows no confirm count.
     */
    private var user: userDetail.Data? = null
    /**
     * The text shown at the end of the message row, empty when the count is zero.
     */
    private var unread: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun doCreateEvent(contentView: View, savedInstanceState: Bundle?) {
        super.doCreateEvent(contentView, savedInstanceState)
        // The RecyclerView and the DelegateAdapter must share this one layout manager.
        val layoutManager = VirtualLayoutManager(requireActivity())
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rv_view)
        recyclerView.layoutManager = layoutManager
        val delegateAdapter = DelegateAdapter(layoutManager)
        recyclerView.adapter = delegateAdapter

        val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
        titleAdapter = MineTitleAdapter(requireActivity(), this)
        adapters.add(titleAdapter)
        mineAdapter = MineAdapter(requireActivity(), list)
        mineAdapter.inter = this
        adapters.add(mineAdapter)
        delegateAdapter.setAdapters(adapters)
        // First fill before any data arrives: user is null and unread is empty, so every prompt is
        // blank.
        showList()

        // After the Lv8 guide on the Mine tab, the user is led on to the project income list.
        val mainViewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel::class.java)
        // The flag is set back to false before starting the activity. Because LiveData hands its
        // last value to a new observer, this keeps a recreated view from opening the page a second
        // time.
        mainViewModel.isShowConfirmLv8Mine.observe(this, Observer {
            if (it == true) {
                mainViewModel.isShowConfirmLv8Mine.value = false
                startActivity(Intent(requireContext(), OfflineTraActivity::class.java))
            }
        })
    }

    override fun doResumeEvent() {
        super.doResumeEvent()
        // A blank token means logged out: the old user and count are dropped so the page does not
        // keep showing them.
        if (FinalKit.fetchString(AppConfig.TOKEN).isNullOrBlank()) {
            user = null
            unread = ""
            showList()
            return
        }
        // The two requests are independent and each calls showList when it returns. The rows
        // always reflect whichever results have arrived so far, in either order.
        App.get().getUserDetail(true, object : UserDetailInterface {
            override fun getUserData(user: userDetail.Data) {
                this@MineFragment.user = user
                showList()
            }
        })
        App.get().queryPushMessageCount(true, object : UserLastLoginDeviceCallback {
            override fun queryPushMessageCount(count: String, countInt: Int) {
                // For example, countInt 0 clears the text even if count holds "0".
                unread = if (countInt > 0) count else ""
                showList()
            }
        })
    }

    /**
     * Rebuilds the rows from the user: the individual business entry depends on the user type
     * (or on the agent menu for natural persons), the unread count goes on 我的消息 and the
     * records waiting for confirmation on 项目收入.
     */
    private fun showList() {
        val confirmCount = user?.confirmCount ?: 0
        // No user gives no row. A null userType counts as 1. Any type other than ZiRanRen gets
        // WODEGETI. A natural person gets WODE_ZRR_GETI only when the agent menu's showMenu is
        // true; otherwise there is no row.
        val geti = when {
            user == null -> null
            (user!!.userType ?: 1) != UserTypeEnum.ZiRanRen.type -> MineBeanEnum.WODEGETI
            user!!.userEntAgentMenu?.showMenu == true -> MineBeanEnum.WODE_ZRR_GETI
            else -> null
        }
        // Three cards. listOfNotNull drops a null geti, so the second card has five or six rows.
        val cards = listOf(
            listOf(MineBeanEnum.MY_MESSAGE, MineBeanEnum.WODEQIANBAO, MineBeanEnum.OFFLINE_PAY, MineBeanEnum.WODEPIAOJU),
            listOfNotNull(MineBeanEnum.WODEXINXI, MineBeanEnum.WODEHETONG, MineBeanEnum.WODERENWU,
                MineBeanEnum.FANGQIXIANGMU, MineBeanEnum.WODEZIZHI, geti),
            listOf(MineBeanEnum.KEFU)
        )
        list.clear()
        cards.forEach { card ->
            card.forEachIndexed { index, info ->
                val type = when {
                    card.size == 1 -> MineListEnum.ALL
                    index == 0 -> MineListEnum.TOP
                    index == card.size - 1 -> MineListEnum.BOTTOM
                    else -> MineListEnum.UNLL
                }
                val prompt = when (info) {
                    MineBeanEnum.MY_MESSAGE -> unread
                    // For example, confirmCount 3 gives "3笔待确认"; zero or no user gives an empty
                    // prompt.
                    MineBeanEnum.OFFLINE_PAY -> if (confirmCount > 0) "${confirmCount}笔待确认" else ""
                    else -> ""
                }
                list.add(MineListBean(type, info, prompt))
            }
        }
        // A null user is passed on as well, so the header clears after logout.
        titleAdapter.data = user
        titleAdapter.notifyDataSetChanged()
        mineAdapter.notifyDataSetChanged()
    }

    override fun gotoKefu() {
        App.get().gotoKefu(requireActivity())
    }

    /**
     * The natural person's individual businesses, with what is still to be completed.
     */
    override fun gotoZrrgt() {
        startActivity(Intent(requireContext(), IndividualInfoListViewActivity::class.java))
    }

    /**
     * The Mine tab puts no guide on the settings icon.
     */
    override fun getSettingView(view: View) {
    }

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }
}
