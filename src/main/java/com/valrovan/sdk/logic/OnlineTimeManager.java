/*
 * Tracks and uploads a player's online time. upload sends a role's duration through a
 * non-cancellable HttpAsyncTask. The nested Timer singleton adds up time across pause and resume
 * using SystemClock.elapsedRealtime, and a CountDownTimer fires once per upload interval. On each
 * firing it adds the current segment, starts the next one and reports the running total. Call
 * start first; pause, resume and exit do nothing to the count until a timer exists. exit returns
 * the total and clears the timer.
 */
package com.valrovan.sdk.logic;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;

import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.UploadOnlineResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.net.HttpAsyncTask;
import com.valrovan.sdk.net.NetMsgHandler;

public class OnlineTimeManager {
	private static OnlineTimeManager sInstance;

	private OnlineTimeManager() {
	}
	
	public static OnlineTimeManager getInstance() {
		if (sInstance == null) {
			sInstance = new OnlineTimeManager();
		}
		
		return sInstance;
	}
	
	/**
	 * 上传在线时长
	 * @param context
	 * @param responseListener
	 * @param roleid 角色id
	 * @param serverId 服务器id
	 * @param onlinetime 在线时长
	 * @param enterType 上传类型
	 */
	public void upload(final Context context, final IResponse<UploadOnlineResponse> responseListener,
			String roleid, String serverId, long onlinetime, int enterType) {
		// Forwards only completion and errors; onStart is not passed on to responseListener.
		HttpAsyncTask<UploadOnlineResponse> httpTask = new HttpAsyncTask<UploadOnlineResponse>(new IResponse<UploadOnlineResponse>() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onError(ValroVanFusionException e) {
				if (responseListener != null) {
					responseListener.onError(e);
				}
			}
			
			@Override
			public void onComplete(UploadOnlineResponse t) {
				if (responseListener != null) {
					responseListener.onComplete(t);
				}
			}
		}, UploadOnlineResponse.class, context);
		
		httpTask.setCancelAble(false);
		
		httpTask.execute(NetMsgHandler.createUploadOnlineRequest(roleid, serverId, onlinetime, enterType));
	}
	
	/**
	 * Kept as a single shared instance; all timing state lives in its fields, so every caller sees
	 * the same count.
	 */
	public static class Timer {
		private static Timer timerInstance;
		
		//间隔上传时限
		private  long mUploadInterval;
		//间隔上传记数器
		private  long mUploadCounter;
		//间隔上传超时回调；
		 TimeoutListener mCallback;
		//在线时长
		private long mOnlineTime;
		//开始时间戳
		long mStartTimestamp;
		//暂停中, 直到下次开始或恢复
		private boolean mPaused;
		
		private CountDownTimer mTimer;
		
		public static Timer getInstance() {
			if (timerInstance == null) {
				timerInstance = new Timer();
			}
			return timerInstance;
		}
		
		private Timer() {
			
		}
		
		/**
		 * Returns the new total, which exit and onFinish pass on directly.
		 */
		public long increaseOnlineTime(long time) {
			this.mOnlineTime += time;
			return mOnlineTime;
		}
		
		public interface TimeoutListener {
			/**
			 * 计时暂停
			 * @param onlineTime
			 */
			void onPause(long onlineTime);
			/**
			 * 计时恢复
			 * @param onlineTime
			 */
			void onResume(long onlineTime);
			
			/**
			 * 计时完成
			 * @param onlineTime
			 */
			void onFinish(long onlineTime);
		}
		
		/**
		 * Resets the total to 0, so calling start again drops any time counted before.
		 */
		public void start(long uploadInterval, TimeoutListener callback) {
			this.mUploadInterval = uploadInterval;
			this.mCallback = callback;
			this.mOnlineTime = 0;
			this.restart();
		}
		
		public void pause() {
			// This guard makes pause a no-op before start, after exit, or when already paused, so
			// a segment is never counted twice.
			if (null != this.mTimer && !mPaused) {
				this.mTimer.cancel();
				mPaused = true;
				
				// Counts the time since the last start or resume, once until the next one. mTimer
				// stays set, so resume can continue with the remaining counter.
				this.increaseOnlineTime(currentTimestamp() - mStartTimestamp);
				this.decreaseUploadCounter(currentTimestamp() - mStartTimestamp);
			}
		}
		
		private void decreaseUploadCounter(long time) {
			mUploadCounter -= time;
		}

		/**
		 * Always opens a new segment, but re-arms only while a timer exists. Example: with a 60000
		 * ms interval and a pause after 20000 ms, the counter holds 40000, and resume counts down
		 * 40000 ms.
		 */
		public void resume() {
			this.markStartTimestamp();
			if (null != this.mTimer) {
				this.newTimer(this.mUploadCounter).start();
			}
		}
		
		/**
		 * Begins a fresh segment with the full interval.
		 */
		public void restart() {
			this.markStartTimestamp();
			this.reassignUploadCounter();
			this.newTimer(this.mUploadInterval).start();
		}
		
		/**
		 * 退出
		 * @return 计时器未运行时为-1，否则为累计在线时长
		 */
		public long exit() {
			// Returns -1 if never started or already exited. If paused, the last segment is
			// already in the total; otherwise the running one is added. For example, running 30000
			// ms then exiting returns 30000.
			long ret = -1;
			if (null != this.mTimer) {
				this.mTimer.cancel();
				mTimer = null;
				
				ret = mPaused ? mOnlineTime : increaseOnlineTime(currentTimestamp() - mStartTimestamp);
			}
			return ret;
		}
		
		/**
		 * The tick interval equals the whole duration, so only onFinish matters. The new timer is
		 * kept in mTimer, which pause, resume and exit read.
		 */
		private CountDownTimer newTimer(long millisInFuture) {
			this.mTimer = new CountDownTimer(millisInFuture, millisInFuture) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					
				}
				
				@Override
				public void onFinish() {
					// 时限到达时累计本段在线时长, 开始下一段并通知回调
					long onlineTime = increaseOnlineTime(currentTimestamp() - mStartTimestamp);
					// A timer of 0 ms finishes within start(), so only a positive interval is re-armed.
					if (mUploadInterval > 0) {
						restart();
					}
					if (mCallback != null) {
						// Receives the cumulative total, not just the segment that ended.
						mCallback.onFinish(onlineTime);
					}
				}
			};
			
			return mTimer;
		}
		
		final long currentTimestamp() {
			return SystemClock.elapsedRealtime();
		}
		
		private void markStartTimestamp() {
			this.mStartTimestamp = currentTimestamp();
			this.mPaused = false;
		}
		
		private void reassignUploadCounter() {
			this.mUploadCounter = this.mUploadInterval;
		}
	}
}
