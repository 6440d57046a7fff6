/*
 * Independent helpers with no shared state: coroutine state boxing and unboxing, starting a block
 * inside a ScopeCoroutine, directory and file creation, deletion and writing, a capacity
 * calculation, executor wrapping, a single-entry map copy, and parser and null checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package util

import android.text.TextUtils

import parsing.ParseErrors

import com.google.android.gms.internal.ads.m7_2
import com.google.android.gms.internal.ads.x7_2

import executors.FutureBoundExecutor

import input.CharStream

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Executor

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CompletedWithCancellation
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState

/**
 * CompletedExceptionally becomes a failure with its cause; any other state is cast to T unchecked,
 * so a wrong type only fails where the value is used.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun <T> unboxResult(state: Any?, continuation: Continuation<T>): Result<T> =
    if (state is CompletedExceptionally) Result.failure(state.cause) else Result.success(state as T)

/**
 * Runs block on receiver in the calling thread, with coroutine as continuation, until its first
 * suspension.
 */
fun <T, R> runAndResume(coroutine: ScopeCoroutine<in T>, receiver: R, block: suspend R.() -> T): Any? {
    return try {
        block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
    } catch (e: Throwable) {
        // A synchronous throw becomes an exceptional state so it completes the coroutine like any
        // result.
        CompletedExceptionally(e)
    }.let { result ->
        when {
            result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
            else -> when (val state = coroutine.makeCompletingOnce(result)) {
                // Children are still running, so the caller suspends instead of returning a value.
                COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                is CompletedExceptionally -> throw state.cause
                else -> state.unboxState()
            }
        }
    }
}

/**
 * With clearCacheOnInit, a plain file at the path is removed so mkdirs can create a directory
 * there; neither call's result is checked.
 */
fun prepareDirectory(directory: File, clearCacheOnInit: Boolean): File {
    if (clearCacheOnInit && directory.exists() && !directory.isDirectory) {
        directory.delete()
    }
    if (!directory.exists()) {
        directory.mkdirs()
    }
    return directory
}

/**
 * Null or empty name gives null; otherwise the child directory, created if missing.
 */
fun createSubDirectory(name: String?, parent: File?) = if (TextUtils.isEmpty(name)) null else File(parent, name).also { prepareDirectory(it, false) }

/**
 * Example: src "a", dest "b.txt" yields parent/a/b.txt; only parent/a is created.
 */
fun createNestedFile(src: String?, dest: String?, parent: File?) = if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dest)) null else File(createSubDirectory(src, parent), dest)

/**
 * Children go first because a directory must be empty to delete; listFiles is null for a plain
 * file.
 */
fun deleteRecursively(rootFile: File): Boolean {
    if (!rootFile.exists()) return true

    var allDeleted = true
    // rootFile could be a directory
    rootFile.listFiles()?.forEach { allDeleted = it != null && deleteRecursively(it) && allDeleted }
    return rootFile.delete() && allDeleted
}

fun <T> wrapWithHandler(result: Result<T>, handler: ((cause: Throwable) -> Unit)?): Any? = result.exceptionOrNull().let { cause ->
    if (cause == null) {
        val value = result.getOrNull()
        if (handler != null) CompletedWithCancellation(value, handler) else value
    } else CompletedExceptionally(cause)
}

fun writeFile(fileToWrite: File, contentToWrite: ByteArray): Boolean {
    val fos: FileOutputStream
    try {
        fos = FileOutputStream(fileToWrite)
    } catch (ignored: IOException) {
        return false
    }
    try {
        fos.write(contentToWrite)
        fos.flush()
    } catch (ignored: IOException) {
        return false
    } finally {
        try {
            fos.close()
        } catch (ignored: IOException) {
        }
    }
    return true
}

/**
 * Below 3 adds one; up to 2^30 divides by 0.75 and adds one, e.g. 12 gives 17; larger gives
 * MAX_VALUE; negatives pass through.
 */
fun nextCapacity(current: Int) = if (current < 0) current
else if (current < 3) current + 1
else if (current < 1 shl 30) (current / 0.75F + 1).toInt()
else Integer.MAX_VALUE

/**
 * Throws NullPointerException on null taskExecutor; x7_2.INSTANCE is returned unwrapped.
 */
public fun wrapExecutor(taskExecutor: Executor, future: m7_2<*>): Executor {
    Objects.requireNonNull(taskExecutor)
    return if (taskExecutor === x7_2.INSTANCE) taskExecutor
    else FutureBoundExecutor(taskExecutor, future)
}

/**
 * Keeps only the first entry in iteration order; an empty map throws NoSuchElementException.
 */
fun <K, V> Map<out K, V>.toSingletonMap() : Map<K, V> {
    val theEntry = this.entries.iterator().next()
    return Collections.singletonMap(theEntry.key, theEntry.value)
}

/**
 * With an empty chars array every character fails.
 */
public fun charAllowed(input: CharStream, char: Char, chars: Array<Char>) {
    for (c in chars) {
        if (char == c) {
            return
        }
    }
    ParseErrors.failUnexpected(input, char, chars)
}

fun <T> requireNonNullAt(value: T, index: Int): T {
    if (value == null) {
        throw NullPointerException("at index $index")
    }
    return value
}
