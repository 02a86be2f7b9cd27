/*
 * Publish-subscribe hub keyed by integer message codes. Listeners register per code. post sends a
 * Message to the main-thread Handler, which calls dispatchMessage on the shared instance. Direct
 * listeners run right there on the dispatching thread. Every other listener gets a fresh copy of
 * its entry, carrying that message's args and payload, queued for a background thread that runs
 * the copies one at a time in queue order. The listener map, the queue and the lock object are
 * shared between callers, the main Handler and that thread. The first getInstance call creates the
 * shared instance and starts its thread.
 */
package app.room.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.base.thread.ThreadHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

/**
 * 消息发布类
 * 每一个类消息可能对应多个监听者
 * 收到配发消息
 */
@Deprecated
public class MessageDispatcher {

    /**
     * Each code maps to a list in which addListener allows at most one entry per listener
     * instance.
     */
    public final Map<Integer, ArrayList<ListenerEntry>> listeners = new Hashtable<Integer, ArrayList<ListenerEntry>>( );
    /**
     * Guarded by its own monitor; the dispatch thread waits on lock instead, so adding to the
     * queue must be followed by a notify on lock.
     */
    public final LinkedList<ListenerEntry> queue = new LinkedList<ListenerEntry>(); //要执行的代码，队列
    public final Object lock = new Object();

