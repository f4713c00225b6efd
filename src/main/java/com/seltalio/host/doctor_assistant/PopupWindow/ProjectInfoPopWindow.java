/*
 * Shows one project's settings in a full-width popup and keeps a single shared instance tied to
 * the activity that asked for it. getInstance builds the popup, and the constructor inflates the
 * layout, wires the buttons and looks up every TextView once. setData stores a bean and calls
 * updata, which fills each text and shows or hides each title/content pair. Every button only
 * closes the popup, and the phone button then opens customer service. Dismissing clears the shared
 * reference, so the next getInstance inflates a new popup that needs setData again.
 */
package com.seltalio.host.doctor_assistant.PopupWindow;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.seltalio.host.doctor_assistant.App;
import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.mine.ProfessionalEnum;
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ProjectInfoPopWindow extends PopupWindow {

    /**
     * View references filled once by initPop and rewritten by each updata call; most are
     * title/content pairs whose visibility is always switched together.
     */
    TextView tv_title_bg, tv_content_bg,tv_title_zz,tv_content_zz,tv_title_cjf_t,tv_content_cjf_t,tv_title_fw,tv_title_cj,chengjie, jixiao, faqi, fuwu, nianling, jianjie, name, tv_title_nl,tv_title_td,tv_content_td;
    TextView tv_zhiye_rz_title,tv_zhiye_rz_content;
    TextView xiangmufaqi_title_tv;
    /**
     * Latest bean from setData. updata dereferences it outside any try block, so it must be
     * non-null.
     */
    private ProjectSettingInfoBean.Data data;
    /**
     * Used to inflate the layout, as the identity key in getInstance, and as the target for the
     * customer-service call.
     */
    private final FragmentActivity context;

    /**
     * Views already exist because the constructor ran initPop, so this can be called at any time
     * after getInstance, even while the popup is showing, and the content refreshes at once.
     */
    public void setData(ProjectSettingInfoBean.Data data) {
        this.data = data;
        updata();
    }

    /**
     * One instance at a time. It is bound to the FragmentActivity it was created with and is
     * released when dismissed, so a later call from another activity inflates a new one.
     */
    private static volatile ProjectInfoPopWindow projectInfoPopWindow;
    /**
     * A new instance is created when none is held or when the held one belongs to a different
     * context.
     */
    public static ProjectInfoPopWindow getInstance(FragmentActivity context){
        // Contexts are compared by reference. If activity A holds the instance and activity B
        // calls, B gets a new popup and the static field now points to it, while A's popup object
        // is untouched.
        if(projectInfoPopWindow==null||projectInfoPopWindow.context!=context){
            synchronized (ProjectInfoPopWindow.class){
                if(projectInfoPopWindow==null||projectInfoPopWindow.context!=context){
                    projectInfoPopWindow=new ProjectInfoPopWindow(context);
                }
            }
        }
        return projectInfoPopWindow;
    }

    /**
     * Private, so getInstance is the only way to obtain one, and initPop always runs before
     * setData can be called.
     */
    private ProjectInfoPopWindow(FragmentActivity context) {
        this.context = context;
        initPop();
    }


    /**
     * A call while the popup is already showing is ignored, so it is not moved; to reposition it,
     * dismiss it first.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!isShowing()) {
            super.showAtLocation(parent, gravity, x, y);
        }
    }
    /**
     * The shared reference is cleared even when the popup was not showing.
     */
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        // The identity check keeps a late dismiss of an older instance from clearing a newer one
        // created for another activity.
        if (projectInfoPopWindow == this) {
            projectInfoPopWindow = null;
        }
    }

    private void initPop() {
        // Inflated with no parent; the popup sizes below replace any layout params.
        View view = View.inflate(context, R.layout.progress_message_d,null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Translucent black backdrop; together with focusable and outside-touchable, a tap outside
        // the content closes the popup.
        setBackgroundDrawable(new ColorDrawable(0x33000000));
        setAnimationStyle(R.style.mypopwindow_anim_style);

        // The close icon, cancel and OK buttons all do the same thing: dismiss.
        view.findViewById(R.id.iv_cloce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tv_cancle = view.findViewById(R.id.tv_cancel);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tv_phone = view.findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first; the final context field stays valid after the shared
                // reference is cleared.
                dismiss();
                App.Companion.get().gotoKefu(context);
            }
        });
        // updata writes to every field found here, so each id must resolve or the write to it
        // throws.
        name = view.findViewById(R.id.name);
        jianjie = view.findViewById(R.id.jianjie);
        faqi = view.findViewById(R.id.faqi);
        fuwu = view.findViewById(R.id.fuwu);
        chengjie = view.findViewById(R.id.chenjie);
        tv_title_nl = view.findViewById(R.id.tv_title_nl);
        nianling = view.findViewById(R.id.nianling);
        jixiao = view.findViewById(R.id.jixiao);
        tv_zhiye_rz_title = view.findViewById(R.id.tv_zhiye_rz_title);
        tv_zhiye_rz_content = view.findViewById(R.id.tv_zhiye_rz_content);
        xiangmufaqi_title_tv = view.findViewById(R.id.xiangmufaqi_title_tv);
        tv_title_fw = view.findViewById(R.id.tv_title_fw);
        tv_title_cj = view.findViewById(R.id.tv_title_cj);
        tv_title_cjf_t = view.findViewById(R.id.tv_title_cjf_t);
        tv_content_cjf_t = view.findViewById(R.id.tv_content_cjf_t);
        tv_title_bg = view.findViewById(R.id.tv_title_bg);
        tv_content_bg = view.findViewById(R.id.tv_content_bg);
        tv_title_zz = view.findViewById(R.id.tv_title_zz);
        tv_content_zz = view.findViewById(R.id.tv_content_zz);
        tv_title_td = view.findViewById(R.id.tv_title_td);
        tv_content_td = view.findViewById(R.id.tv_content_td);
    }

    /**
     * Each step either sits in its own try block, so a failing getter skips only that step, or
     * checks for null and empty text and hides the whole title/content pair.
     */
    private void updata() {
        try {
            // The text is set even when the pair is hidden.
            tv_title_cjf_t.setVisibility(data.getUserTypeShow()?View.VISIBLE:View.GONE);
            tv_content_cjf_t.setVisibility(data.getUserTypeShow()?View.VISIBLE:View.GONE);
            tv_content_cjf_t.setText(data.getUserTypeTxt());
        }catch (Exception e){

        }
        try {

            // "-" stays as the shown value when the background code matches none of the nine enum
            // types checked below.
            String value = "-";
            if(data.getProjectBackground()==ProfessionalEnum.YISHENG.getType()){
                value = ProfessionalEnum.YISHENG.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.HUSHI.getType()){
                value = ProfessionalEnum.HUSHI.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.JIANKANG.getType()){
                value = ProfessionalEnum.JIANKANG.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.SHICHANGRENYIAN.getType()){
                value = ProfessionalEnum.SHICHANGRENYIAN.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.LICHUANGXIETIAO.getType()){
                value = ProfessionalEnum.LICHUANGXIETIAO.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.LICHUANGJIACHA.getType()){
                value = ProfessionalEnum.LICHUANGJIACHA.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.YAODIANDIANYUAN.getType()){
                value = ProfessionalEnum.YAODIANDIANYUAN.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.YAOSHI.getType()){
                value = ProfessionalEnum.YAOSHI.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.QITA.getType()){
                value = ProfessionalEnum.QITA.getNames();
            }
            tv_content_bg.setText(value);
            // The text is filled before visibility is decided, so a hidden pair still holds the
            // mapped name.
            tv_title_bg.setVisibility(data.getbagReqShow()?View.VISIBLE:View.GONE);
            tv_content_bg.setVisibility(data.getbagReqShow()?View.VISIBLE:View.GONE);
        }catch (Exception e){

        }
        // On null or empty the old text stays in the hidden view; it reappears only once a later
        // bean supplies new text.
        if(data.getQuaReq()!=null&&!data.getQuaReq().isEmpty()){
            tv_title_zz.setVisibility(View.VISIBLE);
            tv_content_zz.setVisibility(View.VISIBLE);
            tv_content_zz.setText(data.getQuaReq());
        }else{
            tv_title_zz.setVisibility(View.GONE);
            tv_content_zz.setVisibility(View.GONE);
        }

        if(data.getIndustryName()!=null&&!data.getIndustryName().isEmpty()){
            xiangmufaqi_title_tv.setVisibility(View.VISIBLE);
            faqi.setVisibility(View.VISIBLE);
            faqi.setText(data.getIndustryName());
        }else{
            xiangmufaqi_title_tv.setVisibility(View.GONE);
            faqi.setVisibility(View.GONE);
        }

        if(data.getSecondName()!=null&&!data.getSecondName().isEmpty()){
            tv_title_fw.setVisibility(View.VISIBLE);
            fuwu.setVisibility(View.VISIBLE);
            fuwu.setText(data.getSecondName());
        }else{
            tv_title_fw.setVisibility(View.GONE);
            fuwu.setVisibility(View.GONE);
        }

        if(data.getCompanyName()!=null&&!data.getCompanyName().isEmpty()){
            tv_title_cj.setVisibility(View.VISIBLE);
            chengjie.setVisibility(View.VISIBLE);
            chengjie.setText(data.getCompanyName());
        }else{
            tv_title_cj.setVisibility(View.GONE);
            chengjie.setVisibility(View.GONE);
        }


        // Name and introduction are always visible; only their text changes.
        try{
            name.setText(data.getProjectName());
        }catch (Exception e){

        }

        try{
            jianjie.setText(data.getIntroduction());
        }catch (Exception e){

        }

        try{
            // For example, ages 18 and 60 give "18-60周岁"; the row shows only when getAgeShow is
            // true.
            nianling.setText(data.getAgeStart()+"-"+data.getAgeEnd()+"周岁");
            nianling.setVisibility(data.getAgeShow()?View.VISIBLE:View.GONE);
            tv_title_nl.setVisibility(data.getAgeShow()?View.VISIBLE:View.GONE);

        }catch (Exception e){
            // Only the text is cleared; visibility keeps whatever it was before.
            nianling.setText("");
        }

        try{
            // Type 19 shows a fixed settlement text instead of a price.
            if(data.getProjectType()==19){
                jixiao.setText("按服务结果实际结算");
            }else{
                // The price is parsed from the string; a non-numeric value throws, and the text
                // is cleared.
                jixiao.setText(getNoMoreThanTwoDigits(Double.valueOf(data.getCsoPrice()))+"元/单");
            }
        }catch (Exception e){
            jixiao.setText("");
        }

        if(data.getOccupationAuth()!=null&&!data.getOccupationAuth().isEmpty()){
            tv_zhiye_rz_title.setVisibility(View.VISIBLE);
            tv_zhiye_rz_content.setVisibility(View.VISIBLE);
            tv_zhiye_rz_content.setText(data.getOccupationAuth());
        }else{
            tv_zhiye_rz_title.setVisibility(View.GONE);
            tv_zhiye_rz_content.setVisibility(View.GONE);
        }
        if(data.getPayPassagewayName()!=null&&!data.getPayPassagewayName().isEmpty()){
            tv_title_td.setVisibility(View.VISIBLE);
            tv_content_td.setVisibility(View.VISIBLE);
            tv_content_td.setText(data.getPayPassagewayName());
        }else{
            tv_title_td.setVisibility(View.GONE);
            tv_content_td.setVisibility(View.GONE);
        }
    }

    /**
     * 将Double类型数字向下截取，保留两位小数
     * @param value
     * @return
     */
    private  String getNoMoreThanTwoDigits(Double value) {

        try{
            // FLOOR rounds toward negative infinity: 12.349 gives "12.34", 7 gives "7.00", and
            // -1.001 gives "-1.01".
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.FLOOR);
            return df.format(value);
        }catch (Exception e){
            // If formatting throws, the unformatted Double text is returned instead.
            return value.toString();
        }
    }
}
