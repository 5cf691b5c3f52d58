/*
 * Application subclass that sets up process-wide services at startup and holds state shared across
 * the app. A static block installs the default pull-to-refresh header when the class loads, so it
 * is in place before any refresh layout is built. onCreate then records the instance, creates the
 * file paths, starts the thread pool, initializes the socket library and sets global dialog
 * styles. Static flags hold connection, download and sync status for the whole process. Static
 * helpers hand out one lazily created SCLibrary and read this package's version code and name.
 */
package com.control.mester.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.control.mester.R;
import com.control.mester.utils.ThreadPool;
import com.kongzue.dialog.v2.DialogSettings;
import com.realtek.simpleconfiglib.SCLibrary;
import com.allezo.basemodel.BaseApplication;
import com.allezo.basemodel.utils.FileUtil;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.xuhao.android.libsocket.sdk.OkSocket;

public class App extends BaseApplication {

    /**
     * These status flags are plain static fields with no locking, so any code in the process reads
     * and writes the same values.
     */
    public static  boolean isConnect = false;//灯是否连接
    public static boolean isDownloadDB = false;//是否下载完数据
    public static boolean isSynData = false;//是否同步状态

    public static final boolean SAMPLE = false;


    /**
     * Set in onCreate, so getInstance returns null if it is called before the application has been
     * created.
     */
    private static App instance;

    private static SCLibrary SCLib;

    //全局刷新头
    static {
        // Every SmartRefreshLayout that has no header of its own gets a BezierCircleHeader from
        // this creator, tinted with colorBlack26 and white.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorBlack26, android.R.color.white);
                return new BezierCircleHeader(context);
            }
        });
    }

    @Override
    public void onCreate() {
        // The base class runs first, and the singleton is set before the helpers below run.
        super.onCreate();
        instance = this;
        FileUtil.CreateFilePath();
        initThreadPool();
        OkSocket.initialize(this,true);
        this.initDialog();
    }

    private void initThreadPool(){
        ThreadPool.init();
    }

    private void initDialog(){
        DialogSettings.use_blur = true;//全局模糊功能开关，默认关闭；
        DialogSettings.type = 0;//全局主题风格设置
        DialogSettings.tip_theme = 1;//全局风格设置
        DialogSettings.dialog_theme = 0;//全局风格设置

        DialogSettings.dialog_title_text_size = -1;//可重置全局对话框中标题文本大小
            DialogSettings.dialog_message_text_size = -1;//可重置全局对话框中正文文本大小
            DialogSettings.dialog_button_text_size = -1;//可重置全局对话框中按钮文本大小
            DialogSettings.tip_text_size = -1;//可重置全局等待框中文本大小
            //iOS风格下有效的：
            DialogSettings.ios_normal_button_color = -1;//可重置iOS风格按钮文本颜色
            //菜单风格有效的：
            DialogSettings.dialog_menu_text_size = -1;//可重置全局菜单对话框中菜单项文本大小
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Creates the SCLibrary on the first call and returns that same object on every later call.
     */
    public static SCLibrary getSCLibrary() {
        if (SCLib == null) {
            SCLib = new SCLibrary();
        }
        return SCLib;
    }


    /**
     * Returns the versionCode as a string, or "0" if the package lookup throws.
     */
    public static String getAppVersionCode(Context context){
        int code = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            code = packageInfo.versionCode;
        } catch (Exception e) {}
        return "" + code;
    }

    /**
     * Returns the versionName, or null if the package lookup throws.
     */
    public static String getAppVersionName(Context context){
        String versionName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {}
        return versionName;
    }

}
