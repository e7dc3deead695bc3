/*
 * Lifecycle contract a screen drives its presenter through, plus view and Intent attachment.
 */
package presenter;

import android.content.Intent;

import view.IView;

/**
 * Basic Presenter interface
 */
public interface  IPresenter {

    void onStart();

    void onCreate();

    void onStop();

    void pause();

    void attachView(IView view);

    void attachIncomingIntent(Intent intent);
}
