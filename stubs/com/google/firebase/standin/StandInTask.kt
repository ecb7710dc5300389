// Stand-in for the Task objects that Firebase Auth, Firestore, Storage, Messaging and Google
// Sign-In hand back (play-services-tasks' Task, which is served, is the base class). The stand-in
// backend answers at once, so a task is complete when it is returned and its listeners run on the
// calling thread (the real SDKs call them on the main thread later).
package com.google.firebase.standin

import android.app.Activity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

open class StandInTask<T> : Task<T>() {
    private var done = false
    private var value: T? = null
    private var error: Exception? = null
    private val waiting = mutableListOf<() -> Unit>()

    /** Completes the task with a result, or with [failure] when it is not null. */
    fun complete(result: T?, failure: Exception? = null): StandInTask<T> {
        val run = synchronized(this) {
            check(!done) { "Task is already complete" }
            value = result; error = failure; done = true
            waiting.toList().also { waiting.clear() }
        }
        run.forEach { it() }
        return this
    }

    private fun whenDone(block: () -> Unit): Task<T> {
        synchronized(this) { if (!done) { waiting += block; return this } }
        block()
        return this
    }

    @Suppress("UNCHECKED_CAST")
    private val ok get() = value as T

    override fun isComplete() = synchronized(this) { done }
    override fun isSuccessful() = synchronized(this) { done && error == null }
    /**
     * Always false in this stub, so no task here reports cancellation, unlike the real Task, which
     * can be canceled.
     */
    override fun isCanceled() = false
    override fun getException(): Exception? = synchronized(this) { error }

    override fun getResult(): T {
        check(isComplete) { "Task is not yet complete" }
        error?.let { throw RuntimeExecutionException(it) }
        return ok
    }

    override fun <X : Throwable> getResult(exceptionType: Class<X>): T {
        error?.let { if (exceptionType.isInstance(it)) throw exceptionType.cast(it)!! }
        return getResult()
    }

    override fun addOnSuccessListener(listener: OnSuccessListener<in T>) =
        whenDone { if (error == null) listener.onSuccess(ok) }
    /**
     * The activity is ignored in this stub, so the listener stays registered after the activity
     * stops; the real Task removes activity-scoped listeners when that activity stops.
     */
    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in T>) =
        addOnSuccessListener(listener)
    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in T>) =
        whenDone { if (error == null) executor.execute { listener.onSuccess(ok) } }

    override fun addOnFailureListener(listener: OnFailureListener) =
        whenDone { error?.let { listener.onFailure(it) } }
    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener) =
        addOnFailureListener(listener)
    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener) =
        whenDone { error?.let { executor.execute { listener.onFailure(it) } } }

    override fun addOnCompleteListener(listener: OnCompleteListener<T>) =
        whenDone { listener.onComplete(this) }
    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<T>) =
        whenDone { executor.execute { listener.onComplete(this) } }

    /**
     * Only continueWithTask is overridden here; continueWith, onSuccessTask and canceled listeners
     * keep the base Task bodies, which throw UnsupportedOperationException, while the real SDK
     * tasks support them.
     */
    override fun <R> continueWithTask(continuation: Continuation<T, Task<R>>): Task<R> {
        val next = StandInTask<R>()
        whenDone {
            try {
                continuation.then(this).addOnCompleteListener {
                    if (it.isSuccessful) next.complete(it.result) else next.complete(null, it.exception)
                }
            } catch (e: Exception) {
                next.complete(null, e)
            }
        }
        return next
    }

    companion object {
        fun <T> of(result: T): Task<T> = StandInTask<T>().complete(result)
        fun <T> failed(e: Exception): Task<T> = StandInTask<T>().complete(null, e)
        fun done(): Task<Void> = StandInTask<Void>().complete(null)
    }
}
