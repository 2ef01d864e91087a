/*
 * Plays a Lottie animation once, then hides the init text, opens HomeActivity and finishes itself.
 * Because the activity is finished, back navigation does not return to the animation.
 */
package com.peldeno.app220990.ui.activities

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView

class AnimationActivity : AppCompatActivity()  {
    lateinit var animView: LottieAnimationView
    lateinit var tvInit: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.peldeno.app220990.R.layout.activity_animation)

        // Both views must exist in activity_animation, because the !! after findViewById throws at
        // startup if either is missing.
        animView = findViewById<LottieAnimationView>(com.peldeno.app220990.R.id.animation_view)!!
        tvInit = findViewById<TextView>(com.peldeno.app220990.R.id.tv_init)!!
        // set repeat count of the animation
        animView.setRepeatCount(0)

        // open the home screen once the animation ends
        animView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }
            override fun onAnimationRepeat(animation: Animator) {
            }
            // With a repeat count of 0 this fires after the single run, and it is the only
            // callback that does anything.
            override fun onAnimationEnd(animation: Animator) {
                tvInit.setVisibility(View.INVISIBLE)
                val intent = Intent(
                    this@AnimationActivity,
                    HomeActivity::class.java
                )
                startActivity(intent)
                // Removing this screen from the back stack means Back from HomeActivity does not
                // replay the animation.
                finish()
            }
            override fun onAnimationCancel(animation: Animator) {
            }
        })
        animView.playAnimation()
    }
}
