/*
 * Binds a list of step messages into a numbered vertical list inside a vlayout DelegateAdapter,
 * one row per string. For each row, onBindViewHolder shows the 1-based step number and turns any
 * text wrapped in {braces} into coloured text with the braces removed. It rewrites braces to the
 * INTERCEPT_START/INTERCEPT_END markers and asks getSpecialContentPointList for the ranges between
 * them. It then strips the markers and puts a colour span over each range. The context and list
 * fields are shared by inflation, binding and getItemCount, and the list must not be null once
 * rows are requested.
 */
package com.seltalio.host.doctor_assistant.projectx.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.seltalio.host.doctor_assistant.R;
import com.evribex.app.adapter.SmartRecyclerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProjectInfoProcedureXAdapter extends DelegateAdapter.Adapter<SmartRecyclerHolder> {
    private Context context;
    private List<String> list;
    /**
     * Both markers are passed to String.split and replaceAll as regular expressions, so any new
     * value must have no regex meaning or must be escaped.
     */
    public static String INTERCEPT_START="<";

    public static String INTERCEPT_END=">";

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public ProjectInfoProcedureXAdapter(Context context, List<String> list){
        this.context=context;
        this.list=list;
    }
    @NonNull
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public SmartRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.progress_procedure_message,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull SmartRecyclerHolder holder, int position) {
        AppCompatTextView tv_index =(AppCompatTextView) holder.getRootView().findViewById(R.id.tv_index);
        AppCompatTextView tv_message =(AppCompatTextView) holder.getRootView().findViewById(R.id.tv_message);
        View viewLine1 = holder.getRootView().findViewById(R.id.v_line1);
        View viewLine2 = holder.getRootView().findViewById(R.id.v_line2);
        // Connector lines are hidden above the first step and below the last step, so the line
        // runs only between steps; a one-item list hides both.
        if(position==0) {
            viewLine1.setVisibility(View.GONE);
        }else{
            viewLine1.setVisibility(View.VISIBLE);
        }
        if(position==list.size()-1){
            viewLine2.setVisibility(View.GONE);
        }else{
            viewLine2.setVisibility(View.VISIBLE);
        }

        tv_index.setText((position+1)+"");

        // Braces become markers, so a brace-wrapped phrase and a marker-wrapped phrase are both
        // highlighted.
        String content= list.get(position).replace("{","<").replace("}",">");
        // The pattern "<|>" splits on either marker, so every opening or closing marker ends a
        // segment.
        List<Point> specialPointList = getSpecialContentPointList(content, INTERCEPT_START + "|" + INTERCEPT_END);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Offsets from getSpecialContentPointList already skip the markers, so they line up with
        // this stripped text.
        spannableStringBuilder.append(content.replaceAll(INTERCEPT_START, "").replaceAll(INTERCEPT_END, ""));
        for (Point point : specialPointList) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cf4900c)), point.x, point.y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_message.setText(spannableStringBuilder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * 获取特殊文本位置
     */

    public List<Point> getSpecialContentPointList(String content, String specialIntercept) {

        List<Point> pointList = new ArrayList<>();
        if (Objects.isNull(content)) {
            return pointList;
        }

        if (Objects.isNull(specialIntercept)) {
            pointList.add(new Point(0, content.length()));
            return pointList;
        }
        // Example: "a<bc>d" splits into ["a","bc","d"]; index 0 moves start to 1, index 1 adds
        // Point(1,3), and index 2 moves start to 4, so "bc" in "abcd" is coloured.
        String[] interceptResult = content.split(specialIntercept);
        int startIndex = 0;
        // Odd segments sit between markers; a leading marker yields an empty segment 0, which
        // keeps that parity.
        for (int i = 0; i < interceptResult.length; i++) {
            if (i % 2 == 1) {
                pointList.add(new Point(startIndex, startIndex + interceptResult[i].length()));
                startIndex += interceptResult[i].length();
            } else {
                startIndex += interceptResult[i].length();
            }
        }
        return pointList;
    }

    /**
     * x is the inclusive start and y the exclusive end of a highlighted range, both counted in the
     * marker-free text.
     */
    class Point {
        int x;
        int y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
