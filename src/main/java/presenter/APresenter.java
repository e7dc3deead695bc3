/*
 * Declares the lifecycle and attachment hooks that every presenter built on it must implement,
 * including the Intent and AView attachment methods.
 */
package presenter;

import android.content.Intent;

import view.AView;

public abstract class APresenter {
    public abstract void onCreate();
    public abstract void onStart();
    public abstract void pause();
    public abstract void onStop();
    public abstract void attachIncomingIntent(Intent intent);
    public abstract void attachView(AView iView);
}
