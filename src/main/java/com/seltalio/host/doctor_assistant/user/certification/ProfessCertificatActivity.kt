/*
 * Hosts the doctor certification flow: it reads the record to edit and its status from the
 * launching Intent, and lets the user pick between two authentication methods. The choice picks
 * which fragment fills fragment_root. The picker and initData both route through typeSelect, which
 * maps option index 0 to the OS fragment and 1 to the ART fragment. The fragments call back
 * through ProfessCertificatCallback. gotoARTNext stores the two certificate image URLs before it
 * opens the ART_Next step, and that step is added to the back stack.
 */
package com.seltalio.host.doctor_assistant.user.certification

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentTransaction
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.certification.AuthDetailEntity
import com.seltalio.host.doctor_assistant.user.certification.entity.ProTypeEntity
import com.seltalio.host.doctor_assistant.user.certification.ui.callback.ProfessCertificatCallback
import com.seltalio.host.doctor_assistant.user.certification.ui.main.ProfessCertificatARTFragment
import com.seltalio.host.doctor_assistant.user.certification.ui.main.ProfessCertificatArtNextFragment
import com.seltalio.host.doctor_assistant.user.certification.ui.main.ProfessCertificatOSFragment

class ProfessCertificatActivity : EaseActivity(), ProfessCertificatCallback {

    /**
     * The type values 1 and 2 become the ids of the two picker entries built in initData.
     */
    enum class RzType(var type: Int) {
        OS_RZ(1),
        RG_RZ(2)
    }

    /**
     * Each tag is the tag given to the fragment when it is added to the container.
     */
    enum class FragmentType(var tag: String) {
        OS("os"),
        ART("art"),
        ART_Next("art_next"),
    }

    /**
     * Taken from the "source" extra (default 0) and passed unchanged to every fragment.
     */
    private var source = 0


    /**
     * Taken from the "id" extra, with -1 when absent. Only the OS and ART_Next fragments receive
     * it.
     */
    private var _ID = -1

    private var authStatus = 0

    // 认证方式
    private var authentication = 1

    /**
     * Taken from the "occupationType" extra (default 1) and handed to the OS and ART_Next
     * fragments.
     */
    private var occupationType = 1

    //修改时获取的数据
    private var rulsData : AuthDetailEntity.Data? = null

    //开启事务
    private var mTransaction: FragmentTransaction? = null

    //证件正面Url
    var ImageUrlZheng = ""

    //证件反面Url
    var ImageUrlFan = ""

    /**
     * These hold the most recently created instance of each fragment kind; hideFragments hides
     * only these references.
     */
    private var OSFragment: ProfessCertificatOSFragment? = null
    private var ARTFragment: ProfessCertificatARTFragment? = null
    private var ARTNextFragment: ProfessCertificatArtNextFragment? = null
    /**
     * Index 0 is the system method and index 1 is manual review. The picker's row index and
     * typeSelect both rely on this order.
     */
    var options1Items = mutableListOf<ProTypeEntity<Int, String>>()

    override fun getLayoutId(): Int? {
        return R.layout.activity_profess_certificat
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        this._ID = getIntent()?.getIntExtra("id", -1) ?: -1
        this.authStatus = getIntent()?.getIntExtra("authStatus", 0) ?: 0
        this.occupationType = getIntent()?.getIntExtra("occupationType", 1) ?: 1
        this.source = getIntent()?.getIntExtra("source", 0) ?: 0
        this.authentication = getIntent()?.getIntExtra("authentication", 1) ?: 1
        val bundle = getIntent()?.getExtras()
        // The bundle comes from the same Intent, so rulsData stays null unless the launcher
        // attached a parcelable under "rulsData".
        if(getIntent()?.getExtras() != null) {
            this.rulsData = bundle?.getParcelable("rulsData")
        }
        // initView must run first, because initData ends in typeSelect, which writes into the
        // title and selection views.
        initView()
        initData()
    }

