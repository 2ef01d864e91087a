package app.errors

import java.io.IOException

/** A load failed because the device is offline; screens show their no-internet view for it. */
class NoConnectionException : IOException("No internet connection")
