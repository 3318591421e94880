/*
 * Computes dates relative to the device clock and either formats them with SimpleDateFormat or
 * splits them into a YearMonthDay with a 1-based month. Methods that need the current time build a
 * fresh Calendar on each call, while getDay, getMonth and getYear read the one shared static
 * calendar.
 */
package obnonia.qlmobile.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间相关工具类
 * 
 */
public class DateUtil
{
    /**
     * 时间对象
     */
    public static Calendar calendar = Calendar.getInstance();
    
    /**
     * 取X个月前指定格式的日期
     * 
     * @param iDateField
     *            月
     * @param dateFormat
     *            日期格式
     * @return 指定格式的日期 ，如2008-01-02
     */
    public static String formatMonthsAgo(int iDateField, String dateFormat)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        // Field 2 is Calendar.MONTH. Subtracting months clamps the day to the target month's
        // length, so the 31st minus one month into a 30-day month gives the 30th, and a negative
        // count moves the date forward.
        calendar.add(2, iDateField * -1);
        return formatter.format(calendar.getTime());
    }
    
    /**
     * 得到day
     * 
     * @return day
     */
    public static int getDay()
    {
        return calendar.get(5);
    }
    
    /**
     * 得到month
     * 
     * @return month
     */
    public static int getMonth()
    {
        // Calendar months run 0 to 11, hence the +1 to give 1 to 12; likewise field 5 is
        // DAY_OF_MONTH and field 1 is YEAR.
        return calendar.get(2) + 1;
    }
    
    /**
     * 得到year
     * 
     * @return year
     */
    public static int getYear()
    {
        return calendar.get(1);
    }
    
    public static String formatToday(String dateFormat)
    {
        Calendar calendar;
        
        calendar = Calendar.getInstance();
        calendar.add(5, 0);
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        return formatter.format(calendar.getTime());
    }
    
    /**
     * 取当前日期的YearMonthDay对象
     * 
     * @return YearMonthDay：当前日期对象
     */
    public static YearMonthDay getToday()
    {
        YearMonthDay ymd = new YearMonthDay();
        Calendar now = Calendar.getInstance();
        ymd.year = now.get(Calendar.YEAR);
        ymd.month = now.get(Calendar.MONTH) + 1;
        ymd.day = now.get(Calendar.DAY_OF_MONTH);
        return ymd;
    }
    
    /**
     * 获取Months月前的日期对象
     * 
     * @param Months
     *            月数
     * @return YearMonthDay：Months月前的日期对象
     */
    public static YearMonthDay getDateMonthsAgo(int Months)
    {
        YearMonthDay ymd = new YearMonthDay();
        
        Calendar calendar = Calendar.getInstance();
        calendar.add(2, Months * -1);
        
        ymd.year = calendar.get(Calendar.YEAR);
        ymd.month = calendar.get(Calendar.MONTH) + 1;
        ymd.day = calendar.get(Calendar.DAY_OF_MONTH);
        
        return ymd;
    }
}
