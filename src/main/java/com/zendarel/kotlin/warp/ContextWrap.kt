/*
 * Adds Context and Activity helpers for toasts, snackbars, binding services and starting
 * activities or services from a class object. Each message helper shows at once on a thread named
 * "main"; from any other thread it re-posts itself through runOnUiThread, which only an Activity
 * offers. Every activity starter ends the same way: an Activity starts directly, and any other
 * context adds FLAG_ACTIVITY_NEW_TASK first.
 */
package com.zendarel.kotlin.warp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.Toast

fun Context.showToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    // The current thread is judged by its name alone.
    if ("main" == Thread.currentThread().name) {
        Toast.makeText(this, text, duration).show()
    } else {
        (this as? Activity)?.runOnUiThread {
            showToast(text, duration)
        }
    }
}

fun Context.showToast(text: Int, duration: Int = Toast.LENGTH_SHORT) {
    if ("main" == Thread.currentThread().name) {
        Toast.makeText(this, text, duration).show()
    } else {
        (this as? Activity)?.runOnUiThread {
            showToast(text, duration)
        }
    }
}

fun Context.showSnackbar(view: View, title: Int, c: Int, duration: Int = Snackbar.LENGTH_LONG
                         , l: ((View) -> Unit)? = null) {
    if ("main" == Thread.currentThread().name) {
        // c is the message and title the action label; l is wrapped as a click listener only when
        // non-null, otherwise null goes to setAction.
        Snackbar.make(view, c, duration)
                .setAction(title, l?.let { f -> View.OnClickListener { f(it) } }).show()
    } else {
        (this as? Activity)?.runOnUiThread { showSnackbar(view, title, c, duration, l) }
    }
}

/**
 * Both texts default to empty, so a call with only a view shows an empty message.
 */
fun Context.showSnackbar(view: View, title: CharSequence = "", c: CharSequence = ""
                         , duration: Int = Snackbar.LENGTH_LONG, l: ((View) -> Unit)? = null) {
    if ("main" == Thread.currentThread().name) {
        Snackbar.make(view, c, duration)
                .setAction(title, l?.let { f -> View.OnClickListener { f(it)  } }).show()
    } else {
        (this as? Activity)?.runOnUiThread { showSnackbar(view, title, c, duration, l) }
    }
}


/**
 * Builds an explicit intent for the service class and returns the platform's bind result, using
 * BIND_AUTO_CREATE unless other flags are given.
 */
fun Activity.bindService(service: Class<*>, conn: ServiceConnection, flags: Int = Context.BIND_AUTO_CREATE): Boolean {
    val intent = Intent(this, service)
    return bindService(intent, conn, flags)
}

fun Context.startActivity(clazz: Class<*>, bundle: Bundle? = null) {
    val intent = Intent(this, clazz)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    // Starting an activity from a non-Activity context such as an application or service requires
    // FLAG_ACTIVITY_NEW_TASK, so it is added there.
    when (this) {
        is Activity -> {
            startActivity(intent)
        }
        else -> {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }
}

fun Context.startActivity(clazz: Class<*>, key: String? = null, value: String? = null) {
    val intent = Intent(this, clazz)
    // The extra is added only when both key and value are non-null.
    if (key != null && value != null) {
        intent.putExtra(key, value)
    }
    when (this) {
        is Activity -> {
            startActivity(intent)
        }
        else -> {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }
}

fun Context.startActivity(clazz: Class<*>, key: String? = null, value: Parcelable? = null) {
    val intent = Intent(this, clazz)
    if (key != null && value != null) {
        intent.putExtra(key, value)
    }
    when (this) {
        is Activity -> {
            startActivity(intent)
        }
        else -> {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }
}

fun Context.startActivity(clazz: Class<*>, key: String? = null, value: Int = 0) {
    val intent = Intent(this, clazz)
    // The value is put whenever key is non-null, so an omitted value sends 0.
    if (key != null) {
        intent.putExtra(key, value)
    }
    when (this) {
        is Activity -> {
            startActivity(intent)
        }
        else -> {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }
}

fun Context.startActivity(clazz: Class<*>, key: String? = null, value: Long = 0L) {
    val intent = Intent(this, clazz)
    if (key != null) {
        intent.putExtra(key, value)
    }
    when (this) {
        is Activity -> {
            startActivity(intent)
        }
        else -> {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }
}

fun Context.startService(clazz: Class<*>, bundle: Bundle? = null) {
    val intent = Intent(this, clazz)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    // The result of startService is discarded.
    startService(intent)
}

// The same starts with the context passed as the first argument.
@JvmName("startActivityWith")
fun startActivity(context: Context, clazz: Class<*>, bundle: Bundle?) = context.startActivity(clazz, bundle)

/**
 * All three forwarders share one JVM name; their parameter lists differ, so Java sees them as
 * overloads.
 */
@JvmName("startActivityWith")
fun startActivity(context: Context, clazz: Class<*>, key: String?, value: Long) = context.startActivity(clazz, key, value)

@JvmName("startActivityWith")
fun startActivity(context: Context, clazz: Class<*>, key: String?, value: Parcelable?) = context.startActivity(clazz, key, value)
