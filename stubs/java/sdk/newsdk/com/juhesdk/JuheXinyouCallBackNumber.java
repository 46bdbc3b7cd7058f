// Stand-in for the aggregation SDK client's answer types (sdk.newsdk.com.juhesdk).
package sdk.newsdk.com.juhesdk;

public class JuheXinyouCallBackNumber {

	public static final int CallBack_Start = 1;
	public static final int CallBack_StartFail = 2;
	public static final int CallBack_Login = 3;
	public static final int CallBack_LoginFail = 4;
	public static final int CallBack_CutLogin = 5;
	public static final int CallBack_LoginExit = 6;
	public static final int CallBack_LoginExitFail = 7;
	public static final int CallBack_LoginExitGame = 8;
	public static final int CallBack_CreatRole = 9;
	public static final int CallBack_CreatRoleFail = 10;
	public static final int CallBack_Role = 11;
	public static final int CallBack_RoleFail = 12;
	public static final int CallBack_Renzheng = 13;
	public static final int CallBack_PaySuccess = 14;
	public static final int CallBack_PayExit = 15;
}
