/*
 * Adapts the MCApi channel SDK using settings read through MetaDataUtil. init copies the paysdk_*
 * values into the SDK's shared map, starts the SDK, registers a logout handler that reopens login,
 * and reports CallBack_Start. charge turns a JSON order into an OrderInfo and maps the SDK's pay
 * error code to a success or a failure callback. The role hooks upload role details through a
 * reflective uploadRole call that uses the gameId stored by init, so init must run before them.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mchsdk.open.LogoutCallback;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.OrderInfo;
import com.mchsdk.open.PayCallback;
import com.mchsdk.open.UploadRoleCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.base.util.Logger;
import org.talvedor.sdk.base.util.MetaDataUtil;

public class SdkImplYiNiu extends SdkImplJiGuang {

    /**
     * Set by init from the paysdk_gameid meta-data and sent as the first id to uploadRole. It
     * stays null until init runs.
     */
    String gameId = null;

    @Override
    public void init(final Activity activity, InitModel initModel, PolyListener polyListener) {
        mActivity = activity;
        mPolyListener = polyListener;
        // The game id is read as an int and turned into a string, so it is held as decimal digits.
        // The same string is also put into the SDK map below.
        gameId = String.valueOf( MetaDataUtil.getMetaDataIntValue( activity, "paysdk_gameid" ) );
        // All connection settings are put into the SDK's map before init(activity, true) is
        // called. The promote id is converted from an int the same way as the game id.
        MCApiFactory.getMCApi().getMap().put( "paysdk_promoteid", String.valueOf( MetaDataUtil.getMetaDataIntValue( activity, "paysdk_promoteid" ) ) );
        MCApiFactory.getMCApi().getMap().put( "paysdk_promotename", MetaDataUtil.getMetaDataValue( activity, "paysdk_promotename" ) );
        MCApiFactory.getMCApi().getMap().put( "paysdk_gameid", gameId );
        MCApiFactory.getMCApi().getMap().put( "paysdk_gamename", MetaDataUtil.getMetaDataValue( activity, "paysdk_gamename" ) );
        MCApiFactory.getMCApi().getMap().put( "paysdk_gameappid", MetaDataUtil.getMetaDataValue( activity, "paysdk_gameappid" ) );
        MCApiFactory.getMCApi().getMap().put( "paysdk_signkey", MetaDataUtil.getMetaDataValue( activity, "paysdk_signkey" ) );
        MCApiFactory.getMCApi().getMap().put( "paysdk_address", MetaDataUtil.getMetaDataValue( activity, "paysdk_address" ) );
        MCApiFactory.getMCApi().init( activity, true );
        // On a logout result of "1", the floating view is hidden and login restarts with the
        // inherited loginCallback. An empty result is ignored and other values are only logged.
        MCApiFactory.getMCApi().initLogoutCallback( new LogoutCallback() {
            @Override
            public void logoutResult(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                if ("1".equals(result)) {
                    Logger.d( "注销成功" );
                    //回到登录页
                    //这个是回到登录页面的接口
                    MCApiFactory.getMCApi().stopFloating(activity);
                    MCApiFactory.getMCApi().startlogin( activity , loginCallback);

                } else {
                    Log.e("ContentValues", "注销失败");
                }
            }
        } );



        polyListener.onSuccess( CallbackCode.CallBack_Start, "初始化成功" );
    }

    @Override
    public void charge(final Activity activity, PayModel payModel, JSONObject jsonData) {
        // An empty error code is ignored. "0" reports CallBack_PaySuccess and any other code
        // reports CallBack_PayFail, both through onSuccess with different codes.
        final PayCallback callback = new PayCallback() {
            @Override
            public void callback(String errorcode) {
                if (TextUtils.isEmpty( errorcode )) {
                    return;
                }
                Log.w( "ContentValues", errorcode );
                if ("0".equals( errorcode )) {
                    // 充值成功的处理
                    mPolyListener.onSuccess( CallbackCode.CallBack_PaySuccess, "支付成功" );
                } else {
                    // 充值失败的处理
                    mPolyListener.onSuccess( CallbackCode.CallBack_PayFail, "支付失败" );
                }

            }
        };

        OrderInfo order = new OrderInfo();
        // Every key is required, and Amount is read with getInt, so the order carries a whole
        // number. For example, jsonData without "ExtendInfo" throws at the last setter after the
        // other fields are set. That reports CallBack_PayFail and returns, so pay is never called.
        try {
            order.setProductName( jsonData.getString( "ProductName" ) );
            order.setProductDesc( jsonData.getString( "ProductDesc" ) );
            order.setAmount( jsonData.getInt( "Amount" ) );
            order.setServerName( jsonData.getString( "ServerName" ) );
            order.setGameServerId( jsonData.getString( "GameServerId" ) );
            order.setRoleName( jsonData.getString( "RoleName" ) );
            order.setExtendInfo( jsonData.getString( "ExtendInfo" ) );
        } catch (JSONException e) {
            e.printStackTrace();
            mPolyListener.onSuccess( CallbackCode.CallBack_PayFail, "支付失败" );
            return;
        }
        MCApiFactory.getMCApi().pay( activity, order, callback );
    }


    @Override
    public String getChannelVersion() {
        return "1.0";
    }

    @Override
    public String getChannelName() {
        return "yi_niu";
    }

    /**
     * Empty override with no super call, so the parent's onResume handling does not run.
     */
    @Override
    public void onResume(Activity activity) {

    }

    /**
     * Empty override with no super call, so the parent's onStop handling does not run.
     */
    @Override
    public void onStop(Activity activity) {

    }


    /**
     * The three role hooks share sendRoleInfo, so the same fields are uploaded on login, creation
     * and level-up.
     */
    @Override
    public void roleLogin(Activity activity, RoleModel roleModel) {
        sendRoleInfo(activity, roleModel, 2);
    }

    @Override
    public void roleCreate(Activity activity, RoleModel roleModel) {
        sendRoleInfo(activity,roleModel,1);
    }

    @Override
    public void roleUpgrade(Activity activity, RoleModel roleModel) {
        sendRoleInfo(activity,roleModel,3);
    }

    /**
     * Builds the uploadRole arguments from gameId as the product id, then the server id, server
     * name, role name and level from roleModel.
     */
    private void sendRoleInfo(Activity activity, RoleModel roleModel,int data){
        String proID = gameId;
        String zoneID = roleModel.serverId;
        String zoneName = roleModel.serverName;
        String roleName = roleModel.roleName;
        String roleLevel = roleModel.roleLevel;
        // The upload response is only logged; its content is not checked.
        UploadRoleCallBack callBack = new UploadRoleCallBack() {
            @Override
            public void onUploadComplete(String respond) {
                Logger.d("uploadRole onUploadComplete");
            }
        };

        Class clazzMCApi = MCApiFactory.getMCApi().getClass();
        try {
            // Matched by its full parameter list: a Context, five strings and the callback. If the
            // SDK lacks that exact signature, the NoSuchMethodException is printed and the role is
            // not uploaded.
            Method uploadRoleMethod = clazzMCApi.getMethod("uploadRole",
                    Context.class,String.class,String.class,String.class,
                    String.class,String.class,UploadRoleCallBack.class);
            uploadRoleMethod.invoke(MCApiFactory.getMCApi() ,
                    activity, proID, zoneID,zoneName,roleName, roleLevel, callBack);
            Logger.d("invoke sdk sendRoleInfo method end");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
