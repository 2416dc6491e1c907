package app.base

import android.app.Application

/**
 * The host app's base application: MyApplication extends it and runs its own setup after
 * Application's onCreate.
 */
open class BaseApplication : Application()
