/*
 * Lets the user add a subsidiary account or rename an existing one by entering a nickname that is
 * sent to the server. The two-argument constructor supplies the current nickname and id, which
 * puts the dialog into edit mode. The no-argument form leaves both fields null, which means add
 * mode. On success the returned account list is parsed and handed to the AccountMgr given through
 * setAccountMgr, and then the dialog closes.
 */
package com.talvedor.h5.sdk.dialog;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvedor.h5.sdk.bean.SubsidiaryInfo;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.interfaces.AccountMgr;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.JsonUtils;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.sdk.utils.ToastUtils;

import java.util.List;

public class ModifySubsidiaryDialog extends BaseDialog {
   private Button btnCancel;
   private Button btnOK;
   private EditText edtNickname;
   private TextView tvTitle;
   private ImageView ivBack;
   private String nickname;
   private String id;
   /**
    * Holds "edit" or "add", chosen in initView by whether a nickname was supplied, and sent as the
    * operation of the request.
    */
   private String op;
   /**
    * Must be set before a save succeeds, since onSuccess calls it directly.
    */
   private AccountMgr accountMgr;

   public ModifySubsidiaryDialog(){

   }
   public ModifySubsidiaryDialog(String nickname,String id){
      this.nickname = nickname;
      this.id = id;
   }
   @Override
   protected String inflateLayoutName() {
      return "xxyh_sdk_dialog_modify_subsidiary";
   }

   @Override
   protected void initView(View root) {
      btnCancel = root.findViewById(ResourceUtils.getIdById(mActivity, "btn_cancel"));
      btnOK = root.findViewById(ResourceUtils.getIdById(mActivity, "btn_ok"));
      edtNickname = root.findViewById(ResourceUtils.getIdById(mActivity, "et_nickname"));
      tvTitle = root.findViewById(ResourceUtils.getIdById(mActivity, "tv_title"));
      ivBack = root.findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
      btnCancel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismissDialog();
         }
      });
      ivBack.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismissDialog();
         }
      });
      btnOK.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            requestUrl(edtNickname.getText().toString());
         }
      });
      // Any non-null nickname, even an empty one, selects edit mode. The text is prefilled and the
      // cursor is placed at its end; for "abc" the selection is 3.
      if (nickname != null) {
         tvTitle.setText(ResourceUtils.getStringByString(mActivity, "xxyh_sdk_modify_nickname"));
         edtNickname.setText(nickname);
         edtNickname.setSelection(edtNickname.getText().toString().length());
         op = "edit";
      } else {
         op = "add";
         tvTitle.setText(ResourceUtils.getStringByString(mActivity, "xxyh_sdk_add_subsidiary"));
      }
   }

   private void requestUrl(String nickName) {
      // Only a non-empty nickname is sent. An empty field shows a toast and keeps the dialog open.
      // In add mode the id passed is still null.
      if (nickName != null && nickName.length() > 0) {
         LoadingDialog.startDialog(mActivity);
         HttpModel.subsidiaryAccount(mActivity, op, id, SPModel.getUid(mActivity), nickName, new CodeDataResult() {
            @Override
            public void onSuccess(String tag) {
               LoadingDialog.stopDialog();
               // The response body is parsed as a JSON list of SubsidiaryInfo, and the whole list
               // goes to the account manager.
               List<SubsidiaryInfo> subsidiaryInfoList = JsonUtils.jsonToList(tag, SubsidiaryInfo.class);
               accountMgr.createAccount(subsidiaryInfoList);
               dismissDialog();
            }

            @Override
            public void onError(int status, String msg, Exception e) {
               LoadingDialog.stopDialog();
               ToastUtils.showShortToast(mActivity, msg);
               // On error the server message is shown and the dialog closes, so the user has to
               // reopen it to retry.
               ModifySubsidiaryDialog.this.dismissDialog();
            }
         });
      }else {
         ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_nickname_is_empty"));
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // Dims the screen behind the dialog to half strength on every resume. FLAG_DIM_BEHIND must
      // be set for dimAmount to take effect.
      Window window = getDialog().getWindow();
      WindowManager.LayoutParams params = window.getAttributes();
      params.dimAmount = 0.5f;
      params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      window.setAttributes(params);
   }

   public void setAccountMgr(AccountMgr accountMgr){
      this.accountMgr = accountMgr;
   }
}
