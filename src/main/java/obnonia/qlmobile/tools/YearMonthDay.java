package obnonia.qlmobile.tools;

/**
 * 年月日 class
 */
public class YearMonthDay
{
    /**
     * @field year 年
     */
    public int year;
    
    /**
     * @field month 月
     */
    public int month;
    
    /**
     * @field day 日
     */
    public int day;
    
    /**
     * 以"2008年2月2日"格式返回
     * 
     * @return year + "年" + month + "月" + day + "日"
     */
    @Override
    public String toString()
    {
        // Fields are not zero-padded: year 2008, month 2, day 2 gives 2008年2月2日.
        return year + "年" + month + "月" + day+"日";
    }
}
