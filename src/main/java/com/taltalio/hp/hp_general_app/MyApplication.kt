/*
 * Application subclass that runs the base setup, then calls InquirySDK.init with false.
 */
package com.taltalio.hp.hp_general_app

import app.base.BaseApplication
import com.taltalio.inquiry.outer.InquirySDK

class MyApplication : BaseApplication() {
  override fun onCreate() {
    super.onCreate()
    // 初始化 InquirySDK
    InquirySDK.init(this, false)
  }
}
