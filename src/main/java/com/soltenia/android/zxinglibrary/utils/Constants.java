/*
 * Shared integer and string constants grouped by name prefix: HTTP result codes with their
 * messages, presenter tags, fragment and event types, image quality, activity request codes and
 * decode-related message codes.
 */
package com.soltenia.android.zxinglibrary.utils;

public class Constants {
    /**
     * The success code is 0 and the error codes start at 101, so a successful result never shares
     * a value with an error.
     */
    public static final int HTTP_CODE_SUCCESS = 0;
    public static final int HTTP_NET_ERROR = 101;
    public static final int HTTP_NO_MORE = 102;
    public static final String MSG_NET_ERROR = "网络连接异常";
    public static final String MSG_NO_MORE = "";
    public static final String NO_LOGIN = "未登录";             //如果为未登录状态

    public static final int PRESENTER_TAG_NORMAL = 0;
    public static final int PRESENTER_TAG_SEND_CODE = 1;
    public static final int PRESENTER_TAG_LIST_ERROR = 2;

    /**
     * Fragment types run from 0 to 5 with no gaps, so each type has a distinct value.
     */
    public static final int FRAGMENT_TYPE_DEVICE_MAP = 0;
    public static final int FRAGMENT_TYPE_ALERT_MAP = 1;
    public static final int FRAGMENT_TYPE_ALERT = 2;
    public static final int FRAGMENT_TYPE_EXCEPTION = 3;                          //设备异常
    public static final int FRAGMENT_TYPE_ATTRIBUTE_DEVICE = 4;
    public static final int FRAGMENT_TYPE_ATTRIBUTE_ALERT = 5;

    public static final int EVENT_TYPE_ALERT_ADD = 0;                          //新增
    public static final int EVENT_TYPE_ALERT_REVIEW = 1;                        //审核

    public static final int COMPRESS_IMAGE_QUALITY=80;//压缩图片质量

    /**
     * These request codes are distinct only within this group, since 0 to 5 is reused by other
     * groups, so don't compare values from different groups against each other.
     */
    public static final int START_ACTIVITY_REQUEST_SCAN = 0;
    public static final int START_ACTIVITY_RESULT_TAKE_PICTURE = 1;
    public static final int START_ACTIVITY_REGISTER = 2;
    public static final int START_ACTIVITY_FORGET = 3;
    public static final int START_ACTIVITY_SEARCH_ALERT = 4;
    public static final int START_ACTIVITY_SEARCH_DEVICE = 5;

    /**
     * Decode codes run from 10001 to 10006, well above the small values of every other group, so
     * they never equal any of them.
     */
    public static final int DECODE = 10001;
    public static final int DECODE_FAILED = 10002;
    public static final int DECODE_SUCCEEDED = 10003;
    public static final int QUIT = 10004;
    public static final int RESTART_PREVIEW = 10005;
    public static final int RETURN_SCAN_RESULT = 10006;

}
