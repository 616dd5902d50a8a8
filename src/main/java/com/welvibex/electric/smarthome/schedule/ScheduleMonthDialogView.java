/*
 * Displays a month as a grid of 31 bold day labels and tints in light green each day whose flag
 * character in a given char array is '1'. The constructor does all the work in one pass. It
 * inflates the layout into itself, looks up the 31 labels and applies the bold font to each. It
 * then walks the flag array from its last character toward its first. The final character stands
 * for day 1, the one before it for day 2, and so on up to day 31.
 */
package com.welvibex.electric.smarthome.schedule;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.smarthome.R;

import java.util.Date;

/**
 * Holds no state beyond the label references; once the constructor returns, the highlighting is
 * fixed and nothing in this class changes it again.
 */
public class ScheduleMonthDialogView extends LinearLayout
{
    /**
     * Shared by all instances and used only in the constructor's catch block.
     */
    private static final Logger logger = LoggerFactory.getLogger(ScheduleMonthDialogView.class);
    /**
     * Labels for days 1 to 31, one field each; day N is tinted when the character N positions from
     * the end of the flag array is '1'.
     */
    private TextView day1;
    private TextView day2;
    private TextView day3;
    private TextView day4;
    private TextView day5;
    
    /**
     * These fields are filled only by the constructor's lookups; if setup throws partway through,
     * the fields after that point stay null.
     */
    private TextView day6;
    private TextView day7;
    private TextView day8;
    private TextView day9;
    private TextView day10;
    private TextView day11;
    private TextView day12;
    private TextView day13;
    
    private TextView day14;
    private TextView day15;
    private TextView day16;
    private TextView day17;
    private TextView day18;
    private TextView day19;
    private TextView day20;
    
    private TextView day21;
    private TextView day22;
    private TextView day23;
    private TextView day24;
    private TextView day25;
    private TextView day26;
    private TextView day27;
    
    private TextView day28;
    private TextView day29;
    private TextView day30;
    private TextView day31;
    
