/*
 * Runs doInBackground on one thread pool of five threads shared by every instance, then delivers
 * the outcome through a Handler. The caller's thread runs onPreExecute and submits a Task. On a
 * pool thread, the Task registers itself in mRunnableStack while doInBackground runs and turns any
 * thrown exception into an AppException. It then posts itself to mHandler unless the instance or
 * the task has been cancelled. The Handler calls onPreResult, and then either onResult or the
 * exception toast path.
 */
package com.solnoro.app.MicroCity.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.MicroBaseApplication;

import java.util.Stack;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AsyncTask<Params, Result>
{

	public AsyncTask()
	{
		// The static pool is created by the first instance and reused by all later ones; its
		// threads are never shut down here.
		if (mPool == null)
			mPool = Executors.newFixedThreadPool(5);
	}

	/** 请异步方法 */
	public final void execute()
	{
		execute((Params[]) null);
	}

	public final void execute(int what)
	{
		execute(what, null);
	}

	/** 请异步方法 */
	public final void execute(Params... params)
	{
		execute(0, params);
	}

	public final void execute(int what, Params... params)
	{
		// onPreExecute runs synchronously before submission, and each execute resets both flags.
		// As a result, a cancle() issued earlier no longer suppresses delivery, and a
		// setToastException(false) made before execute is overwritten.
		onPreExecute(what);
		isCancled = false;
		isToastException = true;
		Task task = new Task(null, null, what, params);
		mPool.execute(task);
	}

	/**
	 * 另开线程调用的方法
	 * 
	 * @see #execute(int, Object[])
	 * @param params
	 *            传入参数
	 * @return 返回的结果
	 */
	protected abstract Result doInBackground(int what, Params... params) throws AppException;

	protected void onPreExecute(int what)
	{
	};

	protected void onResult(int what, Result result)
	{
	};

	/** 是否已经取消请求 */
	private boolean isCancled;

	private AsyncTask<Params, Result>.Task mCurrentTask;

	public final void cancle()
	{
		isCancled = true;
		// Only tasks already running sit in the stack, so tasks still queued in the pool are not
		// interrupted; isCancled still stops their results from being posted.
		while (!mRunnableStack.isEmpty())
		{
			try
			{
				AsyncTask<Params, Result>.Task task = mRunnableStack.remove(0);
				if (task != null)
				{
					task.worker.interrupt();
					onCancled(task.what);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public final void cancle(int what)
	{
		// Removing an element shifts the rest left, so i-- makes the next pass re-read the same
		// index instead of skipping a task.
		for (int i = 0; i < mRunnableStack.size(); i++)
		{
			try
			{
				AsyncTask<Params, Result>.Task task = mRunnableStack.get(i);
				if (task != null && task.what == what)
				{
					task.cancled = true;
					task.worker.interrupt();
					mRunnableStack.remove(task);
					i--;
					onCancled(task.what);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	protected void onCancled(int what)
	{
	};

	private boolean isToastException = true;

	public final AsyncTask<Params, Result> setToastException(boolean isToastException)
	{
		this.isToastException = isToastException;
		return this;
	}

	public final boolean isToastException()
	{
		return isToastException;
	}

	protected void onPreResult(boolean isSuccess, int what)
	{
	};

	public void setCancled(boolean isCancled)
	{
		this.isCancled = isCancled;
	}

	private final Stack<AsyncTask<Params, Result>.Task> mRunnableStack = new Stack<AsyncTask<Params, Result>.Task>();

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the instance, so
	 * results arrive on that thread, which must have a Looper.
	 */
	private final Handler mHandler = new Handler()
	{

		@SuppressWarnings({ "unchecked" })
		@Override
		public void handleMessage(Message msg)
		{
			// arg1 is -1 whenever doInBackground produced no result, either because it threw or
			// because it returned null.
			boolean isSuccess = msg.arg1 == -1 ? false : true;
			AsyncTask<Params, Result>.Task task = (AsyncTask<Params, Result>.Task) msg.obj;
			if (!isSuccess)
			{
				Log.w("AsyncTask", "this has a Exception in task [" + task.toString() + "]");
			}
			onPreResult(isSuccess, msg.what);
			if (msg.arg1 == -1)
			{
				if (task.e != null)
				{
					if (isToastException)
						task.e.makeToast(MicroBaseApplication.mApplication);
					Log.w("AsyncTask", task.e.toString());
				} else
					Log.e("AsyncTask", "Please check your code in the method of doInBackground whether it has returned with null");
			} else
			{
				onResult(task.what, task.t);
			}
		}
	};

	@Override
	protected final Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	@Override
	public final String toString()
	{
		return "CurrentTask:" + (mCurrentTask != null ? mCurrentTask.toString() : "null") + " | Tasks:" + mRunnableStack.toString();
	}

	private static Executor mPool;

	/**
	 * Submitted to the pool as a Runnable, so run() executes on a pool thread rather than on this
	 * Thread object; worker records that pool thread for interruption.
	 */
	private class Task extends Thread
	{
		AppException e;
		Result t;
		int what;
		Params[] params;
		volatile Thread worker;
		volatile boolean cancled;

		public Task(AppException e, Result t, int what, Params... params)
		{
			super();
			this.e = e;
			this.t = t;
			this.what = what;
			this.params = params;
		}

		@Override
		public void run()
		{
			worker = Thread.currentThread();
			mRunnableStack.add(this);
			try
			{
				mCurrentTask = this;
				t = doInBackground(what, params);
			} catch (Exception e)
			{
				this.e = AppException.e(e);
				e.printStackTrace();
			}
			mRunnableStack.remove(this);
			mCurrentTask = null;
			Message msg = mHandler.obtainMessage();
			msg.obj = this;
			// A null result is marked as failure through arg1, while what still carries the
			// caller's code for onPreResult.
			msg.arg1 = t == null ? -1 : what;
			msg.what = what;
			// A cancelled instance or task still runs doInBackground to its end, but the message
			// is dropped, so no callback runs.
			if (!isCancled && !cancled)
				msg.sendToTarget();

		}

		@Override
		public String toString()
		{
			return "Task [e=" + (e == null ? "null" : e.getMessage()) + ", t=" + t + ", what=" + what + "]";
		}

	}

}
