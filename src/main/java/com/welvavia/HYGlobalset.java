/*
 * Keeps process-wide settings as mutable static fields that other classes read and write directly,
 * with no synchronization.
 */
package com.welvavia;

public final class HYGlobalset {


    /**
     * Screen width divided by 1280, set by HYGlobalFunc.GetScreenSize; it stays 0 until then, and
     * any size scaled by it before that call comes out as 0.
     */
    public static float mfScreenRate_W;
    public static float mfScaledDensity;
    public static final String msHeadPath = "fishhall/res/img/head/";

    protected static boolean mbPrintfLog = true; // 提示日志信息
    /**
     * Stored in landscape form: mnScreenW always holds the longer side.
     */
    public static int mnScreenW;
    public static int mnScreenH;

    public static long mCurrTime = 0;
    // 填写的
    public static String msAppid = "";
    public static String msAppkey = "";
    public static String msUpdateIP = "";
    public static int mnGameid = 0;
    static int mnVersion = 0;

    public static String msUpdateUrl = "";
    public static String msApkHost = "http://dl2.download.example"; // host of the new APK (HYUpdateManage.StartDownGame)

    public static int mIsRememberPwd = 0;
    public static HYPlayerInfo mPlayerInfo = new HYPlayerInfo();
    // 默认上线编码
    public static String msUplineCode = ""; // 上线编码
    public static int mnAutoRegistType = 2;
    public static int mnIsAutoAddFirstScore=1; // 是否自动登录后自动加豆，1：自动加，0：不加
    public static int mnIsTest = 0; // 是否是测试版本 , 1:测试,0:正式
    
    public static int useSwitchLoginSys = 0;//是否使用 老少登录转换功能 1：使用 0：不使用
    
    public static int nIsShowDownIfNeed = 0;//1：当版本低的时候，有新版本的存在，直接弹出下载界面  0：不弹出
    public static String msDownURL = "";//用来更新版本的URL地址
    public static String msApkName = "";
    public static String msTreasureServerAddr = "";
    public static String msPingHost = "www.baidu.com"; // 网络检测ping的地址

    /**
     * Three distinct type codes, 10, 11 and 12, one for each charge query.
     */
    static int mnGetFirshChargeType = 10; // 获取首充的状态
    static int mnGetCoinChargeType = 11; // 获取 金币 充值档次
    static int mnGetDiamondsChargeType = 12;//获取金钻充值档次
}
