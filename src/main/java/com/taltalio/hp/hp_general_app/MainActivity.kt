package com.taltalio.hp.hp_general_app

import io.flutter.embedding.android.i_2

/**
 * All behaviour comes from i_2. This class adds nothing.
 */
class MainActivity: i_2()
