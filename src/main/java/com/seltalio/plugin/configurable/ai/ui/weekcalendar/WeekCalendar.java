/*
 * Horizontal strip of day cells built on a RecyclerView whose adapter reads a list owned by this
 * view, while today and the selected day live in a CalendarViewDelegate. Callers fill the days
 * with setCalendars, set a selection with setSelectCalender, then call notifyDataSetChanged, which
 * scrolls near the selected day and redraws. A tap on an unselected day moves the selection flag,
 * updates the delegate and reports the day to the DateSelectListener. notifyUpDataSetChanged
 * copies only scheme values from incoming days into the held list before the same refresh.
 */
package com.seltalio.plugin.configurable.ai.ui.weekcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.log.ELog;
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.entity.Calendar;
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.listener.DateSelectListener;
import com.teltabex.adapter.DayRecyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一周的日期布局
 */
public class WeekCalendar extends LinearLayout {
    private static final String TAG = "WeekCalendar";
    private DayRecyAdapter adapter;
    private RecyclerView recyclerView;
    private DateSelectListener dateSelectListener;
    //日历控制器
    private CalendarViewDelegate mDelegate;
    /**
     * The adapter holds this same list object, so it is only ever filled or changed in place,
     * never replaced; positions are read as day number minus one.
     */
    private List<Calendar> calendars;

    public WeekCalendar(Context context) {
        this(context, null);
    }

    public WeekCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化 日历控制器
        mDelegate = new CalendarViewDelegate(context, attrs);
        initView();

    }

    private void initView() {
        setOrientation(VERTICAL);//竖直布局
        addWeekView();
    }

    private void addWeekView() {
        // Inflated without attaching, so the full-size layout params set next take effect before
        // addView adds it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_calendar_content, this,false);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = (RecyclerView) view.findViewById(R.id.rg_week);
        addView(view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        //水平滚动
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);


        calendars = new ArrayList<>();
        adapter = new DayRecyAdapter(R.layout.item_day, calendars);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((position, item) -> {
            if (dateSelectListener == null) return;
            if (position < 0) return;
            if (item == null) return;
            try {
                Calendar dayBean = (Calendar) item;
                // Tapping the already selected day does nothing and does not notify the listener.
                if (dayBean.isSelectDay()) {
                    return;
                }
                dayBean.setSelectDay(true);
                //修改当前选中 为 不选中
                Calendar selectedDay = mDelegate.getSelectedDay();
                selectedDay.setSelectDay(false);
                // Each day is written back at day minus one, so day 5 goes to index 4. Any
                // exception in these steps, such as a null selection or an index outside the list,
                // ends the handler without notifying the listener.
                calendars.set(dayBean.getDay() - 1, dayBean);
                calendars.set(selectedDay.getDay() - 1, selectedDay);

                mDelegate.setSelectedCalendar(dayBean);

                dateSelectListener.onDateSelect(dayBean);

            } catch (Exception e) {

            }
        });
    }

    /**
     * Only refills the shared list; the adapter is not told, so notifyDataSetChanged must follow
     * for the strip to redraw.
     */
    public void setCalendars(List<Calendar> calendars) {
        this.calendars.clear();
        this.calendars.addAll(calendars);
    }

    public List<Calendar> getCalendars() {
        return calendars;
    }

    public void setDateSelectListener(DateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;

    }

    /**
     * 掉受到更新状态通知，更新当资料结构体，调用更新标记位
     */
    public void notifyUpDataSetChanged(List<Calendar> calendars) {
        // Returns without refreshing when the incoming list is null or the held list is empty.
        if (calendars == null) return;
        if (getCalendars().isEmpty()) return;
        if (this.calendars == null) return;
        if (this.calendars.isEmpty()) return;
        try {
            // Only the scheme is copied onto the held entry at day minus one, e.g. an incoming day
            // 12 updates index 11. An exception stops the loop part-way, leaves the entries
            // already updated, and the refresh below still runs.
            for (Calendar calendar : calendars) {
                Calendar c = this.calendars.get(calendar.getDay() - 1);
                c.setScheme(calendar.getScheme());
                this.calendars.set(calendar.getDay() - 1, c);
            }
        } catch (Exception e) {
            ELog.e("TAG", e.toString());
        }
        notifyDataSetChanged();
    }

    /**
     * 滚动到选中的日子并刷新列表
     */
    public void notifyDataSetChanged() {
        if(adapter==null){
            return;
        }
        //滚动到 选中的位置
        scroll(recyclerView, getSelectCalender());
        adapter.notifyDataSetChanged();

    }

    /**
     * @return 获取日历控制器的当前日历
     */
    public Calendar getCurCalender() {
        return mDelegate.getCurrentDay();
    }


    /**
     * @return 获取日历控制器 选中的当前日历
     */
    public Calendar getSelectCalender() {
        return mDelegate.getSelectedDay();
    }

    /**
     * 要要选中的日历
     *
     * @param calendar
     */
    public void setSelectCalender(Calendar calendar) {
        // Only stores the reference: the calendar's own selection flag is not changed and nothing
        // is redrawn.
        mDelegate.setSelectedCalendar(calendar);

    }

    /**
     * @return 当前的日
     */
    public int getCurDay() {
        return mDelegate.getCurrentDay().getDay();
    }

    /**
     * @return 当前的月
     */
    public int getCurMonth() {
        return mDelegate.getCurrentDay().getMonth();
    }

    /**
     * @return 当前的年
     */
    public int getCurYear() {
        return mDelegate.getCurrentDay().getYear();
    }


    private void scroll(RecyclerView recyclerView, Calendar calendar) {

        // Aims two positions before the selected index so that day sits third from the left: day
        // 10 gives index 9 and target 7, day 4 gives index 3 and target 1, and day 3 or earlier
        // gives target 0.
        int currentTime = calendar.getDay() - 1;//当前时间
        //将当前时间 放在中间
        int firstTime = currentTime;
        if (firstTime > 2) {
            firstTime = currentTime - 2;
        } else {
            firstTime = 0;
        }

        scrollToNextShotDate(recyclerView, firstTime);

    }

    /**
     * RecyclerView四个位置的滚动方式(滚动到顶部)
     * 下面主要看RecyclerView四个位置的滚动，无非就是LayouManager.scrollTosition(int position)  和
     * LayouManager.startSmoothScroller(RecyclerView.SmoothScroller smoothScroller) 方法。
     * 而 smoothScroller 可以是 LinearSmoothScroller。里面的snap相关方法都是返回-1。
     *
     * @param recyclerView
     * @param position
     */
    private void scrollToNextShotDate(final RecyclerView recyclerView, int position) {
        RecycleScrollTopScroller topScroller = new RecycleScrollTopScroller(recyclerView.getContext());
        topScroller.setTargetPosition(position);
        recyclerView.getLayoutManager().startSmoothScroll(topScroller);
    }

    /**
     * Snapping to start makes the target item land at the leading edge of the list, instead of
     * just being scrolled into view, which is what the default LinearSmoothScroller preference
     * does.
     */
    class RecycleScrollTopScroller extends LinearSmoothScroller {

        public RecycleScrollTopScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
