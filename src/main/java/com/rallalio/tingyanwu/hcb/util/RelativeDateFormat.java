package com.rallalio.tingyanwu.hcb.util;

/**
 * Turns a "yyyy-MM-dd HH:mm:ss" time into how long ago it was, e.g. "5分钟前".
 */
public class RelativeDateFormat {

    public static String format(String date) {
        long seconds = Math.max(0, (System.currentTimeMillis() - Helper.getDate(date).getTime()) / 1000);
        long days = seconds / 86400;
        if (seconds < 60) {
            return seconds + "秒前";
        }
        if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        }
        if (days < 1) {
            return seconds / 3600 + "小时前";
        }
        if (days < 30) {
            return days + "天前";
        }
        if (days < 365) {
            return days / 30 + "月前";
        }
        return days / 365 + "年前";
    }
}