    /**
     * Bound to the main Looper, so posted messages reach dispatchMessage on the main thread in the
     * order they were posted.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Routes through getInstance, so a post made on any instance is delivered to the
            // listeners of the shared instance.
            final MessageDispatcher dispatcher = getInstance();
            dispatcher.dispatchMessage(msg.what, msg.arg1, msg.arg2,  msg.obj);
        }
    };


    /**
     * 收到广播事件消息的循环线程
     */
    public final Thread dispatchThread = new Thread("DistributeThread"){
        @Override
        public void run() {
            ThreadHelper.initThread();
            try {
                while (true) {
                    //如果队列是空的话，就等待监听者
                    synchronized(lock) {
                        // The emptiness check sits in a loop, so after a spurious wakeup the
                        // thread goes back to waiting.
                        while(queue.isEmpty()) {
                            lock.wait();
                        }
                    }
                    ListenerEntry entry = null;
                    synchronized (queue) {
                        // removeFirst takes the oldest entry, so queued deliveries run in the
                        // order dispatchMessage added them.
                        entry = queue.removeFirst();
                    }
                    try {
                        // An exception is caught per entry, so one failing listener neither stops
                        // the thread nor blocks later entries.
                        entry.getHandler().handleMessage(entry.getWhat(),
                        		entry.getArg1(),
                        		entry.getArg2(), entry.takePayload());
                        // Drops the payload reference once the handler has returned. This only
                        // touches the per-message copy, never the registered entry.
                        entry.setPayload(null);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (InterruptedException e1) {
                // An InterruptedException from wait ends the loop, and with it the thread, after
                // its trace is printed.
                e1.printStackTrace();
            }
        }
    };

    /**
     * Set by the first getInstance call and returned unchanged by every later call.
     */
    public static MessageDispatcher instance = null;

    /**
     * 用于保存消息订阅者的数据类
     */
    public class ListenerEntry { //监听者的实体
        public int what = 0; //唯一的标示
        public int arg1 = 0;
        public int arg2 = 0;
        public MessageListener handler = null; //监听者的对象
        /**
         * When true, dispatchMessage calls the handler on the dispatching thread instead of
         * queueing a copy.
         */
        public boolean direct = false; //直接
        public Object payload = null;
        /**
         * arg1, arg2 and payload start at their defaults; dispatchMessage fills them only on the
         * queued copies.
         */
        public ListenerEntry(int what, MessageListener e,boolean direct) {
            this.what = what;
            this.handler = e;
            this.direct = direct;
        }

        /**
         * 判断是否为相同的监听者
         */
        public boolean matches(ListenerEntry entry) {
            // The handler is compared by identity together with the code, and the direct flag is
            // ignored. So a listener already registered for a code cannot be added again with the
            // other mode.
            return (entry.getWhat() == what && entry.getHandler() == handler);
        }

        /*获取监听者*/
        public MessageListener getHandler() {
            return handler;
        }
        /*消息标识*/
        public int getWhat() {
            return what;
        }

        public int getArg1() {
            return arg1;
        }
        public void setArg1(int arg1) {
            this.arg1 = arg1;
        }

        public int getArg2() {
            return arg2;
        }
        public void setArg2(int arg2) {
            this.arg2 = arg2;
        }
        /**
         * 是否马上执行，这里的马上执行不是完全马上执行
         */
        public boolean isDirect() {
            return this.direct;
        }


        public final void setPayload(Object payload) {
            this.payload = payload;
        }

        /*取得承载的对象*/
        public final Object takePayload() {
            // Returns the payload without clearing it; the dispatch thread nulls it through
            // setPayload after the handler returns.
            return this.payload;
        }

    };

    public MessageDispatcher() {
        // Priority 3 is below Thread.NORM_PRIORITY (5), so queued deliveries yield to work running
        // at normal priority.
        dispatchThread.setPriority(3);
        // dispatchThread is an instance field, so this check covers only this instance's thread;
        // each new instance starts a thread of its own.
        synchronized (dispatchThread) { //如果发布消息队列没启动。就启动起来，所以这里花括号后面的void run()就会执行
            if (!dispatchThread.isAlive()) {
                dispatchThread.start();
            }
        }

    }

    /**
     * Synchronized on the class, so concurrent first calls still create and start just one shared
     * instance.
     */
    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }



    /**
     * 发消息
     */
    public final void dispatchMessage(final int what, final int param0, final int param1, final Object payload) {
        // A code with no list, or with a list emptied by unregister, is dropped without any
        // delivery.
        ArrayList<ListenerEntry> entries = this.listeners.get(what);
        if (entries == null || entries.isEmpty()) {
        	//没有监听者
        	return;
        }

        // Loops over a copy, so a direct listener that registers or unregisters during delivery
        // does not change the list being iterated.
        ArrayList<ListenerEntry> _tEntrys = new ArrayList<ListenerEntry>(entries);
        for (ListenerEntry entry : _tEntrys) {  //监听者列表
            if (entry.getWhat() == what) {
            	// Direct listeners run on the caller's thread, which is the main thread when the
            	// message came through post. A Throwable is caught per listener, so the remaining
            	// listeners still run.
            	if (entry.isDirect()) {
            		try {
            			entry.getHandler().handleMessage(what, param0, param1, payload);
            		} catch(Throwable e) {
            			e.printStackTrace();
            		}
            	} else {
            	    // A new entry per message keeps the args and payload of overlapping messages
            	    // apart and leaves the registered entry untouched.
            	    ListenerEntry tEntry =  new ListenerEntry(entry.getWhat(), entry.getHandler(),entry.isDirect());
                    tEntry.setArg1(param0);
                    tEntry.setArg2(param1);
                    tEntry.setPayload(payload);
	                synchronized (queue) {
	                    queue.add(tEntry);
	                }
	                try {
	                    // Wakes the dispatch thread if it is waiting. If it is busy, it finds the
	                    // queue non-empty at its next check.
	                    synchronized (lock) {
	                        lock.notify();
	                    }
	                } catch(Exception e) {
	                    
	                }

            	}
            }
        }
    }

    /**
     * Always registers with direct delivery, so these listeners run on the dispatching thread
     * rather than on the background thread.
     */
    public boolean register(int what, MessageListener listener) {
    	return this.addListener(what, listener, true);
    }

    /**
     * 注册一个消息，并且可以指定该消息是否需要采用同步执行。
     * @param what 注册消息
     * @param listener 注册消息监听者
     * @param direct 是否是直接执行
     * @return 已经注册过时返回false
     */
    public boolean addListener(int what, MessageListener listener, boolean direct) {
        //一个消息对应多个监听者
    	ListenerEntry newEntry = new ListenerEntry(what, listener,direct);
        ArrayList<ListenerEntry> entries = this.listeners.get(what);  //取得what对应的观察者列表
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
            	// A listener already present for this code, in either mode, leaves the list
            	// unchanged and makes the call return false.
            	if (newEntry.matches(entries.get(i))) {
            		return false;
            	}
            }
            entries.add(newEntry);
        }
        else {
            entries = new ArrayList<ListenerEntry>();
            entries.add(newEntry);
            this.listeners.put(what, entries);
        }
        return true;
    }

    /**
     * 向订阅者发送订阅的消息
     * @param type 消息类型
     * @param param0 参数
     * @param param1 参数
     * @param payload 任意的对象，对应不同的消息类型而定
     */
    public void post(int type, int param0, int param1, Object payload) {
        // Builds the Message from the arguments and hands it to mainHandler. post returns without
        // waiting for any listener to run.
        Message msg = new Message();
        msg.what = type;
        msg.arg1 = param0;
        msg.arg2 = param1;
        msg.obj = payload;
        mainHandler.sendMessage(msg);

    }


    /**
     * Removes the first entry for this code whose handler is this same instance; addListener keeps
     * at most one such entry. An unknown code or listener is ignored, and an emptied list stays in
     * the map.
     */
    public void unregister(int what, MessageListener listener) {
        ArrayList<ListenerEntry> entries = this.listeners.get(what);
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                ListenerEntry entry = entries.get(i);
                if (entry.getWhat() == what && entry.getHandler() == listener) {
                    // Returns right away, so the index loop never continues over the list after
                    // the removal has shifted it.
                    entries.remove(i);
                    return;
                }
            }
        }
    }

}