    /**
     * Builds and highlights the grid at once. dayChar may be null or empty, in which case every
     * label keeps the color the layout gives it. The AttributeSet goes to LinearLayout unchanged
     * and may be null, which is what the detail view's click listener passes.
     */
    public ScheduleMonthDialogView(Context context,char[] dayChar, AttributeSet attrs)
    {
        super(context, attrs);
        // Attaching the inflated layout to this view (third argument true) makes the layout root
        // this view's first child. findViewById searches there below, and the detail view reaches
        // the grid's children there through getChildAt(0).
        LayoutInflater.from(context).inflate(R.layout.schedule_monthly_dialog_layout, this, true);
        try
        {
            // Each cast assumes the layout declares a TextView under that id in the
            // R.scheduleMonth group; a different view type throws ClassCastException into the
            // catch below.
            day1 = (TextView)findViewById(R.scheduleMonth.day1);
            day2 = (TextView)findViewById(R.scheduleMonth.day2);
            day3 = (TextView)findViewById(R.scheduleMonth.day3);
            day4 = (TextView)findViewById(R.scheduleMonth.day4);
            day5 = (TextView)findViewById(R.scheduleMonth.day5);
            
            day6 = (TextView)findViewById(R.scheduleMonth.day6);
            day7 = (TextView)findViewById(R.scheduleMonth.day7);
            day8 = (TextView)findViewById(R.scheduleMonth.day8);
            day9 = (TextView)findViewById(R.scheduleMonth.day9);
            day10 = (TextView)findViewById(R.scheduleMonth.day10);
            day11 = (TextView)findViewById(R.scheduleMonth.day11);
            day12 = (TextView)findViewById(R.scheduleMonth.day12);
            day13 = (TextView)findViewById(R.scheduleMonth.day13);
            
            day14 = (TextView)findViewById(R.scheduleMonth.day14);
            day15 = (TextView)findViewById(R.scheduleMonth.day15);
            day16 = (TextView)findViewById(R.scheduleMonth.day16);
            day17 = (TextView)findViewById(R.scheduleMonth.day17);
            day18 = (TextView)findViewById(R.scheduleMonth.day18);
            day19 = (TextView)findViewById(R.scheduleMonth.day19);
            day20 = (TextView)findViewById(R.scheduleMonth.day20);
            
            day21 = (TextView)findViewById(R.scheduleMonth.day21);
            day22 = (TextView)findViewById(R.scheduleMonth.day22);
            day23 = (TextView)findViewById(R.scheduleMonth.day23);
            day24 = (TextView)findViewById(R.scheduleMonth.day24);
            day25 = (TextView)findViewById(R.scheduleMonth.day25);
            day26 = (TextView)findViewById(R.scheduleMonth.day26);
            day27 = (TextView)findViewById(R.scheduleMonth.day27);
            
            day28 = (TextView)findViewById(R.scheduleMonth.day28);
            day29 = (TextView)findViewById(R.scheduleMonth.day29);
            day30 = (TextView)findViewById(R.scheduleMonth.day30);
            day31 = (TextView)findViewById(R.scheduleMonth.day31);
            
            // Every label gets the bold font before any coloring, so the typeface is the same
            // whether or not a day is flagged; the later color change does not touch it.
            AndroidUtil.setArialBold(context, day1);
            AndroidUtil.setArialBold(context, day2);
            AndroidUtil.setArialBold(context, day3);
            AndroidUtil.setArialBold(context, day4);
            AndroidUtil.setArialBold(context, day5);
            AndroidUtil.setArialBold(context, day6);
            AndroidUtil.setArialBold(context, day7);
            AndroidUtil.setArialBold(context, day8);
            AndroidUtil.setArialBold(context, day9);
            
            AndroidUtil.setArialBold(context, day10);
            AndroidUtil.setArialBold(context, day11);
            AndroidUtil.setArialBold(context, day12);
            AndroidUtil.setArialBold(context, day13);
            AndroidUtil.setArialBold(context, day14);
            AndroidUtil.setArialBold(context, day15);
            AndroidUtil.setArialBold(context, day16);
            AndroidUtil.setArialBold(context, day17);
            AndroidUtil.setArialBold(context, day18);
            
            AndroidUtil.setArialBold(context, day19);
            AndroidUtil.setArialBold(context, day20);
            AndroidUtil.setArialBold(context, day21);
            AndroidUtil.setArialBold(context, day22);
            AndroidUtil.setArialBold(context, day23);
            AndroidUtil.setArialBold(context, day24);
            AndroidUtil.setArialBold(context, day25);
            AndroidUtil.setArialBold(context, day26);
            AndroidUtil.setArialBold(context, day27);
            
            AndroidUtil.setArialBold(context, day28);
            AndroidUtil.setArialBold(context, day29);
            AndroidUtil.setArialBold(context, day30);
            AndroidUtil.setArialBold(context, day31);
            
            // A null or empty array skips highlighting entirely; no default days are chosen.
            if(null!=dayChar && dayChar.length > 0)
            {
                // Walking from the last index down makes the distance dayChar.length - i count 1,
                // 2, 3 from the right end, and that distance is the day number. The direction of
                // the walk does not change the result, since each index maps to at most one label.
                for(int i=(dayChar.length - 1);i >= 0;i--)
                {
                    // Only the character '1' tints a label; '0' or any other character leaves it
                    // alone, and no step resets a label that is already tinted.
                    if(dayChar[i]=='1')
                    {
                        // Worked example: for a 31-character array ending in "101", i = 30 gives
                        // 31 - 30 = 1 and tints day 1. i = 29 gives 2 but holds '0', so it is
                        // skipped. i = 28 gives 3 and tints day 3. In an array longer than 31, the
                        // characters before the last 31 give distances above 31, match no branch
                        // and are ignored. An array shorter than 31 can only reach the lower days.
                        if((dayChar.length - i) == 31)
                        {
                            // The color comes from the ActionBarSherlock library's R class, not
                            // the app's own, and each branch fetches it again from resources.
                            day31.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 30)
                        {
                            day30.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 29)
                        {
                            day29.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 28)
                        {
                            day28.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 27)
                        {
                            day27.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 26)
                        {
                            day26.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 25)
                        {
                            day25.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 24)
                        {
                            day24.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 23)
                        {
                            day23.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 22)
                        {
                            day22.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 21)
                        {
                            day21.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 20)
                        {
                            day20.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 19)
                        {
                            day19.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 18)
                        {
                            day18.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 17)
                        {
                            day17.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 16)
                        {
                            day16.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 15)
                        {
                            day15.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 14)
                        {
                            day14.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 13)
                        {
                            day13.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 12)
                        {
                            day12.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 11)
                        {
                            day11.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 10)
                        {
                            day10.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 9)
                        {
                            day9.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 8)
                        {
                            day8.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 7)
                        {
                            day7.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 6)
                        {
                            day6.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 5)
                        {
                            day5.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 4)
                        {
                            day4.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 3)
                        {
                            day3.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 2)
                        {
                            day2.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                        else if((dayChar.length - i) == 1)
                        {
                            // Day 1 is always the last character of the array, so an array of
                            // length one can only ever tint this label.
                            day1.setTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
                        }
                    }
                }
            }
            
        }
        catch(Exception e)
        {
            // Logs the current time, OS release and SDK level together with the exception, then
            // swallows it. The caller still gets the view, with whatever labels were set up before
            // the failure.
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
            // Also prints the stack trace to standard error, in addition to the logger entry.
            e.printStackTrace();
        }
    }
}
