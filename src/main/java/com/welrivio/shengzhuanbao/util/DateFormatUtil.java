/*
 * Thin wrappers over SimpleDateFormat that create a new formatter on each call. parseDate returns
 * null for empty input or a parse failure instead of throwing.
 */
package com.welrivio.shengzhuanbao.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
    public static final String TIME_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss";

    //将日期转成特定格式字符串
    public static String formatDate(String format,Object date){
        // DateFormat.format(Object) accepts a Date or a Number of epoch milliseconds; other types
        // throw IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return  formatter.format(date);
    }

    public static Date parseDate(String format,String date){
        Date result=null;
        try{
            if(!TextUtils.isEmpty(date)){
                SimpleDateFormat formatter = new SimpleDateFormat(format);
                result=formatter.parse(date);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static String format(String format,Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return  formatter.format(date);
    }
}
