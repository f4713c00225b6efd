/*
 * Shows a list of invoice entries in rows inflated from one layout, each holding a picture section
 * and a file section, and the adapter-wide type decides which one a row uses. Type 1 loads the
 * invoice picture with Glide and shows its number. Type 2 shows a file row whose icon and click
 * target depend on whether isFileImage sees an image extension. Taps go to the callback: pictures
 * and image files go to onImageClick, and other files go to onPDFClick with url and name. The
 * callback must be assigned before the user taps a row.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.wallet.entity.InvoiceDetailEntity
import com.evribex.app.adapter.SmartRecyclerHolder

class PaperImageAdapter(context: Context?, list: List<InvoiceDetailEntity.Data.Invoice>?, type: Int?)
    : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context? = context!!
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    var callback: PaperImageAdapterCallbakc? = null
    var specialType: Int = 0 //代表特殊处理的类型
    /**
     * A null list becomes an empty ArrayList, so getItemCount returns 0.
     */
    var list = list?: ArrayList()
    /**
     * A null type falls back to 1, so the adapter starts in picture mode. A type other than 1 or 2
     * makes onBindViewHolder set nothing.
     */
    var type: Int? = type?: 1
    var fileType:Int? = 1

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        var item = list[position]
        // Picture mode uses invoicePic and invoiceNo. A null picture becomes an empty string, both
        // for Glide and for the click.
        if(this.type!=null&&this.type==1){
            Glide.with(context!!).load(item.invoicePic?:"").into(holder.rootView!!.findViewById(R.id.iv_paper) as AppCompatImageView )
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_paper_code).text = item?.invoiceNo?:""

            holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_paper).setOnClickListener {
                this.callback!!.onImageClick(item.invoicePic?:"")
            }

            // All three visibilities are set on every bind because a recycled holder may still
            // show the other mode's section.
            holder.rootView!!.findViewById<LinearLayout>(R.id.ll_xinxi).visibility = View.VISIBLE
            holder.rootView!!.findViewById<RelativeLayout>(R.id.rl_image_view).visibility = View.VISIBLE
            holder.rootView!!.findViewById<ConstraintLayout>(R.id.ll_pdf_view).visibility = View.GONE
        }else if(this.type!=null&&this.type==2){

            holder.rootView!!.findViewById<LinearLayout>(R.id.ll_xinxi).visibility = View.GONE
            holder.rootView!!.findViewById<RelativeLayout>(R.id.rl_image_view).visibility = View.GONE
            holder.rootView!!.findViewById<ConstraintLayout>(R.id.ll_pdf_view).visibility = View.VISIBLE
            // For example, "scan.JPG" gets the image icon and a click to onImageClick(url).
            // "bill.pdf" gets the pdf icon and a click to onPDFClick(url, "bill.pdf").
            if (this.isFileImage(item.fileName?:"")){
                holder.rootView!!.findViewById<ConstraintLayout>(R.id.ll_pdf_view).setOnClickListener {
                    this.callback!!.onImageClick(item.url?:"")
                }
                holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_pdf_name).text = item.fileName?:""
                Glide.with(context!!).load(R.drawable.icon_img).into(holder.rootView!!.findViewById(R.id.iv_pdf_icon) as AppCompatImageView )
            }else{
                holder.rootView!!.findViewById<ConstraintLayout>(R.id.ll_pdf_view).setOnClickListener {
                    this.callback!!.onPDFClick(item.url?:"",item.fileName?:"")
                }
                holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_pdf_name).text = item.fileName?:""
                Glide.with(context!!).load(R.drawable.icon_pdf).into(holder.rootView!!.findViewById(R.id.iv_pdf_icon) as AppCompatImageView )
            }

        }
    }


    /**
     * attachToRoot is false, so the RecyclerView attaches the row itself while the parent still
     * supplies layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_paper_img,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = list.size
    /**
     * The same LinearLayoutHelper instance is handed to the DelegateAdapter each time it asks.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper!!

    interface PaperImageAdapterCallbakc{
        fun onPDFClick(url:String,fileName:String)
        fun onImageClick(imageUrl:String)
    }

    /**
     * The extension is the text after the last dot, and the comparison ignores case. For
     * example, "a.png" and "a.PNG" match but ".png" does not. A leading dot yields index 0 and
     * therefore no extension.
     */
    private fun isFileImage(fileName: String): Boolean {
        var type:String = try {
            var index = fileName.lastIndexOf('.')
            if (index > 0) {
                fileName.substring(index + 1)
            } else ""
        } catch (e: Exception) {
            ""
        }

        // Only jpg, png, jpeg, bmp and gif count as images. Any other extension, or none at all,
        // sends the file to the pdf branch.
        return type !=null && (type.equals("jpg", true) || type.equals("png", true) || type.equals("jpeg", true) || type.equals("bmp", true) || type.equals("gif", true))
    }
}
