package com.control.mester;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.control.mester.app.App;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.control.mester.utils.OkSocketMrg;
import com.control.mester.utils.SocketConnectAction;

import butterknife.internal.DebouncingOnClickListener;

import gateway.Gateway;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh gateway stand-in on 127.0.0.1:50000, with the phone's DHCP
 * gateway pointed at this machine and the app's process-wide singletons cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Gateway gateway;
    protected Application app;

    @Before
    public void setUpGateway() throws Exception {
        setStatic(OkSocketMrg.class, "instance", null);
        setStatic(SqliteDBMrg.class, "instance", null);
        // ButterKnife re-enables clicks through a post that a test may have left unrun.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        App.isConnect = false;
        App.isDownloadDB = false;
        App.isSynData = false;
        app = RuntimeEnvironment.getApplication();
        pointDhcpAtThisMachine(app);
        gateway = new Gateway(3);
        gateway.start();
    }

    @After
    public void tearDownGateway() {
        OkSocketMrg.getOkSocketMrg().disconnect();
        gateway.close();
    }

    /** Points the DHCP gateway of the app and of every activity it creates at this machine. */
    static void pointDhcpAtThisMachine(Application app) {
        pointDhcpAt(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityPreCreated(Activity a, Bundle b) { pointDhcpAt(a); }
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    /** 127.0.0.1 as DhcpInfo holds it: the first octet in the low byte. */
    private static void pointDhcpAt(Context context) {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        dhcp.netmask = 0x00ffffff;
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    /** Connects the way SynDataActivity does and waits for the time sync to reach the gateway. */
    protected void connectGateway() {
        OkSocketMrg socketMrg = OkSocketMrg.getOkSocketMrg();
        socketMrg.configOkSocket(OkSocketMrg.getGateWayIP(app)[0], OkSocketMrg.SOCKET_PORT, 0x008000, true);
        socketMrg.setSocketListener();
        SocketConnectAction.setSocketConnectStateListen(state -> { });
        socketMrg.connect();
        waitFor(() -> App.isConnect && gateway.log.size() >= 1);
        settle();
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(10);
        }
        fail("condition not met in 5 s");
    }

    /** Lets replies in flight arrive and be handled. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The first view of the type under root whose text is text (any, when text is null). */
    protected static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
