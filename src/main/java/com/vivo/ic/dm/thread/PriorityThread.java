package com.vivo.ic.dm.thread;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.vivo.ic.VLog;

/**
 * 可以设置高优先级的线程
 */
public class PriorityThread extends Thread {
    private static final String tag = StringDecoder.decode(new byte[]{}, 119);

    public static boolean highPriority;

    /**
     * Allocates a new {@code PriorityThread} object. This constructor has the same
     * effect as {@link #PriorityThread(ThreadGroup, Runnable, String) Thread(null,
     * null, gname)}, where {@code gname} is a newly generated name.
     * Automatically generated names are of the form "Thread-" + <i>n</i>,
     * where <i>n</i> is an integer.
     */
    public PriorityThread() {
    }

    /**
     * Allocates a new {@code PriorityThread} object. This constructor has the same
     * effect as {@link #PriorityThread(ThreadGroup, Runnable, String)
     * Thread(null, target, gname)}, where {@code gname} is a newly generated
     * name. Automatically generated names are of the form
     * "Thread-" + <i>n</i>, where <i>n</i> is an integer.
     *
     * @param target the object whose {@code run} method is called.
     */
    public PriorityThread(Runnable target) {
        super(target);
    }

    /**
     * Allocates a new {@code PriorityThread} object. This constructor has the same
     * effect as {@link #PriorityThread(ThreadGroup, Runnable, String) Thread(group,
     * target, gname)}, where {@code gname} is a newly generated name.
     * Automatically generated names are of the form "Thread-" + <i>n</i>, where <i>n</i> is an integer.
     *
     * @param group  the Thread group.
     * @param target the object whose {@code run} method is called.
     * @throws SecurityException if {@code group.checkAccess()} fails with a SecurityException
     */
    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    /**
     * Allocates a new {@code PriorityThread} object. This constructor has the same
     * effect as {@link #PriorityThread(ThreadGroup, Runnable, String, long)
     * Thread(null, null, name, 0)}.
     *
     * @param name the name of the new thread.
     */
    public PriorityThread(String name) {
        super(name);
    }

    /**
     * Allocates a new {@code PriorityThread} object. This constructor has the same
     * effect as {@link #PriorityThread(ThreadGroup, Runnable, String, long)
     * Thread(group, null, name, 0)}.
     *
     * @param group the Thread group.
     * @param name the name of the new thread.
     * @throws SecurityException if {@code group.checkAccess()} fails with a SecurityException
     */
    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    /**
     * Allocates a new {@code PriorityThread} object. This
     * constructor has the same effect as {@link #PriorityThread(ThreadGroup,
     * Runnable, String, long) Thread}{@code (group, target, name, 0)}.
     *
     * @param target the object whose {@code run} method is called.
     * @param name the name of the new thread.
     */
    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    /**
     * Allocates a new {@code PriorityThread} object so that it has {@code target}
     * as its run object, has the specified {@code name} as its name,
     * and belongs to the thread group referred to by {@code group}.
     *
     * <p>If {@code group} is {@code null} and there is a security manager,
     * the group is determined by
     * {@link SecurityManager#getThreadGroup SecurityManager.getThreadGroup()}.
     * If there is not a security manager or {@code SecurityManager.getThreadGroup()}
     * returns {@code null}, the group is set to the current thread's
     * ThreadGroup.
     *
     * <p>If the {@code target} argument is not {@code null}, the
     * {@code run} method of the {@code target} is called when this thread
     * is started. If the target argument is {@code null}, this thread calls
     * {@code Thread}'s {@code run} method.
     *
     * <p>The priority of the newly created thread is set equal to the
     * priority of the thread creating it, that is, the currently running
     * thread. The method {@link #setPriority setPriority} may be used to
     * change the priority to a new value.
     *
     * <p>The newly created thread is initially marked as being a daemon
     * PriorityThread if and only if the thread creating it is currently marked
     * as a daemon PriorityThread.  The method {@link #setDaemon setDaemon}
     * may be used to change whether or not a PriorityThread is a daemon.
     *
     * <p>The newly created thread is initially designated as being in the
     * default context ClassLoader. The method {@link #setContextClassLoader
     * setContextClassLoader} may be used to change the context ClassLoader.
     *
     * @param group the PriorityThread group.
     * @param target the object whose {@code run} method is called.
     * @param name the name of the new thread.
     * @throws SecurityException if the SecurityManager did not permit the
     *     operation.
     */
    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    /**
     * Allocates a new {@code PriorityThread} object so that it has {@code target}
     * as its run object, has the specified {@code name} as its name,
     * belongs to the thread group referred to by {@code group}, and has
     * the specified <i>stack size</i>.
     *
     * <p>This constructor is identical to {@link
     * #PriorityThread(ThreadGroup,Runnable,String)} with the exception of the fact
     * that it allows the thread stack size to be specified.  The stack size
     * is the approximate number of bytes of address space that the virtual
     * machine is to allocate for this thread's stack.  <b>The effect of the
     * {@code stackSize} parameter, if any, is highly platform dependent.</b>
     *
     * <p>On some platforms, specifying a higher value for the
     * {@code stackSize} parameter may allow a PriorityThread to achieve greater
     * recursion depth before throwing a {@link StackOverflowError}.
     * Similarly, specifying a lower value may allow a large number of threads
     * to be started up before throwing an {@link OutOfMemoryError}
     * (or other internal error).  The details of the relationship between the
     * value of the {@code stackSize} parameter and the maximum recursion depth
     * and concurrency level are platform-dependent.  <b>On some platforms, the
     * value of the {@code stackSize} parameter may have no effect whatsoever.</b>
     *
     * <p>The virtual machine is free to treat the {@code stackSize}
     * parameter as a suggestion.  If the specified value is unreasonably low
     * for the platform, the virtual machine may instead use some
     * platform-specific minimum value; if the specified value is unreasonably
     * high, the virtual machine may instead use some platform-specific
     * maximum.  Likewise, the virtual machine is free to round the specified
     * value up or down as it sees fit (or to ignore it completely).
     *
     * <p>Specifying a value of zero for the {@code stackSize} parameter will
     * cause this constructor to behave exactly like the
     * {@code PriorityThread(ThreadGroup, Runnable, String)} constructor.
     *
     * <p><i>Due to the platform-dependent nature of the behavior of this
     * constructor, extreme care should be exercised in its use.
     * The thread stack size necessary to perform a given computation will
     * likely vary from one OS to another, but not lessen depending on the
     * OS or CPU architecture. The optimal value of the stackSize
     * parameter for any given program can only be determined through
     * empirical study conducted on each target platform.</i>
     *
     * @param group the PriorityThread group.
     * @param target the object whose {@code run} method is called.
     * @param name the name of the new thread.
     * @param stackSize the desired stack size for the new thread.
     * @throws SecurityException if the SecurityManager did not permit the
     *     operation.
     */
    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    @Override
    public void run() {
       if (highPriority) {
           try {
               android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
           } catch (Exception e) {
               String message = StringDecoder.decode(new byte[]{}, 108) + e.getMessage();
               VLog.i(StringDecryptor.decryptString(new byte[]{}, 103), message);
           }
       }
        super.run();
    }
}
