/*
 * Runs five channel adapters through one shared sequence under Robolectric: optional application
 * setup, then init with a listener that prints each success code and data, login, a charge, three
 * role events, the float toggle on and off, and the exit view. Each adapter gets a fresh activity
 * but shares the application, init params, role and order. For the 3XXY adapter the test also
 * starts its float service by hand and prints whether the float ball view is visible.
 */
package org.talvedor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.talvedor.sdk.R;
import com.talvedor.sdk.ui.service.XXYFloatService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.talvedor.sdk.base.impl.SdkImpLvKe;
import org.talvedor.sdk.base.impl.SdkImpl3XXY;
import org.talvedor.sdk.base.impl.SdkImplXingYang;
import org.talvedor.sdk.base.impl.SdkImplYiNiu;
import org.talvedor.sdk.base.impl.SdkImplYouXiYa;
import org.talvedor.sdk.base.inter.CommonInterface;
import org.talvedor.sdk.base.inter.IApplication;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;

/**
 * Plays the aggregation SDK's core (and Android, which starts the XXY float service): drives each
 * channel adapter through its jobs and prints what reaches its PolyListener.
 */
@RunWith(RobolectricTestRunner.class)
public class AggregationExample {

    @Test
    public void coreDrivesEachChannel() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        InitModel init = new InitModel();
        init.xy_pid = "1001";
        init.xy_gid = "2002";
        RoleModel role = new RoleModel();
        role.serverId = "s1";
        role.serverName = "一区";
        role.roleId = "r100";
        role.roleName = "剑客";
        role.roleLevel = "12";
        // One order object serves every adapter, so the same values repeat under several key
        // spellings: money and Amount are both 600, and cp_order, other and Extra_param all hold
        // the same order id.
        JSONObject order = new JSONObject().put("money", 600).put("cp_order", "cp-order-1").put("other", "cp-order-1")
                .put("roleNumber", "r100").put("ProductName", "60钻石").put("ProductDesc", "钻石").put("Amount", 600)
                .put("ServerName", "一区").put("GameServerId", "s1").put("RoleName", "剑客").put("RoleId", "r100")
                .put("RoleLevel", "12").put("Extra_param", "cp-order-1").put("ExtendInfo", "ext");
        for (CommonInterface sdk : new CommonInterface[]{new SdkImpl3XXY(), new SdkImpLvKe(), new SdkImplXingYang(),
                new SdkImplYiNiu(), new SdkImplYouXiYa()}) {
            System.out.println("== " + sdk.getClass().getSimpleName() + " (" + sdk.getChannelName() + ")");
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            // Only adapters implementing IApplication get the application hook, and it runs before
            // init.
            if (sdk instanceof IApplication) {
                ((IApplication) sdk).onCreateApplication(app);
            }
            sdk.init(game, init, (code, data) -> System.out.println("  PolyListener.onSuccess(" + code + ", " + data + ")"));
            sdk.login(game, new LoginModel());
            sdk.charge(game, new PayModel(), order);
            sdk.roleLogin(game, role);
            sdk.roleCreate(game, role);
            sdk.roleUpgrade(game, role);
            sdk.controlFlow(game, true);
            if (sdk instanceof SdkImpl3XXY) {
                // Reports the overlay permission as granted to any code that checks it.
                ShadowSettings.setCanDrawOverlays(true);
                // Robolectric records started services without running them, so the service is
                // built from the intent the adapter's earlier calls started, then created and
                // given a start command.
                ServiceController<XXYFloatService> service = Robolectric.buildService(XXYFloatService.class,
                        shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
                shadowOf(Looper.getMainLooper()).idle();
                ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
                // Scans every window the shadow window manager holds for the float ball image and
                // prints its visibility.
                for (View window : windows.getViews()) {
                    View ball = window.findViewById(R.id.xxy_float_ball_image);
                    if (ball != null) {
                        System.out.println("  XXY float ball shows: " + (ball.getVisibility() == View.VISIBLE));
                    }
                }
                // Destroys the service before the next adapter runs.
                service.destroy();
            }
            sdk.controlFlow(game, false);
            sdk.showExitView(game);
        }
    }
}
