package com.cymezo.baselib.base

typealias AppDialog = com.cymezo.baselib.dialog.AppDialog