    fun initView() {
        findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.toolbar_title).setText("医师认证")
        findViewById<AppCompatTextView>(R.id.tv_title).setText("认证方式")
        findViewById<AppCompatTextView>(R.id.tv_select).setText("")
        findViewById<AppCompatTextView>(R.id.tv_select).setOnClickListener {
            selectType()
        }
    }

    fun initData() {
        options1Items.add(ProTypeEntity(RzType.OS_RZ.type, "系统自动认证"))
        options1Items.add(ProTypeEntity(RzType.RG_RZ.type, "人工审核认证"))
        // An authentication value of 1 selects index 0 (system check). Any other value, e.g. 2,
        // selects index 1 and shows the ART fragment.
        val index = if(this.authentication == 1) 0 else 1
        typeSelect(index)
    }


    fun typeSelect(index: Int) {
        // The numeric type is appended to the label, so index 1 shows the label followed by 2.
        findViewById<AppCompatTextView>(R.id.tv_title).setText("认证方式" + options1Items[index].type)
        findViewById<AppCompatTextView>(R.id.tv_select).setText(options1Items[index].vlue)
        when (index) {
            0 -> setFragment(FragmentType.OS)
            1 -> setFragment(FragmentType.ART)
        }
    }

    /**
     * The picker has a single column, so only options1, the selected row index, matters and it is
     * passed straight to typeSelect.
     */
    fun selectType() {
        /*弹出选择器*/
        val pvOptions = OptionsPickerBuilder(
                getContext(),
                OnOptionsSelectListener { options1, options2, options3, v ->
                    typeSelect(options1)
                })
                .setTitleText("请选择认证方式")
                .setTitleSize(18)
                .setTitleColor(resources.getColor(R.color.c141413))
                .setTitleBgColor(resources.getColor(R.color.white))
                .setCancelText("取消")
                .setCancelColor(resources.getColor(R.color.cB8B8B8))
                .setSubmitText("确认")
                .setSubmitColor(resources.getColor(R.color.cF7E00B))
                .setContentTextSize(20)
                .setTextColorOut(resources.getColor(R.color.c141413))
                .setLineSpacingMultiplier(3.0f)
                .setItemVisibleCount(2)
                .isAlphaGradient(true)
                .build<ProTypeEntity<Int, String>>()

        pvOptions.setPicker(options1Items)
        pvOptions.show()
    }

    /**
     * 切换Fragment
     *
     * @param type
     */
    fun setFragment(type: FragmentType) {

        // A fresh transaction is created for each switch and kept in mTransaction until it is
        // committed below.
        mTransaction = supportFragmentManager.beginTransaction()

        // Hiding first leaves only the fragment added in this transaction visible.
        hideFragments(mTransaction!!)
        when (type) {
            FragmentType.OS -> {
                // A new instance is created on every switch and replaces the reference used by
                // hideFragments.
                OSFragment = ProfessCertificatOSFragment.newInstance(this.source, this, this._ID, this.occupationType, this.authStatus, this.rulsData)
                mTransaction!!.add(R.id.fragment_root, OSFragment!!, type.tag)
            }

            FragmentType.ART -> {
                ARTFragment = ProfessCertificatARTFragment.newInstance(this.source, this, this.rulsData)
                mTransaction!!.add(R.id.fragment_root, ARTFragment!!, type.tag)
            }

            FragmentType.ART_Next ->{
                ARTNextFragment = ProfessCertificatArtNextFragment.newInstance(this.source, this, this._ID, this.occupationType,
                        this.authStatus, this.rulsData, ImageUrlZheng, ImageUrlFan)
                // Only this step goes on the back stack, so a back press pops the transaction,
                // removes ART_Next and shows the hidden fragments again.
                mTransaction!!.add(R.id.fragment_root, ARTNextFragment!!, type.tag).addToBackStack(null)
            }
        }
        // This commits even after the activity state has been saved, at the price of that state
        // possibly being lost.
        mTransaction!!.commitAllowingStateLoss()
    }

    /**
     * 隐藏所有Fragment
     *
     * @param transaction
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (OSFragment != null) {
            transaction.hide(OSFragment!!)
        }

        if (ARTFragment != null) {
            transaction.hide(ARTFragment!!)
        }

        if(ARTNextFragment != null ) {
            transaction.hide(ARTNextFragment!!)
        }
    }

    /**
     * The URLs must be stored before setFragment, because the ART_Next instance reads
     * ImageUrlZheng and ImageUrlFan when it is created.
     */
    override fun gotoARTNext(zheng : String, fan : String) {
        this.ImageUrlZheng = zheng
        this.ImageUrlFan = fan
        setFragment(FragmentType.ART_Next)
    }

    override fun gotoART() {
        setFragment(FragmentType.ART)
    }
}
