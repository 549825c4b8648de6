/*
 * Shows a long toast with the success text, swallowing any exception raised while showing it.
 */
package com.example

import android.content.Context
import android.widget.Toast

class SyncSuccessToast(
    private val context: Context,
    private val successMessage: String
) {
    fun show() {
        runCatching {
            Toast.makeText(context, successMessage, Toast.LENGTH_LONG).show()
        }
    }
}
