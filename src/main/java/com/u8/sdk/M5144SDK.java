/*
 * Bridges the BzSDK host framework to the juhexykjsdk aggregated SDK through one lazily created
 * singleton that keeps a login state machine and the user's uid, uname and token. initSDK only
 * forwards activity lifecycle events and reports success; the juhexykjsdk itself is initialised
 * inside login(), whose listener routes every later callback (start, login, logout, payment, exit)
 * back into BzSDK results. submitGameData and pay reuse that same listener field, so they depend
 * on login() having run first, and pay also refuses to proceed until the state reaches
 * StateLogined. Most calls into juhexykjsdk are posted through BzSDK.runOnMainThread.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.bzsuper.sdk.ActivityCallbackAdapter;
import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.SDKTools;
import com.bzsuper.sdk.UserExtraData;

import org.json.JSONObject;

import sdk.newsdk.com.juhesdk.JuheXinyouCallBackNumber;
import sdk.newsdk.com.juhesdk.JuheXinyouListener;
import sdk.newsdk.com.juhesdk.juhexykjsdk;
import sdk.newsdk.com.juhesdk.model.JuheCreatRoleModel;
import sdk.newsdk.com.juhesdk.model.JuheIninModel;
import sdk.newsdk.com.juhesdk.model.JuheLoginback;
import sdk.newsdk.com.juhesdk.model.JuhePayModel;

public class M5144SDK {
	
	/**
	 * Created on the first getInstance() call; the constructor is private, so callers reach this
	 * class only through getInstance().
	 */
	private static M5144SDK instance = null;
	/**
	 * pid and gid are copied from SDKParams by parseSDKParams and later passed into JuheIninModel
	 * when login() initialises juhexykjsdk.
	 */
	public String pid ;
	public String gid ;

	private String uname;// 用户名称
	private String token;// 聚和验证的token
	private String uid;//聚和sdk自主的uid
	private Activity context;
	
	/**
	 * Kept next to state and read by the lifecycle callbacks to decide whether the floating widget
	 * is shown or hidden; it is set only by a successful login and cleared by the logout
	 * callbacks.
	 */
	private boolean isLogin = false;
	
	/**
	 * Null until login()'s main-thread runnable builds it; submitGameData and pay pass whatever
	 * this field holds at call time.
	 */
	private JuheXinyouListener juheXinyouListener;
	
	private M5144SDK(){
	}
	
	public static M5144SDK getInstance(){
		if(instance == null){
			instance = new M5144SDK();
		}
		return instance;
	}
	
	/**
	 * The order of these constants matters: login() and isLogined() compare ordinals, so a new
	 * state must be inserted at the position that keeps those comparisons correct.
	 */
	enum SDKState{
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined,
	};
	private SDKState state = SDKState.StateDefault;
	
	
	/**
	 * Stores the activity and reads pid/gid before the no-argument initSDK runs, which is the only
	 * path that sets context, pid and gid.
	 */
	public void initSDK(Activity context, SDKParams params) {
		this.context=context;
		parseSDKParams(params);
		this.initSDK();


	}

	/**
	 * Callable on its own from login(); in that case it reuses whatever context, pid and gid an
	 * earlier initSDK(Activity, SDKParams) left, which may be null.
	 */
	public void initSDK() {
		state = SDKState.StateIniting;
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
			}
		});

		// Every override calls super first and then forwards the matching event to juhexykjsdk
		// using the stored activity.
		BzSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

			@Override
			public void onStart() {
				super.onStart();
				juhexykjsdk.getInstance(context).juheonStart();
			}


			@Override
			public void onResume() {
				super.onResume();
				// The floating widget is shown on resume and hidden on pause only after login, so
				// an unlogged user never sees it.
				if(isLogin){
					juhexykjsdk.getInstance(context).showFlat();
				}
				juhexykjsdk.getInstance(context).juheonResume();
			}


			@Override
			public void onRestart() {
				super.onRestart();
				juhexykjsdk.getInstance(context).juheonRestart();
			}


			@Override
			public void onPause() {
				super.onPause();
				if(isLogin){
					juhexykjsdk.getInstance(context).hindFlat();
				}
				juhexykjsdk.getInstance(context).juheonPause();
			}


			@Override
			public void onStop() {
				super.onStop();
				juhexykjsdk.getInstance(context).juheonStop();
			}


			@Override
			public void onDestroy() {
				super.onDestroy();
				juhexykjsdk.getInstance(context).juheonDestroy();
			}



			@Override
			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);
				juhexykjsdk.getInstance(context).juheonNewIntent(intent);
			}


			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				juhexykjsdk.getInstance(context).juheonActivityResult(requestCode, resultCode, data);

			}

		});

		// Result code 1 signals init success to the host even though juhexykjsdk has not yet been
		// initialised at this point.
		BzSDK.getInstance().onResult(1, "init success");
		state = SDKState.StateInited;
	}
	
	/**
	 * Both values are read as strings from the host-provided SDKParams; nothing here checks that
	 * they are present.
	 */
	private void parseSDKParams(SDKParams params){
		pid = params.getString("pid");//填入聚合sdk给您分配的partnerid
		gid = params.getString("gid");//填入聚合sdk给您分配的appid

		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	public void login() {
		// Any state before StateInited (Default or Initing) triggers a re-run of initSDK so the
		// lifecycle callbacks are registered before login continues.
		if(state.ordinal()<SDKState.StateInited.ordinal()){
			this.initSDK();
		}
		// Code 0 reports no network and ends the call without touching state.
		if(!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())){
			BzSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}

		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// juheonCreate is called here rather than in onCreate because the adapter has no
				// create hook; init below then starts the chain of callbacks.
				juhexykjsdk.getInstance(context).juheonCreate();
				juheXinyouListener = new JuheXinyouListener() {
					@Override
					public void onSuccess(int type, Object t) {

						// Login is driven by the start callback: init reports CallBack_Start and
						// only then is login requested with the same listener.
						if(type == JuheXinyouCallBackNumber.CallBack_Start) {
							juhexykjsdk.getInstance(context)
									.login(juheXinyouListener);
						}
						if(type == JuheXinyouCallBackNumber.CallBack_Login) {
							// 登录成功
							JuheLoginback juhelogin = (JuheLoginback)t;
							uname = juhelogin.getUname(); // 用户名称
							uid = juhelogin.getUid(); // 用户ID
							token = juhelogin.getToken(); // 用户token
							// State moves to StateLogined before the result is reported, so
							// isLogined() is already true when the host receives onLoginResult.
							state = SDKState.StateLogined;
							isLogin = true;
							juhexykjsdk.getInstance(context).showFlat();
							// The host receives a JSON string such as
							// {"uid":"...","uname":"...","token":"..."}; a failed put is only
							// printed, and the partly filled object is still sent.
							JSONObject json = new JSONObject();
							try {
								json.put("uid", uid);
								json.put("uname", uname);
								json.put("token", token);
							} catch (Exception e) {
								e.printStackTrace();
							}
							BzSDK.getInstance().onLoginResult(json.toString()); // 登录
						}
						// Switching accounts and exiting the login both log out: the state falls
						// back to StateInited, so isLogined() is false, and onLogout is reported.
						if(type ==JuheXinyouCallBackNumber.CallBack_CutLogin) {
							state = SDKState.StateInited;
							isLogin = false;
							BzSDK.getInstance().onLogout();
						}
						if(type ==JuheXinyouCallBackNumber.CallBack_PaySuccess) {
							// Code 10 reports payment success and code 33 further down reports a
							// cancelled payment; neither changes login state.
							BzSDK.getInstance().onResult(10,"支付成功");
						}
						if(type ==JuheXinyouCallBackNumber.CallBack_CreatRole) {
							// 创建角色成功回调
						}
						if(type ==JuheXinyouCallBackNumber.CallBack_Role) {
							//创建角色成功回调 与 CallBack_CreatRole一致
						}
						if(type ==JuheXinyouCallBackNumber.CallBack_Renzheng) {
							//认证成功的返回值
						}
						if (type == JuheXinyouCallBackNumber.CallBack_LoginExit) {
							state = SDKState.StateInited;
							isLogin = false;
							BzSDK.getInstance().onLogout();
						}
						if (type == JuheXinyouCallBackNumber.CallBack_LoginExitGame) {
							//退出游戏
							try {
								// finish() failures are swallowed so that System.exit still runs
								// and the process ends.
								context.finish();
							} catch (Exception e) {
							}

							System.exit(0);
						}
						if (type == JuheXinyouCallBackNumber.CallBack_StartFail) {
						}
						if (type == JuheXinyouCallBackNumber.CallBack_LoginFail) {
							// Falling back to StateInited lets a later login() skip
							// re-initialising, while isLogin keeps its previous value.
							state = SDKState.StateInited;

						}
						if (type == JuheXinyouCallBackNumber.CallBack_LoginExitFail) {
						}
						if (type == JuheXinyouCallBackNumber.CallBack_CreatRoleFail) {
						}
						if (type == JuheXinyouCallBackNumber.CallBack_RoleFail) {
						}
						if (type == JuheXinyouCallBackNumber.CallBack_PayExit) {
							BzSDK.getInstance().onResult(33,"取消支付");
						}
					}
				};
				// init is handed the listener built above, so every callback type handled in
				// onSuccess originates from this one registration.
				JuheIninModel juhemodel = new JuheIninModel();
				juhemodel.setXy_pid(pid);
				juhemodel.setXy_gid(gid);
				juhexykjsdk.getInstance(context).init(juhemodel, juheXinyouListener);
			}
		});
	}
	
	/** 
	 * 切换帐号 
	 * */
	public void switchLogin() {
		// switchLogin and logout only report onLogout to the host; they leave state and isLogin
		// unchanged, so isLogined() keeps returning true until juhexykjsdk sends a logout
		// callback.
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				BzSDK.getInstance().onLogout();
			}
		});
	}
	
	/** 
	 * 登出
	 * */
	public void logout(){
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				BzSDK.getInstance().onLogout();
			}
		});
	}
	
	
	/**
	 * 显示用户中心
	 * */
	public void showUserCenter(){
	}
	
	/** 
	 * 退出游戏，弹出确认对话框
	 * */
	public void exit() {
		// Builds the dialog on the stored activity, so exit() needs initSDK(Activity, SDKParams)
		// to have run first.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("退出确认");
		builder.setMessage("确定退出吗？");
		builder.setCancelable(true);
		// The positive button is the cancel choice and does nothing but close the dialog; the
		// neutral button is the one that ends the process.
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int whichButton) {
					}
				});
		builder.setNeutralButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int whichButton) {
						try {
							context.finish();
						} catch (Exception e) {
						}
						System.exit(0);
					}
				});
		builder.show();
	}
	
	/**
	 * Copies role and server fields from UserExtraData into a JuheCreatRoleModel and reports it
	 * via creatRole.
	 */
	public void submitGameData(final UserExtraData data){
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				String roleidcreatrole = data.getRoleID();
				String rolenamecreatrole =data.getRoleName();
				String level = data.getRoleLevel();
				// Fields that UserExtraData does not supply are filled with fixed values ("无"
				// text, "0" for sex and coins, "roledata").
				String professional = "无";
				String conversion = "无";
				String fighting = "无";
				String experience = "无";

				JuheCreatRoleModel juhemodel = new JuheCreatRoleModel();

				juhemodel.setConversion(conversion);
				juhemodel.setLevel(level);
				juhemodel.setExperience(experience);
				juhemodel.setFighting(fighting);
				juhemodel.setRoleid(roleidcreatrole);
				juhemodel.setRolename(rolenamecreatrole);
				juhemodel.setProfessional(professional);
				juhemodel.setSid(data.getServerID());
				juhemodel.setSname(data.getServerName());

				juhemodel.setSex("0");

				juhemodel.setCoins("0");

				juhemodel.setRoleData("roledata");
				// Concatenating with "" turns the create time into its decimal string form.
				juhemodel.setCreateTime(data.getRoleCreateTime()+"");
				juhexykjsdk.getInstance(context).creatRole(juhemodel,juheXinyouListener);
			}
		});

	}
	
	public void pay(final PayParams data) {
		// Checks run in order: not logged in gives code 2, no network gives code 0, and either
		// case returns before any work is posted.
		if(!isLogined()){
			BzSDK.getInstance().onResult(2, "The sdk is not logined.");
			return;
		}
		if(!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())){
			BzSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		// The order ID must be non-empty and at least 23 characters; for example a 22-character ID
		// takes the toast branch and nothing is sent to juhexykjsdk.
		if(!"".equals(data.getOrderID())&&data.getOrderID().length()>=23){
			BzSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {

						String roleidcreatrole = data.getRoleId();
						String rolenamecreatrole = data.getRoleName();
						String level = data.getRoleLevel()+"";

						String professional = "无";
						String conversion = "无";
						String fighting = "无";
						String experience = "无";


						// The role is reported through creatRole before every payment, using the
						// current time as its create time rather than the real creation time.
						JuheCreatRoleModel juhemodel = new JuheCreatRoleModel();
						juhemodel.setConversion(conversion);
						juhemodel.setLevel(level);
						juhemodel.setExperience(experience);
						juhemodel.setFighting(fighting);
						juhemodel.setRoleid(roleidcreatrole);
						juhemodel.setRolename(rolenamecreatrole);
						juhemodel.setProfessional(professional);
						juhemodel.setSid(data.getServerId());
						juhemodel.setSname(data.getServerName());
					    juhemodel.setSex("0");
						juhemodel.setCoins("0");
						juhemodel.setRoleData("roledata");
						juhemodel.setCreateTime(System.currentTimeMillis()+"");
						juhexykjsdk.getInstance(context).creatRole(juhemodel,juheXinyouListener);


					String other = data.getOrderID();       //订单号
					// Price is turned into a string by concatenation, so its units are whatever
					// PayParams.getPrice returns.
					String money = data.getPrice()+"";      //支付的金额
					String goodid = data.getProductId();    //购买物品id
					String goodname = data.getProductName();//购买物品名称
					String roleid = data.getRoleId();       //玩家游戏中的角色id
					String rolename = data.getRoleName();   //玩家游戏中的角色名
					JuhePayModel juhe = new JuhePayModel();
					juhe.setOther(other);
					juhe.setMoney(money);
					juhe.setGoodid(goodid);
					juhe.setGoodname(goodname);
					juhe.setRoleid(roleid);
					juhe.setRolename(rolename);
					// The currency code is always sent empty.
					juhe.setCurcode("");               //获取不到传空
					juhexykjsdk.getInstance(context).Pay(juhe, juheXinyouListener);
				}
			});

		}else{
			// The toast is posted to the main thread because Toast must be shown from a thread
			// with a Looper.
			BzSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "订单号异常,请稍候重试", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}
	
	public boolean isLogined(){
		// StateLogined is the last constant, so this holds only when the state is exactly
		// StateLogined.
		return state.ordinal()>=SDKState.StateLogined.ordinal();
	}
}
