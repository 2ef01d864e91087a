package com.peldeno.app220990.base

import androidx.appcompat.app.AppCompatActivity

/** The base of the app's launcher activity. */
abstract class BaseActivity : AppCompatActivity()
