/*
 * Suspend lambda over a CoroutineScope that shows a fixed message as a long toast.
 */
package com.example

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class SyncErrorToast4(private val context: Context, private val message: String) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Any Throwable thrown here is swallowed, so invoke completes normally.
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        } catch (e: Throwable) { }
    }
}
