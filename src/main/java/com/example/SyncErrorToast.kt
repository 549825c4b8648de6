/*
 * Shows a long toast with the given error text, discarding any exception it throws.
 */
package com.example

import android.content.Context
import android.widget.Toast

class SyncErrorToast(
    private val context: Context,
    private val errorMessage: String
) {
    fun show() {
        runCatching {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
        }
    }
}
