/*
 * Polls for new chat messages and posts a notification for the latest one. onCreate attaches the
 * presenter and starts an interval that fires at once and then every 120 seconds. Each tick reads
 * the last stored id "msgId" from the "hcb" preferences, defaulting to 0, and passes it to
 * getLastMessage. When a non-empty list comes back, its first item is notified and its id becomes
 * the new stored msgId, which the next tick reads. onDestroy ends the interval. The service is
 * only started, never bound.
 */
package com.rallalio.tingyanwu.hcb;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.rallalio.tingyanwu.hcb.util.NotificationUtils;
import com.rallalio.tingyanwu.hcb.vo.DialogItem;
import com.rallalio.tingyanwu.hcb.vo.MessageItem;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

import presenter.MessagePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import view.IMessageView;

public class ReadService extends Service {
	public static final String TAG = "MyService";
	private Toast mToast;
	private MessagePresenter mMessagePresenter=null;
	private Subscription readSubscription=null;
	private int mPercentForBuffering = 0;
	private int mPercentForPlaying = 0;
	private void showTip(final String str) {
		mToast.setText(str);
		mToast.show();
	}
	private IMessageView mMessageView = new IMessageView() {

		@Override
		public void onError(String errMsg) {
			Log.e("read error",errMsg);
		}

		@Override
		public void onSuccessGetLast(List<MessageItem> messageItems) {
			// An empty list means nothing to report, so no notification is sent and the stored id
			// stays unchanged.
			if (messageItems.size()>0) {
				// Only element 0 is notified and stored; any further items in the list get no
				// notification of their own.
				MessageItem lastMessageItem=messageItems.get(0);
				((BitmapDrawable) getResources().getDrawable(R.drawable.logo)).getBitmap();
				NotificationUtils notificationUtils = new NotificationUtils(ReadService.this.getApplicationContext());
				notificationUtils.sendNotification(
						"有新的聊天内容", lastMessageItem.getContent());
				// This is the same "hcb" file that onCreate reads.
				// commit() writes synchronously, so the next tick sees the new id.
				SharedPreferences.Editor editor = ReadService.this.getSharedPreferences("hcb",MODE_PRIVATE).edit();
				// The id arrives as a string and must parse as an int, otherwise nothing is
				// committed.
				editor.putInt("msgId",Integer.parseInt(lastMessageItem.getId()));
				editor.commit();
			}
		}

		@Override
		public void onSuccessDeleteDialog(PostResult result) {

		}

		@Override
		public void onSuccessMessageCount(PostResult result) {

		}

		@Override
		public void onSuccessDialogs(List<DialogItem> dialogItems) {

		}

		@Override
		public void onAdd(PostResult result) {

		}

		@Override
		public void onSuccessList(List<MessageItem> mMessageItems) {

		}
	};
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand() executed");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means bind requests get no binder, so the service runs through start
		// requests only.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate() executed");
		final SharedPreferences mSharedPreferences = getSharedPreferences("hcb",MODE_PRIVATE);
		mMessagePresenter=new MessagePresenter(getApplicationContext());
		mMessagePresenter.onCreate();
		mMessagePresenter.attachView(mMessageView);
		// 每120秒拉取一次最新消息
		readSubscription=Observable.interval(0,120, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
			@Override
			public void call(Long aLong) {
				// Read on every tick rather than cached, so the id committed in onSuccessGetLast
				// takes effect on the next poll.
				Integer msgId=mSharedPreferences.getInt("msgId",0);
				mMessagePresenter.getLastMessage(msgId);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy() executed");
		// readSubscription is set in onCreate; unsubscribing stops the ticks so the presenter is
		// not polled after the service is gone.
		readSubscription.unsubscribe();
	}
}
