/*
 * A WorkManager worker that starts a PaymentTimer and reports success at once, without waiting for
 * the countdown to end.
 */
package com.peldeno.app220990.services

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

class PaymentService(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    val timer = PaymentTimer()
    override fun doWork(): Result {
        timer.start()
        return Result.Success()
    }
}
