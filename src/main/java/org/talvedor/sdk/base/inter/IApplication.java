/*
 * Hooks for Application creation and base-context attachment, each receiving the Application.
 */
package org.talvedor.sdk.base.inter;

import android.app.Application;
import android.content.Context;

/**
 * Application 生命周期
 */
public interface IApplication {
    void onCreateApplication(Application application);

    void attachBaseContext(Application application, Context context);
}
