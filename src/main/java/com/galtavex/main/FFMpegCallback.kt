/*
 * Reports a conversion job's outcome: converted file and type, failures, progress, completion.
 */
package com.galtavex.main

import java.io.File

interface FFMpegCallback {
    fun onSuccess(convertedFile: File,type : String)
    fun onFailure(error: Exception)
    fun onNotAvailable(error: Exception)
    fun onFinish()

    fun onProgress(progress : String)
}
