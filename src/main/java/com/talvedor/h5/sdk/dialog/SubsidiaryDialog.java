/*
 * Lists the user's subsidiary accounts from the server and lets the user add one, rename one, or
 * enter the game with one. initView fetches the list with op "list" for the saved uid and passes
 * it to createAccount. ModifySubsidiaryDialog receives this dialog as its AccountMgr and sends
 * later lists through the same method. subsidiaryList is the adapter's only data, so each refresh
 * replaces its contents in place. Entering the game saves the chosen id, closes the dialog and
 * passes uid, id and session id to the game's LoginListener.
 */
package com.talvedor.h5.sdk.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvedor.h5.sdk.bean.SubsidiaryInfo;
import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.interfaces.AccountMgr;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.JsonUtils;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小号界面：列出用户的小号，可添加、修改昵称，选一个小号进入游戏即完成登录
 */
public class SubsidiaryDialog extends BaseDialog implements AccountMgr {
    private ListView lvSubsidiary;
    /**
     * SubsidiaryAdapter reads this list directly, so it must stay the same object. That is why
     * createAccount clears and refills it instead of assigning a new list.
     */
    private List<SubsidiaryInfo> subsidiaryList = new ArrayList<>();
    private SubsidiaryAdapter adapter = new SubsidiaryAdapter();

    @Override
    protected String inflateLayoutName() {
        return "xxyh_sdk_dialog_subsidiary";
    }

    @Override
    protected void initView(View view) {
        // Back presses and outside taps do not close the dialog. In this class only enterGame
        // dismisses it.
        setCancelable(false);
        lvSubsidiary = view.findViewById(ResourceUtils.getIdById(mActivity, "lv_subsidiary"));
        lvSubsidiary.setAdapter(adapter);
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_add")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyDialog(new ModifySubsidiaryDialog());
            }
        });

        // 获取小号列表
        LoadingDialog.startDialog(mActivity);
        // The loading dialog started above is stopped in each callback. The list operation sends
        // an empty id and nickname because it needs neither.
        HttpModel.subsidiaryAccount(mActivity, "list", "", SPModel.getUid(mActivity), "", new CodeDataResult() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.stopDialog();
                // The response must be JSON array text, and each element becomes one
                // SubsidiaryInfo.
                createAccount(JsonUtils.jsonToList(result, SubsidiaryInfo.class));
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                LoadingDialog.stopDialog();
                ToastUtils.showShortToast(mActivity, msg);
            }
        });
    }

    /**
     * 小号列表刷新（获取列表，以及添加、修改小号之后）
     */
    @Override
    public void createAccount(List<SubsidiaryInfo> subsidiaryInfoList) {
        subsidiaryList.clear();
        subsidiaryList.addAll(subsidiaryInfoList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives this dialog to the child as its AccountMgr before showing it, so the child can push
     * the changed list back through createAccount.
     */
    private void showModifyDialog(ModifySubsidiaryDialog dialog) {
        dialog.setAccountMgr(this);
        dialog.showDialog(mActivity);
    }

    // 选择小号进入游戏：登录完成，通知游戏
    private void enterGame(SubsidiaryInfo info) {
        // The id is saved before the listener call, and the dialog is dismissed before the game's
        // onSuccess runs.
        SPModel.setAccountId(mActivity, info.getId());
        dismissDialog();
        SdkCenter.getInstance().getLoginListener().onSuccess(SPModel.getUid(mActivity), info.getId(), SPModel.getSessionId(mActivity));
    }

    private class SubsidiaryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return subsidiaryList.size();
        }

        @Override
        public Object getItem(int position) {
            return subsidiaryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, because rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given. A recycled row keeps its
            // views and gets new text and listeners below.
            if (convertView == null) {
                convertView = View.inflate(mActivity, ResourceUtils.getIdByLayout(mActivity, "xxyh_sdk_item_subsidiary"), null);
            }
            final SubsidiaryInfo info = subsidiaryList.get(position);
            ((TextView) convertView.findViewById(ResourceUtils.getIdById(mActivity, "tv_nickname"))).setText(info.getNickname());
            // Listeners are set on every bind so that a recycled row acts on the info at its
            // current position, not the one it was first built for.
            convertView.findViewById(ResourceUtils.getIdById(mActivity, "btn_edit")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing passes the current nickname and id. The add button in initView uses
                    // the constructor with no arguments.
                    showModifyDialog(new ModifySubsidiaryDialog(info.getNickname(), info.getId()));
                }
            });
            convertView.findViewById(ResourceUtils.getIdById(mActivity, "btn_enter_game")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterGame(info);
                }
            });
            return convertView;
        }
    }
}
