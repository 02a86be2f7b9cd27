/*
 * Runs generic events through a background worker. start() launches the worker once, binds a
 * Handler to its looper with the worker as the message callback, and posts a what=5 message.
 * dispatch() then posts each event as a what=1 message. After register() installs the receiver, a
 * broadcast with the action "intent_interrupt_thread" stops the worker.
 */
package com.ss.tk.oas.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ss.tk.oas.core.n;
import com.ss.tk.oas.h.q;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdEventDispatcher<T> {
	private f<T> worker;
	private AtomicBoolean started;
	private volatile Handler handler;

	public AdEventDispatcher(d<T> queue, n<T> dbHandler,
			f.b reporter, f.a listener) {
		worker = new f<T>(queue, dbHandler, reporter, listener);
		started = new AtomicBoolean(false);
	}

	AdEventDispatcher() {
	}

	/**
	 * Returns early when started is already set or the worker already has a looper, so the worker
	 * is launched at most once while started stays true.
	 */
	public synchronized void start() {
		if (started != null && started.get())
			return;
		if (worker.getLooper() != null) {
			return;
		}
		if (started != null && !started.getAndSet(true)) {
			worker.start();
			// The handler is built after worker.start(), and the field is volatile so dispatch()
			// on other threads sees the assigned handler.
			handler = new Handler(worker.getLooper(), worker);
			Message message = handler.obtainMessage();
			message.what = 5;
			handler.sendMessage(message);
		}

	}

	void stop() {
		// The flag is cleared before the worker quits so that dispatch() starts dropping events
		// first.
		started.set(false);
		worker.quit();
	}

	public void dispatch(T event) {
		// The handler is read once into a local so the null check and the send use the same
		// handler; events are silently dropped before start() or after stop().
		Handler h = handler;
		if (!started.get() || h == null)
			return;
		Message message = h.obtainMessage();
		message.what = 1;
		message.obj = event;
		h.sendMessage(message);
	}
	
	/**
	 * Each call registers a new receiver; a null context does nothing.
	 */
	public void register(Context context) {
		if (null == context){
			return;
		}
		IntentFilter mInterruptThreadFilter=new IntentFilter();		
		mInterruptThreadFilter.addAction("intent_interrupt_thread");		
		InterruptThreadReciver mInterruptThreadReceiver = new InterruptThreadReciver();		
		context.registerReceiver(mInterruptThreadReceiver, mInterruptThreadFilter);
	}
	
	public class InterruptThreadReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			VdsAgent.onBroadcastReceiver(this, context, intent);
			if(context == null || intent == null){
				return;
			}
			q.c("InterruptThreadReciver", "暂停AdEventDispatcher线程...1");
			try{	
				String action=intent.getAction();
				if("intent_interrupt_thread".equals(action) && worker != null)
				{
					q.c("InterruptThreadReciver", "暂停AdEventDispatcher线程...2");
					// Stops the dispatcher and unregisters this receiver, so each receiver acts on
					// one broadcast only; any Throwable is swallowed.
					stop();
					context.unregisterReceiver(this);
				}	
			}catch(Throwable t){
			}
		};				
	}
}
