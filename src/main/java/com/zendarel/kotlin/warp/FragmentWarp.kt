package com.zendarel.kotlin.warp

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewGroup

import com.zendarel.kotlin.util.ImageUtil

/**
 * @param id 资源ID
 * @return 资源控件
 */
fun <T : View> Fragment.findViewById(id: Int): T? {
    // T is erased, so `as? T` checks nothing here; a wrong T fails with ClassCastException where
    // the caller uses the value, not as null.
    return view?.findViewById(id) as? T
}

/**
 * @param position 位置
 * @return 资源控件
 */
fun <T : View> Fragment.getChild(position: Int): T? {
    return (view as? ViewGroup)?.run {
        // Only positions below childCount are read; a larger position gives null.
        if (childCount > position) getChildAt(position) as? T else null
    }
}

/**
 * @return Fragment 的子管理器获取fragment
 */
fun <T> Fragment.getVisibleFragment(visible: Boolean = true): T? {
    val fm = childFragmentManager ?: return null
    val fragments = fm.fragments
    fragments?.forEach {
        // Returns the first non-null fragment, in the order the child manager lists them, whose
        // userVisibleHint equals `visible`; null if none matches.
        if (it != null && visible && it.userVisibleHint) {
            return it as? T
        }
        if (it != null && !visible && !it.userVisibleHint) {
            return it as? T
        }
    }
    return null
}

/**
 * @param position 位置
 * @return Fragment 的子管理器获取fragment
 */
fun <T> Fragment.getFragment(position: Int): T? {
    val fm = childFragmentManager
    val fragments = fm.fragments
    // getOrNull gives null for any index outside the list, negative ones included.
    return fragments.getOrNull(position) as? T
}

/**
 * activity启动Activity
 * @param clazz 要启动的界面
 * @param bundle 要传递的参数
 */
fun Fragment.startActivity(clazz: Class<*>, bundle: Bundle? = null) {
    if (isAdded && !isDetached) {
        // runOnUiThread runs the block at once on the UI thread, otherwise it posts it; the state
        // checks above happen before that.
        activity?.runOnUiThread {
            val intent = Intent(activity, clazz)
            bundle?.let(intent::putExtras)
            try {
                startActivity(intent)
            } catch (e: Throwable) {
                // A failed start, such as no matching activity, shows the exception text in a
                // toast and does not propagate.
                showToast("$e")
            }
        }
    }
}

/**
 * 启动一个服务
 * @param clazz 要启动的服务类名
 * @param bundle 要传递的参数
 */
fun Fragment.startService(clazz: Class<*>, bundle: Bundle? = null) {
    // This runs on the calling thread, and exceptions from startService are not caught.
    if (isAdded && !isDetached && activity != null) {
        val intent = Intent(activity, clazz)
        bundle?.let(intent::putExtras)
        activity?.startService(intent)
    }
}

/**
 * activity启动Activity
 * @param clazz 要启动的界面
 * @param bundle 要传递的参数
 * @param code 请求码
 */
fun Fragment.startActivityForResult(clazz: Class<*>, bundle: Bundle? = null, code: Int = 1) {
    if (isAdded && !isDetached && activity != null) {
        val intent = Intent(activity, clazz)
        bundle?.let(intent::putExtras)
        try {
            // This overload starts on the calling thread, without runOnUiThread.
            startActivityForResult(intent, code)
        } catch (e: Throwable) {
            showToast("$e")
        }
    }
}

/**
 * activity启动Activity，带返回请求结果
 * @param clazz 要启动的界面
 * @param key 要传递的参数key
 * @param value 要传递的参数value
 * @param code 请求码
 */
fun Fragment.startActivityForResult(clazz: Class<*>, key: String? = null, value: Int? = 0, code: Int = 1) {
    if (isAdded && !isDetached && activity != null) {
        activity?.runOnUiThread({
            val intent = Intent(activity, clazz)
            // `value` defaults to 0, so a `key` alone sends 0 under that key; pass null to send no
            // extra.
            if (key != null && value != null) {
                intent.putExtra(key, value)
            }
            try {
                startActivityForResult(intent, code)
            } catch (e: Throwable) {
                showToast("$e")
            }
        })
    }
}

