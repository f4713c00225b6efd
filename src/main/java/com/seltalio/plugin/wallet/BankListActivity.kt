/*
 * Shows a searchable list of bank names and hands the chosen bank back to the calling screen. A
 * search box, the name list and an empty-state view are stacked in one RecyclerView through a
 * DelegateAdapter. Both the start hook and a search call getData, which requests banks with the
 * keyword as bankName, then fills the shared name lists and refreshes the adapters. Tapping a row
 * serializes the matching entry and finishes with a result. Loading, searching and returning a
 * result happen only when no "id" extra was passed.
 */
package com.seltalio.plugin.wallet

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.projectx.view.OnSerchAdapter
import com.seltalio.host.doctor_assistant.projectx.view.SearchAdapter
import com.seltalio.host.doctor_assistant.viewModel.NullViewAdapter
import com.seltalio.plugin.wallet.component.TextAdapter
import com.seltalio.plugin.wallet.entity.BannkListEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import java.util.ArrayList
import java.util.LinkedList

class BankListActivity  :EaseActivity(),OnSerchAdapter,TextAdapter.TextAdapterInter{

    //Adapter查询
    private var searchAdapter: SearchAdapter? = null
    private var delegateAdapter: DelegateAdapter? = null
    private var layoutManager: VirtualLayoutManager? = null
    private var nullAdapter: NullViewAdapter? = null
    private var  textAdapter:TextAdapter?=null

    //所有的adapter集合
    private val adapters: MutableList<DelegateAdapter.Adapter<out RecyclerView.ViewHolder>> =
        LinkedList()
    private val nullList: MutableList<Any> = ArrayList()

    /**
     * Display names shown by textAdapter; position i always matches banklist[i], which OnItemClick
     * relies on when it maps a tapped row back to its entity.
     */
    private val   list= arrayListOf<String>()
    override fun getLayoutId(): Int? {
      return R.layout.activity_mains
    }
    /**
     * An empty value means bank-choice mode; any non-empty "id" extra changes only the title and
     * turns off loading, searching and returning a result.
     */
    var  id ="";
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        id =this.intent.getStringExtra("id")?:""
        initView()
    }
    override fun doStartEvent() {
        super.doStartEvent()
         // Loads the full list with an empty keyword, and again on each later start.
         if (id.isEmpty()){
             getData("")
         }
    }


  fun initView(){
      findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener {
          this.finish()
      }
      var  titletv = findViewById<AppCompatTextView>(R.id.toolbar_title)
      if (id.isEmpty()) {
          titletv.setText("银行选择")
      }else{
          titletv.setText("开户行选择")
      }
      //VirtualLayoutManager.sDebuggable
      layoutManager = VirtualLayoutManager(getContext()!!)
      findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager
      delegateAdapter = DelegateAdapter(layoutManager!!)
      findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter
      searchAdapter =
          SearchAdapter(this, this)
      adapters.add(searchAdapter!!)
      textAdapter=  TextAdapter(this,list)
      textAdapter!!.inter = this
      adapters.add(textAdapter!!)
      nullAdapter = NullViewAdapter(this, "没有您查询的银行~", nullList)
      adapters.add(  nullAdapter!!)
      // Adapters stack vertically in the order added: search box, name list, empty view.
      delegateAdapter!!.setAdapters(adapters)
      delegateAdapter!!.notifyDataSetChanged()


  }

    override fun doSerachBtn(keywod: String) {
        if (id.isEmpty()) {
            getData(keywod)
        }
    }
    var banklist :List<BannkListEntity.Data> =arrayListOf()
    fun getData(sear:String){
      Kalle.get(UrlConfig.getBankList()).param("bankName",sear)
          .perform(object : SimpleCallback<BannkListEntity>(){
              override fun onResponse(response: SimpleResponse<BannkListEntity, String>?) {
                  // A response without succeed data leaves the earlier list and banklist
                  // untouched.
                  if( response?.succeed()?.data!=null){
                    banklist = response.succeed()?.data!!
                      list.clear()
                      // map runs only for its side effect; a null bankName still adds a row as ""
                      // so positions stay aligned with banklist.
                      banklist.map {
                          list.add(it.bankName?:"")
                      }
                      textAdapter!!.notifyDataSetChanged()
                      nullList.clear()
                      nullList.addAll(list)
                      nullAdapter!!.notifyDataSetChanged()
                  }
              }

          })
   }

    override fun OnItemClick(index: Int) {
         if (id.isEmpty()) {
             var intent =Intent()
             // index comes from the tapped TextAdapter row; for example, row 2 sends banklist[2]
             // as JSON under "bean".
             intent.putExtra("bean",banklist!!.get(index).toJson())
             // The caller must check for result code 10001 to read the "bean" extra.
             setResult(10001,intent)
             this.finish()
         }
    }

}
