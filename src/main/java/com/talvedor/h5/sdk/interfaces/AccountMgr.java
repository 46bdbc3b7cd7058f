/*
 * Callback through which ModifySubsidiaryDialog hands the refreshed list back; SubsidiaryDialog
 * implements it by replacing its shown list.
 */
package com.talvedor.h5.sdk.interfaces;

import com.talvedor.h5.sdk.bean.SubsidiaryInfo;

import java.util.List;

/**
 * 小号列表的增改结果回调
 */
public interface AccountMgr {
    void createAccount(List<SubsidiaryInfo> subsidiaryInfoList);
}