/**
 * activity启动Activity，带返回请求结果
 * @param clazz 要启动的界面
 * @param key 要传递的参数key
 * @param value 要传递的参数value
 * @param code 请求码
 */
fun Fragment.startActivityForResult(clazz: Class<*>, key: String? = null, value: String? = null, code: Int = 1) {
    if (isAdded && !isDetached && activity != null) {
        activity?.runOnUiThread({
            val intent = Intent(activity, clazz)
            // The extra is added only when both key and value are non-null.
            if (key != null && value != null) {
                intent.putExtra(key, value)
            }
            try {
                startActivityForResult(intent, code)
            } catch (e: Throwable) {
                showToast("$e")
            }
        })
    }
}

/**
 * activity启动Activity，带返回请求结果
 * @param clazz 要启动的界面
 * @param key 要传递的参数key
 * @param value 要传递的参数value
 * @param code 请求码
 */
fun Fragment.startActivityForResult(clazz: Class<*>, key: String? = null, value: Parcelable? = null, code: Int = 1) {
    if (isAdded && !isDetached && activity != null) {
        activity?.runOnUiThread({
            val intent = Intent(activity, clazz)
            if (key != null && value != null) {
                intent.putExtra(key, value)
            }
            try {
                startActivityForResult(intent, code)
            } catch (e: Throwable) {
                showToast("$e")
            }
        })
    }
}

/**
 * activity启动Activity
 * @param intent 启动activity的intent
 */
fun Fragment.startActivityForResult(intent: Intent?) {
    activity?.run {
        runOnUiThread({
            intent?.let {
                try {
                    // The label makes this the Fragment's call, not the Activity's, because `this`
                    // inside `run` is the Activity; the result then comes back to this Fragment's
                    // onActivityResult. The request code is always 1.
                    this@startActivityForResult.startActivityForResult(it, 1)
                } catch (e: Throwable) {
                    // The label picks the Fragment's showToast, so the toast is skipped once the
                    // Fragment is no longer added.
                    this@startActivityForResult.showToast("$e")
                }
            }
        })
    }
}

/**
 * activity启动Activity
 * @param clazz 要启动的界面
 * @param key 要传递的参数key
 * @param value 要传递的参数value
 */
fun Fragment.startActivity(clazz: Class<*>, key: String? = null, value: String? = null) {
    if (isAdded && !isDetached && activity != null) {
        activity?.runOnUiThread({
            val intent = Intent(activity, clazz)
            if (key != null && value != null) {
                intent.putExtra(key, value)
            }
            try {
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("$e")
            }
        })
    }
}

/**
 * activity启动Activity
 * @param clazz 要启动的界面
 * @param key 要传递的参数key
 * @param value 要传递的参数value
 */
fun Fragment.startActivity(clazz: Class<*>, key: String? = null, value: Parcelable? = null) {
    if (isAdded && !isDetached && activity != null) {
        activity?.runOnUiThread({
            val intent = Intent(activity, clazz)
            if (key != null && value != null) {
                intent.putExtra(key, value)
            }
            try {
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("$e")
            }
        })
    }
}

/**
 * activity启动Activity
 * @param clazz 要启动的界面
 * @param key 要传递的参数key
 * @param value 要传递的参数value
 */
fun Fragment.startActivity(clazz: Class<*>, key: String? = null, value: Int? = 0) {
    if (isAdded && !isDetached && activity != null) {
        activity?.runOnUiThread({
            val intent = Intent(activity, clazz)
            // `value` defaults to 0, so passing only `key` still adds the extra, e.g. key "id"
            // gives id=0; only an explicit null value skips it.
            if (key != null && value != null) {
                intent.putExtra(key, value)
            }
            try {
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("$e")
            }
        })
    }
}

/**
 * activity启动Activity
 * @param clazz 要启动的界面
 * @param key 要传递的参数key
 * @param value 要传递的参数value
 */
