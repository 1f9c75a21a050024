/*
 * Decides from the current local hour whether it is daytime, counting 6:00 up to 21:59 as day and
 * the rest as night.
 */
package com.peltanor.happygo.util;

import java.util.Calendar;

/**
 * 日期处理工具类
 */
public class DateUtils {

    /**
     * 判断当前时间是否在白天（早上6:00 ~ 晚上22:00为白天）
     */
    public static boolean isTheTimeInDayTime(){
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return !((currentHour >= 22 && currentHour <= 24) || (currentHour >= 0 && currentHour <= 5));
    }
}
