/* Stand-in for the LvKe channel SDK (com.sw.lvke), which is not served: login result callback. */
package com.sw.lvke.callback;

import com.sw.lvke.bean.LoginBean;

public interface LvkeLoginCallBack {
    void onLoginSuccess(LoginBean loginBean);

    void onLoginFailed(String msg);
}