fun Fragment.startActivity(clazz: Class<*>, key: String? = null, value: Boolean? = null) {
    if (isAdded && !isDetached && activity != null) {
        activity?.runOnUiThread({
            val intent = Intent(activity, clazz)
            if (key != null && value != null) {
                intent.putExtra(key, value)
            }
            try {
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("$e")
            }
        })
    }
}

/**
 * @param c 要显示的字符串
 * @param len 显示的时长
 */
fun Fragment.showToast(c: CharSequence, len: Int = 0) {
    if (isAdded && !isDetached && activity != null) {
        activity?.let {
            it.showToast(c, len)
        }
    }
}

/**
 * @param id 要显示的字符串资源
 * @param len 显示的时长
 */
fun Fragment.showToast(id: Int, len: Int) {
    if (isAdded && !isDetached && activity != null) {
        activity?.let {
            it.showToast(id, len)
        }
    }
}

/**
 * 显示一个Snackbar,监听Action的点击事件
 * @param view snackBar依附的view
 * @param title 标题资源
 * @param c Action资源
 * @param duration 显示的时长
 * @param l 资源点击监听
 */
fun Fragment.showSnackbar(view: View, title: Int, c: Int, duration: Int = 0, l: ((v: View) -> Unit)? = null) {
    if (isAdded && !isDetached && activity != null) {
        activity?.let {
            it.showSnackbar(view, title, c, duration, l)
        }
    }
}

/**
 * 显示一个Snackbar,监听Action的点击事件
 * @param view snackBar依附的view
 * @param title 标题
 * @param c Action文字
 * @param duration 显示的时长
 * @param l 资源点击监听
 */
fun Fragment.showSnackbar(view: View, title: CharSequence, c: CharSequence, duration: Int = 0, l: ((v: View) -> Unit)? = null) {
    if (isAdded && !isDetached && activity != null) {
        activity?.let {
            it.showSnackbar(view, title, c, duration, l)
        }
    }
}

/**
 * 设置背景颜色
 * @param color 要设置的背景颜色
 */
fun Fragment.setBackgroundColor(@ColorInt color: Int) {
    // A null view makes this a no-op.
    view?.setBackgroundColor(color)
}

/**
 * 设置背景资源，直接资源id
 * @param resId [Fragment]背景资源id
 */
fun Fragment.setBackgroundResource(@DrawableRes resId: Int) {
    view?.setBackgroundResource(resId)
}

/**
 * 设置背景图片
 * @param bitmap 背景图片
 */
fun Fragment.setBackgroundBitmap(bitmap: Bitmap) {
    // Before the view is created or after it is destroyed, this does nothing.
    val v = view ?: return
    ViewCompat.setBackground(v, ImageUtil.bitmap2Drawable(context, bitmap))
}

/**
 * 设置背景图片
 * @param background 背景图片资源
 */
fun Fragment.setBackground(background: Drawable) {
    val v = view ?: return
    ViewCompat.setBackground(v, background)
}

// The same starts with the fragment passed as the first argument.
@JvmName("startActivityWith")
fun startActivity(fragment: Fragment, clazz: Class<*>, key: String?, value: Int?) = fragment.startActivity(clazz, key, value)

@JvmName("startActivityWith")
fun startActivity(fragment: Fragment, clazz: Class<*>, key: String?, value: String?) = fragment.startActivity(clazz, key, value)

@JvmName("startActivityWith")
fun startActivity(fragment: Fragment, clazz: Class<*>, key: String?, value: Parcelable?) = fragment.startActivity(clazz, key, value)

@JvmName("startActivityForResultWith")
fun startActivityForResult(fragment: Fragment, clazz: Class<*>) = fragment.startActivityForResult(clazz, null as Bundle?)

@JvmName("startActivityForResultWith")
fun startActivityForResult(fragment: Fragment, clazz: Class<*>, key: String?, value: Int?) = fragment.startActivityForResult(clazz, key, value)

@JvmName("startActivityForResultWith")
fun startActivityForResult(fragment: Fragment, clazz: Class<*>, key: String?, value: String?) = fragment.startActivityForResult(clazz, key, value)

@JvmName("startActivityForResultWith")
fun startActivityForResult(fragment: Fragment, intent: Intent?) = fragment.startActivityForResult(intent)
