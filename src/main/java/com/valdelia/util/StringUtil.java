/*
 * Static helpers used across the app to format and check text, build coloured or resized spans,
 * and work with times of day and distances. The resource-backed methods read strings through
 * MyApplication.application().getResources(). The time helpers all parse with the 24-hour pattern
 * HH:mm. That puts every value on the same reference day, so comparisons look at time of day only.
 * A parse error is printed, and the method returns its default. Distances use the haversine
 * formula on a sphere, in metres. One version takes both points; the other reads the device
 * position from CacheUtils.
 */
package com.valdelia.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.TakeawayOpeningTimes;
import com.valdelia.myapplition.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {

    /**
     * Earth radius in metres, used only by the two-argument Distance; the four-argument version
     * keeps the same value in its local R.
     */
    private static final int EARTH_RADIUS = 6378137;

    /**
     * Private, so the class is used only through its static methods.
     */
    private StringUtil() {
    }

    public static final String getString(int resourceId) {
        Resources res = MyApplication.application().getResources();
        return res.getString(resourceId);
    }

    /**
     * 是否是http地址
     *
     * @return
     */
    public static final boolean isHttpUrl(String url) {
        boolean flag = false;
        if (TextUtils.isEmpty(url)) {
            flag = false;
        } else {
            Pattern pattern = Pattern
                    .compile("http://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*");
            Matcher matcher = pattern.matcher(url);
            flag = matcher.find();
        }

        return flag;
    }

    /**
     * 格式化金额、数据
     *
     * @param money
     * @return
     */
    public static String formatDouble(double money) {
        // Grouping follows the China locale, and at most two fraction digits are kept with
        // NumberFormat's default HALF_EVEN rounding. For example, 1234.567 gives 1,234.57 and 3.0
        // gives 3.
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
        nf.setMaximumFractionDigits(2);
        return nf.format(money);
    }

    /**
     * 判断email
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}"
                + "\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))" + "([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        // matches() needs the whole string to fit: a local part of letters, digits, _, - or .,
        // then either dot-ended labels or a bracketed dotted-number prefix. It ends with 2 to 4
        // letters or 1 to 3 digits and an optional closing bracket.
        return m.matches();
    }

    /**
     * 判断是否为正确手机号
     *
     * @param mPhoneNumber
     * @return
     */
    public static boolean isMobileNO(String mPhoneNumber) {
        // The whole input must be either 1 followed by exactly ten digits, such as 13812345678, or
        // a 7 to 8 digit number. That number may be preceded by a +code, digits in optional
        // parentheses and a hyphen.
        Pattern p = Pattern
                .compile("1([\\d]{10})|((\\+[0-9]{2,4})?\\(?[0-9]+\\)?-?)?[0-9]{7,8}");
        Matcher m = p.matcher(mPhoneNumber);
        return m.matches();
    }

    public static String decodeURL(@NonNull String url) {
        // Every % not followed by two hex digits becomes %25, so URLDecoder decodes it back to a
        // literal % instead of throwing IllegalArgumentException. For example, 50%off becomes
        // 50%25off and decodes to 50%off.
        String str = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
        String str1 = null;

        try {
            str1 = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // URLDecoder also turns each + into a space, so a literal plus must arrive as %2B. The
        // result is null only if the UTF-8 lookup throws.
        return str1;
    }

    public static String getResString(int resID, int argsInt) {
        Resources res = MyApplication.application().getResources();
        // String.format uses the device's default locale, so the decimal separator in the double
        // overloads follows device settings. The resource's placeholder must fit the argument
        // type, or format throws IllegalFormatConversionException.
        return String.format(res.getString(resID), argsInt);
    }

    public static String getResString(int resID, double argsInt) {
        Resources res = MyApplication.application().getResources();
        return String.format(res.getString(resID), argsInt);
    }

    public static String getResString(int resID, double argsInt, double argsInt2) {
        Resources res = MyApplication.application().getResources();
        return String.format(res.getString(resID), argsInt, argsInt2);
    }

    public static String getResString(int resID, int firstInt, double sesondDouble) {
        Resources res = MyApplication.application().getResources();
        return String.format(res.getString(resID), firstInt, sesondDouble);
    }

    public static SpannableStringBuilder builder(final int start,
                                                 final int end,
                                                 String string) {
        SpannableStringBuilder style = new SpannableStringBuilder(string);
        // Colours [start, end) orange; EXCLUSIVE_INCLUSIVE means text inserted right at end also
        // takes the colour. start and end must lie within the string, since setSpan rejects
        // out-of-range indices.
        style.setSpan(new ForegroundColorSpan(Color.rgb(255, 110, 21)), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    public static SpannableStringBuilder builderShure(final int start,
                                                      final int end,
                                                      String string) {
        SpannableStringBuilder style = new SpannableStringBuilder(string);
        // Same as builder, but the colour is green.
        style.setSpan(new ForegroundColorSpan(Color.rgb(52, 199, 145)), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    public static String getResString(int resID, long argsSecond) {
        Resources res = MyApplication.application().getResources();
        return String.format(res.getString(resID), argsSecond);
    }

    public static String getResString(final int resID, String string) {
        Resources res = MyApplication.application().getResources();
        return String.format(res.getString(resID), string);
    }

    /**
     * 功能：检测字符串是否全为数字
     *
     * @param str 字符串
     * @return
     */
    public static boolean isNumeric(String str) {
        // The * quantifier lets the empty string match, so "" returns true, while signs, spaces
        // and decimal points return false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 邀请码符合条件的字符
     */
    public static boolean isInviteCode(String wheels) {
        // Exactly 5 to 7 ASCII letters or digits, checked over the whole string.
        Pattern p = Pattern.compile("^[0-9a-zA-Z]{5,7}$");
        Matcher m = p.matcher(wheels);
        return m.matches();
    }


    //设置时间
    public static String friendlyDate(Date date) {
        //判断是否在一个小时内
        int i = (int) ((System.currentTimeMillis() - date.getTime()) / 1000L);
        String str;
        // Under an hour shows minutes, never fewer than 1, so 30 seconds ago, or a date slightly
        // in the future, reads as 1 minute. 7,200 seconds gives 2 hours. From 1 to 29 days gives
        // days, with exactly one whole day shown as yesterday. At 30 days or more it falls back to
        // yyyy-MM-dd.
        if (i < 3600) {
            str = Math.max(i / 60, 1) + "分钟前";
        } else if ((i >= 3600) && (i < 86400)) {
            str = i / 3600 + "小时前";
        } else if ((i >= 86400) && (i < 30 * 86400)) {
            int day = i / 86400;
            if (day > 1) {
                str = day + "天前";
            } else {
                str = "昨天";
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            str = sdf.format(date);
        }
        return str;
    }

    //根据获取第一天日期，循环7天
    public static List<String> dateToWeek(Date mdate) {
        List<String> list = new ArrayList<String>();

        Long fTime = mdate.getTime();

        SimpleDateFormat format = new SimpleDateFormat("MM-dd");

        for (int i = 0; i < 7; i++) {
            Date fdate = new Date();
            // Steps in fixed 86,400,000 ms from mdate's own instant, giving mdate's day and the
            // six after it as MM-dd in the default time zone. The largest offset, 518,400,000,
            // stays inside int range.
            fdate.setTime(fTime + (i * 24 * 3600000));
            list.add(i, format.format(fdate));
        }
        return list;
    }

    //获取后面日期的星期
    public static String getMf(int num) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_WEEK moves the date by num days. DAY_OF_WEEK then returns 1 for Sunday
        // through 7 for Saturday, which is why dayNames starts with an empty slot. On a Friday
        // (6), num 2 gives 1, the Sunday name.
        calendar.add(Calendar.DAY_OF_WEEK, num);
        int n = calendar.get(Calendar.DAY_OF_WEEK);
        final String dayNames[] = {"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",};
        return dayNames[n];
    }

    //判断是否在营业时间内
    public static boolean complete(final List<TakeawayOpeningTimes> listData) {

        boolean bool = listData.isEmpty();
        // True if now falls inside any period (lunch or dinner). It stops at the first hit, and an
        // empty list gives true.
        for (int i = 0; i < listData.size(); i++) {
            bool = completNow(listData.get(i));
            if (bool) {
                break;
            }
        }
        return bool;
    }

    public static boolean completNow(final TakeawayOpeningTimes takeOpenTime) {
        boolean bool = false;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            // Current time, start and end all parse onto the same reference day, so only time of
            // day is compared, with both bounds inclusive. A period whose end is earlier than its
            // start, such as 22:00 to 02:00, never matches. A malformed start or end leaves the
            // result false.
            Date d1 = sdf.parse(getCurrentHm());
            Date d2 = sdf.parse(takeOpenTime.getStartTime());
            Date d3 = sdf.parse(takeOpenTime.getEndTime());
            if (d1.getTime() >= d2.getTime() && d1.getTime() <= d3.getTime()) {
                bool = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bool;
    }

    //获取当前时分
    public static String getCurrentHm() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm"); //设置日期格式
        // HH is the 24-hour field, so 9:05 pm gives 21:05, the form the comparisons parse with.
        return formatter.format(new Date());
    }

    //比较时间大小
    public static String completeTime(String date1, String date2) {
        // Returns the earlier string on the 24-hour clock; on a parse error returns date1.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        try {
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            // Equal times keep date1.
            if (dt1.getTime() > dt2.getTime()) {
                date1 = date2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }

    public static boolean completTime(final String date1, final String date2) {
        // True only when date1 is strictly later than date2; equal times or a parse error give
        // false.
        boolean bool = false;
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        try {
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            if (dt1.getTime() > dt2.getTime()) {
                bool = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * 多个值比较取最小值
     *
     * @param listTime
     * @return
     */
    public static final String smallTime(final List<TakeawayOpeningTimes> listTime) {
        String string = null;
        if (listTime != null) {
            List<String> arrayTime = new ArrayList<String>();
            for (int i = 0; i < listTime.size(); i++) {
                arrayTime.add(listTime.get(i).getStartTime());
                arrayTime.add(listTime.get(i).getEndTime());
            }
            // Sorts the raw strings together, start and end times alike. String order equals clock
            // order only when every value is zero-padded HH:mm, such as 09:30 sorting before
            // 10:00. For 11:00, 14:00, 17:30 and 21:00 the result is 11:00.
            Collections.sort(arrayTime);
            string = arrayTime.size() == 0 ? null : arrayTime.get(0);
        }
        return string;
    }

    /**
     * 判断时间是否在给定区间内（含两端）
     *
     * @param date
     * @param date1 区间开始
     * @param date2 区间结束
     * @return
     */
    public static boolean completTime(final String date, final String date1, final String date2) {
        boolean bool = false;
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        try {
            Date dt = df.parse(date);
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            // Inclusive at both ends, on the 24-hour clock.
            if (dt.getTime() > dt1.getTime() || dt.getTime() == dt1.getTime()) {
                // Reached only when date is not before date1; a time after date2 leaves bool false
                // with no else branch.
                if (dt.getTime() < dt2.getTime() || dt.getTime() == dt2.getTime()) {
                    bool = true;
                }
            } else {
                bool = false;
            }
        } catch (ParseException e) {
            // Any unparsable argument leaves the result false.
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * 计算两点之间的距离
     *
     * @param long1
     * @param lat1
     * @param long2
     * @param lat2
     * @return
     */
    public static double Distance(double long1, double lat1, double long2, double lat2) {
        // Haversine formula in metres on a sphere of radius R, taking longitude before latitude
        // for each point. Points one degree of latitude apart on the same meridian give a = π/180
        // and b = 0. So d = R·π/180 ≈ 111,319 m.
        double a, b, R;
        R = 6378137; // 地球半径
        lat1 = lat1 * Math.PI / 180.0;
        lat2 = lat2 * Math.PI / 180.0;
        a = lat1 - lat2;
        b = (long1 - long2) * Math.PI / 180.0;
        double d;
        double sa2, sb2;
        sa2 = Math.sin(a / 2.0);
        sb2 = Math.sin(b / 2.0);
        d = 2 * R * Math.asin(Math.sqrt(sa2 * sa2 + Math.cos(lat1) * Math.cos(lat2) * sb2 * sb2));
        return d;
    }

    public static String Distance(double lng2, double lat2) {
        double lat1, lng1;
        // The device position comes from CacheUtils as strings and is parsed here, so the cached
        // values must be numeric text.
        lat1 = Double.valueOf(CacheUtils.getLattude());
        lng1 = Double.valueOf(CacheUtils.getLongitude());
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        distance = distance * EARTH_RADIUS;
        // Math.round returns a long and the division is by an integer, so only whole metres
        // remain. For example, 850.7 becomes 8,507,000 / 10,000 = 850.
        distance = Math.round(distance * 10000) / 10000;
        // Below 1000 m the result is metres, such as 850m. Otherwise it is kilometres with one
        // decimal through #.0 and HALF_EVEN rounding, so 1534 gives 1.5km and 1000 gives 1.0km.
        return distance < 1000 ? Math.round(distance) + "m" : new DecimalFormat("#.0").format((double) distance / 1000) + "km";
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 拼接字符串加上[]
     *
     * @param res  原始字符串
     * @param append 要添加的串
     * @return
     */
    public static final StringBuilder builderAppend(final String res,
                                                    final String append) {
        // For example, res abc with append x gives abc[x]; a null append is written as the text
        // null.
        StringBuilder builder = new StringBuilder(res);
        builder.append("[").append(append).append("]");
        return builder;
    }

    public static void setZhekoou(final TextView textView, final double number) {
        if (textView != null) {
            // R.string.zhekou is formatted with number, then the start of the text is shown at
            // double size.
            textView.setText(StringUtil.getTxtStyleBuilder(R.string.zhekou, number));
        }
    }

    private static SpannableStringBuilder getTxtStyleBuilder(final int resId, final double param) {
        String text = StringUtil.getResString(resId, param);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span covers as many leading characters as String.valueOf(param) has, so 8.5 covers
        // 3. That lines up with the number only when the formatted text starts with it in that
        // same form.
        builder.setSpan(new RelativeSizeSpan(2f), 0, String.valueOf(param).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * @param phone 用户手机号
     * @return
     * @des 匿名用户手机号
     */
    public static String getTelReplce(String phone) {
        String temp;
        if (!TextUtils.isEmpty(phone)) {
            // Only input passing isMobileNO is masked; anything else, including empty input, gives
            // null. Characters 3 to 7 are cut out, and every occurrence of that text is replaced.
            // So 13812345678 takes 12345 and returns 138****678.
            if (StringUtil.isMobileNO(phone)) {
                temp = phone.substring(3, Math.min(8, phone.length()));
                return phone.replace(temp, "****");
            }
        }
        return null;
    }
}
