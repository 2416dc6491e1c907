package com.taltalio.hp.hp_general_app

import io.flutter.embedding.android.FlutterFragmentActivity

/**
 * All behaviour comes from FlutterFragmentActivity. This class adds nothing.
 */
class MainActivity: FlutterFragmentActivity()
