/*
 * Counts down five minutes in one-second ticks, writing the remaining time to
 * PriceFormatter.timerText on each tick and logging when the countdown finishes.
 */
package com.peldeno.app220990.services

import android.os.CountDownTimer

import java.util.concurrent.TimeUnit

import app.utils.PriceFormatter

import app.utils.DebugLog

class PaymentTimer : CountDownTimer(300000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // With 125000 ms left this gives 2 minutes, then 125 - 120 = 5 seconds, so the text is "2
        // min:5 sec"; the seconds are not zero-padded.
        val text = String.format(
            "%d min:%d sec",
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(
                    millisUntilFinished
                )
            )
        )

        PriceFormatter.timerText.value = text
    }

    override fun onFinish() {
        DebugLog.log("jobStatus", "finished")
    }
}
